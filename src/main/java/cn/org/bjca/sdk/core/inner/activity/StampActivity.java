package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.StampModel;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class StampActivity extends BaseActivity {
    private Activity activity;
    private WebView webView;

    private String clientId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        setContentView(ResUtil.getLayoutId(this, "mo_ywqmodule_activity_stamp"));
        setupActionBar();
        webView = (WebView) findViewById(ResUtil.getId(this, "mo_module_ywq_id_stamp_web"));
        initWebView();
        webView.loadUrl("file:///android_asset/ywxStamp/stamp_draw.html");

        clientId = getIntent().getStringExtra("clientId");
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected int getDefaultActionBarLayoutId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_stamp_default");
    }

    @Override
    protected int getTitleViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_title");
    }

    @Override
    protected int getBackIconId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_icon_back");
    }

    @Override
    protected int getCustomActionBarLayoutId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_stamp");
    }

    private void initWebView() {
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);

        webView.addJavascriptInterface(this, "android");
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
    }

    @JavascriptInterface
    public void savePicture(String picture) {
        DialogUtils.showLoading(this);
        StampModel.getInstance().saveStamp(picture, clientId, userId, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                if (netBean.check()) {
                    activity.finish();
                } else {
                    showToast(netBean.getMessage());
                }
            }
        });
    }

    public void goBack(View view) {
        StampModel.getInstance().cancel();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            StampModel.getInstance().cancel();
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        StampModel.getInstance().cancel();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
