package com.bririzo.ehp.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.ArrayList;

public class PermissionUtil {

    public static final int REQUEST_CAMERA_PERMISSION = 1;
    public static final int REQUEST_AUDIO_PERMISSION = 2;

    //不再提示 开关
    public static String noLongerPrompt(String permissionName) {
        return "在设置-应用-互联网医院演示版医生版-权限中 \r\n建议您打开以下权限: \r\n" + permissionName;
    }


    /**
     * 是否是老版本
     *
     * @return true 老版本-小于6.0
     */
    public static boolean isOldVersion() {
        // API level 23 is Android 6.0, where runtime permission requests begin.
        return Build.VERSION.SDK_INT < 23;
    }


    /**
     * 是否有指定权限<br />
     * 小于 23 版本安装时默认有权限, 大于等于 23 版本需要使用 ActivityCompat.requestPermissions 函数请求
     *
     * @param context    可以用 Activity
     * @param permission : Manifest.permission.WRITE_EXTERNAL_STORAGE
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below 23, permissions are granted at install, so true is returned without asking the
        // context.
        return (Build.VERSION.SDK_INT < 23)
                || (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * 请求指定权限, 在 onRequestPermissionsResult 回调结果中查看是否获取成功<br />
     * onRequestPermissionsResult 回调结果一般为: <br />
     * permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"} <br />
     * 授权: grantResults = {0}
     * 拒绝: grantResults = {-1}<br />
     * 授权成功获取权限，不需要重新启动 APP
     *
     * @param activity    调用的 Activity 页面
     * @param permissions : {Manifest.permission.WRITE_EXTERNAL_STORAGE}
     * @param requestCode 请求码
     */
    @TargetApi(23)
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Does nothing below 23. The result comes back through onRequestPermissionsResult with the
        // same requestCode.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 获取被 被拒绝的 权限.
     * 请求失败权限, 不一定来自 {@link Manifest.permission_group}
     *
     * @param context     调用的 Context 对象或者 Activity 对象
     * @param permissions : 需要查看的权限
     */
    @TargetApi(23)
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> arrayList = new ArrayList<>();
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // 请求失败的权限
                    arrayList.add(permission);
                }
            }
            // Gives null, not an empty array, when nothing is denied or when the level is below
            // 23, so callers must check for null.
            if (arrayList.size() > 0) {
                return arrayList.toArray(new String[0]);
            }
        }
        return null;
    }

    /**
     * 判断是否所有权限都授予了
     *
     * @param context 上下文
     * @param permissions 需要请求的权限集合
     * @return true:所有权限都已经授予了  false:有部分权限未授予
     */
    public static boolean checkPermissionAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty array yields true.
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Log.i("http", "permission------->" + permission);
                return false;
            }
        }
        return true;
    }


    /**
     * 跳转系统设置页面
     */
    public static void goSetting(final Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        // The context may not be an activity, so the settings screen is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Handler handler = new Handler(Looper.getMainLooper());
        // One second after settings opens, the whole app exits through XCApplication.AppExit.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                XCApplication.AppExit();
            }
        }, 1000);
    }


    /**
     * Kept apart from the camera and audio codes 1 and 2 so the results can be told apart.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 10000;

    public static final String REFUSE_FRIENDLY_HINTS = "权限获取失败，如果想正常使用应用，需要得到您授权同意使用相关系统权限。";


    public static final String[] ALL_BASE_REQUEST_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,    //存储权限
            Manifest.permission.READ_EXTERNAL_STORAGE,     //存储权限
            Manifest.permission.READ_PHONE_STATE,         //获取imeil 号
            Manifest.permission.CALL_PHONE   //打电话权限
    };
}
