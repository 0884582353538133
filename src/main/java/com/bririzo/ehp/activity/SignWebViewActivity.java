package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

/**
 * 电子签名的H5页面
 */
public class SignWebViewActivity extends DBActivity {

    private String url;

    public static final int SIGN_REQUEST = 1010;

    public static void actionStart(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, SignWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initWidgets() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
