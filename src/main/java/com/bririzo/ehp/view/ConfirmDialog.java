package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以布局id创建的对话框, 宽度为像素, 高度为dp
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int width, int layoutId, int style) {
        this(context, width, 0, layoutId, style);
    }

    /**
     * @param width  宽(px)
     * @param height 高(dp), 0 为包裹内容
     */
    public ConfirmDialog(Context context, int width, int height, int layoutId, int style) {
        super(context, style);
        setContentView(layoutId);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height > 0 ? (int) (height * context.getResources().getDisplayMetrics().density + 0.5f)
                : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
