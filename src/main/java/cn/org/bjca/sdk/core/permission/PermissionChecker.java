package cn.org.bjca.sdk.core.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * SDK 运行所需权限的检查
 */
public class PermissionChecker {
    public static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public boolean isLacking(String... permissions) {
        return lacksPermissions(permissions);
    }
}
