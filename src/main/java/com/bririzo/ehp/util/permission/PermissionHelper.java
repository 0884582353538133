package com.bririzo.ehp.util.permission;

import android.app.Activity;

/**
 * 按 PermissionInterface 的设置申请权限：都已授予时直接回调成功, 否则向系统申请未授予的权限
 * （结果由 Activity 的 onRequestPermissionsResult 处理）
 */
public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] denied = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (denied == null || denied.length == 0) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            PermissionUtil.requestPermissions(mActivity, denied, mPermissionInterface.getPermissionsRequestCode());
        }
    }
}
