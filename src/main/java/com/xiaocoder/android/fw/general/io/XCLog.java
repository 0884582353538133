package com.xiaocoder.android.fw.general.io;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.xiaocoder.android.fw.general.application.XCConfig;

/**
 * 日志与toast（XCApplication.base_log）；debug开头的只在XCConfig.IS_OUTPUT时生效
 */
public class XCLog {

    public static final String TAG = "xc_log";

    private Context context;

    public XCLog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void i(String msg) {
        i(TAG, msg);
    }

    public void i(String tag, String msg) {
        if (XCConfig.IS_OUTPUT) {
            Log.i(tag, msg + "");
        }
    }

    public void newE(String msg) {
        Log.e(TAG, msg + "");
    }

    public void shortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void longToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void debugShortToast(String msg) {
        if (XCConfig.IS_OUTPUT) {
            shortToast(msg);
        }
    }
}
