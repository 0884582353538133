package com.bririzo.ehp.util.permission;

/**
 * Supplies the request code and the permission list, and receives either the success or the fail
 * callback.
 */
public interface PermissionInterface {
    /**
     * @return 请求权限的请求码
     */
    int getPermissionsRequestCode();

    /**
     * @return 需要请求的权限, 如: .getPermissions() {return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};}
     */
    String[] getPermissions();

    /**
     * 请求权限成功的回调
     */
    void requestPermissionsSuccess();

    /**
     * 请求权限失败的回调
     */
    void requestPermissionsFail();
}
