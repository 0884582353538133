package com.xiaocoder.android.fw.general.util;

import android.graphics.drawable.Drawable;
import android.widget.ListView;

/**
 * 列表的样式
 */
public class UtilAbsList {

    /**
     * @param divider       分割线，null为透明
     * @param dividerHeight 分割线高度px
     * @param showScrollBar 是否显示滚动条
     */
    public static void setListViewStyle(ListView listView, Drawable divider, int dividerHeight, boolean showScrollBar) {
        listView.setDivider(divider);
        listView.setDividerHeight(dividerHeight);
        listView.setVerticalScrollBarEnabled(showScrollBar);
        listView.setCacheColorHint(0);
        listView.setSelector(android.R.color.transparent);
    }
}
