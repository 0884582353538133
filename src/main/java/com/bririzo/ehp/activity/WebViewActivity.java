package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.view.TitleCommonLayout;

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
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        webviewBean = (WebviewBean) getIntent().getSerializableExtra("webviewBean");
        ((TitleCommonLayout) getViewById(R.id.titlebar)).setTitleCenter(true, webviewBean.title);
        WebView webView = getViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(webviewBean.url);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
