package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.VideoListFragment;

/**
 * 视频问诊列表（首页"待接诊"的查看更多），内容为状态"1"（待接诊）的VideoListFragment
 */
public class VideoConsultationActivity extends DBActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, VideoConsultationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(VideoListFragment.class.getName(), "1");
            fragment.setArguments(bundle);
            addFragment(R.id.fragment_container, fragment);
        }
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
