package com.xiaocoder.android.fw.general.util;

import android.app.Dialog;
import android.view.View;

/**
 * view的显示与隐藏
 */
public class UtilViewShow {

    /** true显示，false为GONE */
    public static void setGone(boolean isShow, View view) {
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /** true显示，false为INVISIBLE */
    public static void setVisible(boolean isShow, View view) {
        if (view != null) {
            view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** 关闭dialog（页面销毁时调用） */
    public static void destoryDialogs(Dialog... dialogs) {
        for (Dialog dialog : dialogs) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
