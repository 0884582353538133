package com.bririzo.ehp.base;

import android.content.Intent;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;

import com.bririzo.ehp.util.permission.PermissionUtil;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;

import java.io.Serializable;

/**
 * 项目中activity的基类
 */
public abstract class DBActivity extends XCBaseActivity {

    /** 替fragment启动的页面：activity的requestCode -> fragment收到的requestCode */
    private SparseIntArray fragmentRequestCodes = new SparseIntArray();

    @Override
    protected void onResume() {
        super.onResume();
        checkBasePermissions();
    }

    /**
     * 缺少基础权限（存储、电话）时申请，自己处理权限的页面改写它
     */
    public void checkBasePermissions() {
        if (!PermissionUtil.isOldVersion()
                && !PermissionUtil.checkPermissionAllGranted(this, PermissionUtil.ALL_BASE_REQUEST_PERMISSION)) {
            PermissionUtil.requestPermissions(this, PermissionUtil.getDeniedPermissions(this,
                    PermissionUtil.ALL_BASE_REQUEST_PERMISSION), PermissionUtil.PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * 启动页面并带上参数
     */
    public void myStartActivity(Class<?> cls, String[] keys, Object[] values) {
        myStartActivity(putExtras(new Intent(this, cls), keys, values));
    }

    /**
     * 替fragment启动页面，结果以fragmentRequestCode交给本页面的fragment
     */
    public void myStartActivityForResult(Intent intent, Class<?> cls, int requestCode, int fragmentRequestCode) {
        intent.setClass(this, cls);
        fragmentRequestCodes.put(requestCode, fragmentRequestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = fragmentRequestCodes.indexOfKey(requestCode);
        if (index < 0) {
            return;
        }
        int fragmentRequestCode = fragmentRequestCodes.valueAt(index);
        fragmentRequestCodes.removeAt(index);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(fragmentRequestCode, resultCode, data);
        }
    }

    /**
     * 参数放入intent，值为String、int、long、boolean或Serializable
     */
    public static Intent putExtras(Intent intent, String[] keys, Object[] values) {
        if (keys == null || values == null) {
            return intent;
        }
        for (int i = 0; i < keys.length && i < values.length; i++) {
            Object value = values[i];
            if (value instanceof String) {
                intent.putExtra(keys[i], (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(keys[i], (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(keys[i], (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(keys[i], (Boolean) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(keys[i], (Serializable) value);
            }
        }
        return intent;
    }
}
