package cn.org.bjca.sdk.core.inner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.utils.DialogUtils;

public abstract class BaseActivity extends AppCompatActivity {

    private String activityName;
    private String defaultStatusBarColor = "#333333";
    private PermissionChecker permissionChecker;
    protected Toast toast;

    protected abstract int getDefaultActionBarLayoutId();
    protected abstract int getTitleViewId();
    protected abstract int getBackIconId();
    protected abstract int getCustomActionBarLayoutId();

    public BaseActivity() {
        this.activityName = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityName = this.getClass().getSimpleName();
        GlobalValue.getInstance().setUserPin(null);
        permissionChecker = new PermissionChecker(this);
    }

    protected void setupActionBar() {
        ActionBar actionBar;
        try {
            actionBar = getSupportActionBar();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (null == actionBar) {
            return;
        }
        Window window = getWindow();

        int id = getCustomActionBarLayoutId();
        if (id != 0) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View customView = getLayoutInflater().inflate(id, null);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            if (Build.VERSION.SDK_INT >= 21) {
                actionBar.setElevation(0);
                Drawable background = customView.getBackground();
                if (background instanceof ColorDrawable) {
                    window.setStatusBarColor(((ColorDrawable) background).getColor());
                    window.setStatusBarColor(Color.parseColor(defaultStatusBarColor));
                } else {
                    window.setStatusBarColor(Color.parseColor(defaultStatusBarColor));
                }
            }

            actionBar.setCustomView(customView, lp);

            if (customView.getParent() instanceof Toolbar) {
                ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
            }
        } else {
            applyActionBarStyle(actionBar);
        }
    }

    protected void applyActionBarStyle(ActionBar actionBar) {
        int id = getDefaultActionBarLayoutId();
        Window window = getWindow();
        if (id != 0) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View customView = getLayoutInflater().inflate(id, null);

            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            ActionbarBean actionbarBean = GlobalValue.getInstance().getActionBarBean();

            if (actionbarBean != null) {
                if (!TextUtils.isEmpty(actionbarBean.getActionBarColor())) {
                    customView.setBackgroundColor(Color.parseColor(actionbarBean.getActionBarColor()));
                }
                if (!TextUtils.isEmpty(actionbarBean.getTitle())) {
                    ((TextView) customView.findViewById(getTitleViewId())).setText(actionbarBean.getTitle());
                }
                if (!TextUtils.isEmpty(actionbarBean.getTitleColor())) {
                    ((TextView) customView.findViewById(getTitleViewId())).setTextColor(Color.parseColor(actionbarBean.getTitleColor()));
                }
                if (actionbarBean.getBackIcon() != 0) {
                    ((ImageView) customView.findViewById(getBackIconId())).setImageResource(actionbarBean.getBackIcon());
                }
                if (actionbarBean.getBackIcon() != 0) {
                    actionBar.setHomeAsUpIndicator(actionbarBean.getBackIcon());
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                actionBar.setElevation(0);
                if (actionbarBean != null && !TextUtils.isEmpty(actionbarBean.getStatusBarColor())) {
                    window.setStatusBarColor(Color.parseColor(actionbarBean.getStatusBarColor()));
                } else {
                    window.setStatusBarColor(Color.parseColor(defaultStatusBarColor));
                }
            }
            actionBar.setCustomView(customView, lp);

            if (customView.getParent() instanceof Toolbar) {
                ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //权限页面返回 1 时关闭页面
        if (requestCode == 101) {
            if (resultCode == 1) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }

    private void requestStoragePermission() {
        PermissionActivity.startForResult(this, 101, PermissionChecker.permissions);
    }

    public void checkPermission() {
        if(permissionChecker.lacksPermissions(PermissionChecker.permissions)) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogUtils.closeLoading();
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void showToast(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.setText(str);
        toast.show();
    }
}
