package com.xiaocoder.android.fw.general.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;

/**
 * activity的基类：子类在super.onCreate()之前setContentView，
 * onCreate里依次调用initWidgets()、listeners()
 */
public abstract class XCBaseActivity extends FragmentActivity implements View.OnClickListener {

    /** onDestroy后为true，异步回调里用来判断界面是否还在 */
    public boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestroy = false;
        initWidgets();
        listeners();
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    /** 找控件 */
    public abstract void initWidgets();

    /** 设置监听 */
    public abstract void listeners();

    /** 无网络的页面点击重新加载 */
    public abstract void onNetRefresh();

    /** 子类重写时先调super.onClick(v) */
    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    public void myFinish() {
        finish();
    }

    public void myStartActivity(Intent intent) {
        startActivity(intent);
    }

    public void myStartActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void myStartActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void myStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void addFragment(int layoutId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(layoutId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public void shortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** 调试时才显示的toast */
    public void dShortToast(String msg) {
        if (XCConfig.IS_OUTPUT) {
            shortToast(msg);
        }
    }

    public void printi(String msg) {
        XCApplication.base_log.i(getClass().getSimpleName(), msg);
    }

    public void printi(String tag, String msg) {
        XCApplication.base_log.i(tag, msg);
    }
}
