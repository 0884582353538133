package cn.org.bjca.sdk.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * 申请权限的透明页面：全部授予返回 0，否则返回 1
 */
public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_REQUEST_CODE = "requestCode";

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        activity.startActivity(intent(activity, requestCode, permissions));
    }

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        activity.startActivityForResult(intent(activity, requestCode, permissions), requestCode);
    }

    private static Intent intent(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || !new PermissionChecker(this).lacksPermissions(permissions)) {
            setResult(0);
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 101));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int result = 0;
        for (int grant : grantResults) {
            if (grant != 0) {
                result = 1;
            }
        }
        setResult(result);
        finish();
    }
}
