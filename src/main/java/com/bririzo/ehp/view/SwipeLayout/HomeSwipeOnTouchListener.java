package com.bririzo.ehp.view.SwipeLayout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 首页聊天列表条目的侧滑: 松手时滑过操作区一半就展开, 否则收起
 */
public class HomeSwipeOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) v;
        // 操作区宽度 = 内容总宽 - 可见宽
        int actionWidth = scrollView.getChildAt(0).getWidth() - scrollView.getWidth();
        if (actionWidth <= 0) {
            return false;
        }
        if (scrollView.getScrollX() >= actionWidth / 2) {
            scrollView.smoothScrollTo(actionWidth, 0);
        } else {
            scrollView.smoothScrollTo(0, 0);
        }
        return true;
    }
}
