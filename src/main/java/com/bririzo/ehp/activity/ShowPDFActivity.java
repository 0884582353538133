package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * webview显示pdf
 */
public class ShowPDFActivity extends DBActivity {

    private String url;
    private String title;

    @Override
    public void initWidgets() {
        url = getIntent().getStringExtra("urlTag");
        title = getIntent().getStringExtra("titleTag");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
