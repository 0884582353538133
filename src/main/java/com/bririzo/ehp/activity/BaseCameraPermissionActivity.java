/*
 * Gates the camera behind the CAMERA runtime permission for subclasses that assign
 * cameraPhotoFragment. checkPermission and isHavePermission find the permission granted, or the
 * platform too old to need a runtime request, or else start a request through PermissionHelper.
 * That request reports back to onRequestPermissionsResult with request code 10000 from
 * getPermissionsRequestCode. A grant opens the camera through the fragment, while a denial shows
 * one of two dialogs, and mShowDifferenceDialog records which so the confirm button knows whether
 * to open the app settings.
 */
package com.bririzo.ehp.activity;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.util.permission.PermissionDialog;
import com.bririzo.ehp.util.permission.PermissionHelper;
import com.bririzo.ehp.util.permission.PermissionInterface;
import com.bririzo.ehp.util.permission.PermissionUtil;

/**
 * 相机权限申请BaseActivity
 * <p>子类需为cameraPhotoFragment赋值，授权成功后由它打开相机。</p>
 */
public class BaseCameraPermissionActivity extends DBActivity implements PermissionInterface {

    /**
     * 负责拍照的Fragment
     */
    public CameraPhotoFragment cameraPhotoFragment;

    private PermissionHelper mPermissionHelper;
    private PermissionDialog mPermissionDialog;
    private int                 mShowDifferenceDialog   = 0; //标记显示哪个dialog,0为没有dialog,1为rational dialog,2为no longer prompt dialog
    //要申请的权限
    private String[]            allApplyPermissions     = new String[]{
            Manifest.permission.CAMERA,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so they already exist while the base class's creation
        // code runs.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionDialog = new PermissionDialog(this);
        super.onCreate(savedInstanceState);
        mPermissionDialog.setDialogOnClickListener(new PermissionDialog.DialogOnClickListener() {
            @Override
            public void onConfirm() {
                // Only the no-longer-prompt dialog (state 2) sends the user to the settings
                // screen; confirming the failure dialog (state 1) does nothing more here.
                if (mShowDifferenceDialog == 2) {
                    PermissionUtil.goSetting(BaseCameraPermissionActivity.this);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onNetRefresh() {
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
    }

    /**
     * 子类改写方法，不要直接跳转，要判断这个activity有没有预先申请相机权限
     * 如果有，直接打开；如果没有，就申请！
     */
    public void checkPermission() {
        if (!PermissionUtil.isOldVersion()) {
            if (PermissionUtil.checkPermissionAllGranted(this, allApplyPermissions)) {
                cameraPhotoFragment.getTakePhoto();
            } else {
                //申请权限
                mPermissionHelper.requestPermissions();
            }
        } else {
            //旧版本无需动态申请权限
            cameraPhotoFragment.getTakePhoto();
        }
    }

    /**
     * 返回是否拥有相机权限，没有时发起申请
     */
    public boolean isHavePermission() {
        // Returns false while a request is pending; if the user then grants it,
        // requestPermissionsSuccess opens the camera without another call.
        if (!PermissionUtil.isOldVersion()) {
            if (PermissionUtil.checkPermissionAllGranted(this, allApplyPermissions)) {
                return true;
            } else {
                //申请权限
                mPermissionHelper.requestPermissions();
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10000) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED; because of the break below, only the
                // first denied permission is examined.
                if (grantResults[i] == -1) {
                    //该权限被拒绝
                    hasPermissionDismiss = true;
                    // A denial with no rationale to show means the system will no longer prompt,
                    // so the dialog offers the settings screen instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        mShowDifferenceDialog = 2;
                        mPermissionDialog.showDialog(PermissionUtil.noLongerPrompt("相机\r\n"),
                                "确定", "去授权");
                    } else {
                        requestPermissionsFail();
                    }
                    break;
                }
            }
            // Success is reported only when no entry was denied.
            if (!hasPermissionDismiss) {
                requestPermissionsSuccess();
            }
        }

    }

    @Override
    public String[] getPermissions() {
        return allApplyPermissions;
    }

    @Override
    public void requestPermissionsSuccess() {
        //当用户给权限时，我们就跳转摄像
        cameraPhotoFragment.getTakePhoto();
    }

    @Override
    public void requestPermissionsFail() {
        mShowDifferenceDialog = 1;
        mPermissionDialog.showDialog("权限获取失败，如果想正常使用应用，需要得到您授权同意使用相关系统权限。", "", "确定");

    }

    @Override
    public int getPermissionsRequestCode() {
        // Must match the 10000 checked in onRequestPermissionsResult.
        return 10000;
    }

    @Override
    protected void onDestroy() {
        // Releases the permission dialog before the activity is torn down.
        mPermissionDialog.dialogDestroy();
        super.onDestroy();
    }

}
