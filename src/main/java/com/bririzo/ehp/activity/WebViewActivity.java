package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.WebviewBean;

/**
 * 加载H5页面
 */
public class WebViewActivity extends DBActivity {

    private WebviewBean webviewBean;

    public static Intent newIntent(Context context, WebviewBean webviewBean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webviewBean", webviewBean);
        return intent;
    }

    @Override
    public void initWidgets() {
        webviewBean = (WebviewBean) getIntent().getSerializableExtra("webviewBean");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
