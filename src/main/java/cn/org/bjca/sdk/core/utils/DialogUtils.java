package cn.org.bjca.sdk.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.org.bjca.sdk.core.inner.values.ErrorHint;

/**
 * 加载中对话框
 */
public final class DialogUtils {
    private static ProgressDialog loading;

    public static void showLoading(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        closeLoading();
        loading = new ProgressDialog(context);
        loading.setMessage(ErrorHint.USER_NETWORK_LOAD);
        loading.setCancelable(false);
        loading.show();
    }

    public static void closeLoading() {
        try {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception e) {
            Logs.e("closeLoading", e);
        } finally {
            loading = null;
        }
    }
}
