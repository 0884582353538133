/*
 * Handles a single-login broadcast that carries a device record and a message. When the app is in
 * the foreground, it opens a dialog activity with that record. Otherwise it saves a single-login
 * flag and the message, then logs the user out.
 */
package com.bririzo.ehp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.activity.SingleLoginDialogActivity;
import com.bririzo.ehp.model.CheckLoginDevice;
import com.bririzo.ehp.util.LoginOutUtil;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.xiaocoder.android.fw.general.util.UtilSystem;

/**
 * 单点登录广播
 */

public class SingleLoginReceiver extends BroadcastReceiver {

    public static final String SINGLE_ACTION = "com.netrain.yyrk.hosptialsingle.action";

    private CheckLoginDevice checkLoginDevice;

    @Override
    public void onReceive(Context context, Intent intent) {
        String mCheckLoginDeviceMsg = "";

        if (intent != null) {
            this.checkLoginDevice = (CheckLoginDevice) intent.getSerializableExtra("single_login");
            mCheckLoginDeviceMsg = intent.getStringExtra("single_login_msg");
        }

        // If the extra is missing, an empty record is used, so the dialog never receives null.
        if (this.checkLoginDevice == null) {
            this.checkLoginDevice = new CheckLoginDevice();
        }

        // 应用在前台时显示提示窗，否则保存登录状态和消息并退出登录
        if (!UtilSystem.isApplicationToBackground(context)) {
            // NEW_TASK is required because the activity is started from a receiver context, not
            // from an activity.
            Intent activityIntent = new Intent(context, SingleLoginDialogActivity.class);
            activityIntent.putExtra("single_login", this.checkLoginDevice);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);

        } else {
            // The flag and message are saved before logout, so they are already stored when the
            // app next reads them.
            GlobalConfigSP.setSingleLoginState(true);
            GlobalConfigSP.setSingleLoginMsg(mCheckLoginDeviceMsg);
            LoginOutUtil.loginOut(context);
        }

    }
}
