package com.xiaocoder.android.fw.general.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 动态广播的注册与注销
 */
public class UtilBroadcast {

    public static void myRegisterReceiver(Context context, int priority, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        filter.setPriority(priority);
        if (Build.VERSION.SDK_INT >= 33) {
            // 其它进程（MqttService）也会发这些广播
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void myRegisterReceiver(Context context, int priority, String action, BroadcastReceiver receiver) {
        myRegisterReceiver(context, priority, receiver, action);
    }

    public static void myUnregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            // 没有注册过
            e.printStackTrace();
        }
    }
}
