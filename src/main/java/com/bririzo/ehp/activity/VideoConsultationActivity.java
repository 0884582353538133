package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.VideoListFragment;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * 视频问诊列表（列表页为VideoListFragment，按状态分页：1待接诊，2已接诊，空为全部）
 */
public class VideoConsultationActivity extends DBActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, VideoConsultationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_prescription);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        ((TitleCommonLayout) findViewById(R.id.title_bar)).setTitleCenter(true, "视频问诊");
        ViewPager viewPager = findViewById(R.id.viewPager);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("待接诊", VideoListFragment.class, status("1"))
                        .add("已接诊", VideoListFragment.class, status("2"))
                        .add("全部", VideoListFragment.class, status(""))
                        .create());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        ((SmartTabLayout) findViewById(R.id.smartTabLayout)).setViewPager(viewPager);
    }

    private static Bundle status(String status) {
        Bundle bundle = new Bundle();
        bundle.putString(VideoListFragment.class.getName(), status);
        return bundle;
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
