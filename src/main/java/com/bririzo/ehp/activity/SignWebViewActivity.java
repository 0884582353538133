package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririzo.ehp.base.DBActivity;

/**
 * 电子签名的H5页面
 */
public class SignWebViewActivity extends DBActivity {

    private String url;

    private WebView webView;

    /** 签名页签署完成后跳转的地址 */
    public static final String DONE_URL = "ehp://esign/done";

    public static final int SIGN_REQUEST = 1010;

    public static void actionStart(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, SignWebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initWidgets() {
        url = getIntent().getStringExtra("url");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void listeners() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(DONE_URL)) {
                    setResult(RESULT_OK);
                    myFinish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
