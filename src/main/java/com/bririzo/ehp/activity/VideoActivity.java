package com.bririzo.ehp.activity;

import android.net.Uri;

import com.bririzo.ehp.base.DBActivity;

/**
 * 视频播放（intent的data为文件路径）
 */
public class VideoActivity extends DBActivity {

    private Uri uri;

    @Override
    public void initWidgets() {
        uri = getIntent().getData();
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
