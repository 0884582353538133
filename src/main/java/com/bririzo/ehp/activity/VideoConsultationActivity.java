package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

/**
 * 视频问诊列表（列表页为VideoListFragment）
 */
public class VideoConsultationActivity extends DBActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, VideoConsultationActivity.class));
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
