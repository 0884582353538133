/*
 * Shows three tabs (pending, processed and all), each an ApplyPrescriptionFragment that receives a
 * status string, and styles the selected tab. lastPosition remembers the highlighted tab, so on
 * each page change only that tab is reset to the small grey style before the new one is enlarged
 * and coloured.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.ApplyPrescriptionFragment;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ApplyPrescriptionActivity extends DBActivity {

    private TitleCommonLayout  mTitleCommonLayout;
    private SmartTabLayout     mSmartTabLayout;
    private ViewPager          mViewPager;

    /**
     * Index of the tab currently drawn large; it starts at 0 to match the first page shown.
     */
    private int lastPosition = 0;
    /**
     * Text sizes for the selected tab and for the other tabs.
     */
    private int bigSize      = 17;
    private int smallSize    = 15;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ApplyPrescriptionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_prescription);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        mTitleCommonLayout = findViewById(R.id.title_bar);
        mSmartTabLayout = findViewById(R.id.smartTabLayout);
        mViewPager = findViewById(R.id.viewPager);
        mTitleCommonLayout.setTitleCenter(true, "求药列表");

        Bundle bundle1 = new Bundle();
        // Each bundle stores the page's status string under the fragment's class name as key: "1",
        // "2" and "99" for the three tabs in order.
        bundle1.putString(ApplyPrescriptionFragment.class.getName(), "1");
        Bundle bundle2 = new Bundle();
        bundle2.putString(ApplyPrescriptionFragment.class.getName(), "2");
        Bundle bundle3 = new Bundle();
        bundle3.putString(ApplyPrescriptionFragment.class.getName(), "99");

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("待处理", ApplyPrescriptionFragment.class, bundle1)
                        .add("已处理", ApplyPrescriptionFragment.class, bundle2)
                        .add("全部", ApplyPrescriptionFragment.class, bundle3)
                        .create());
        // A limit of 3 keeps every one of the three pages alive, so switching tabs does not
        // rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        // The casts below rely on the tab views being TextViews; tab 0 starts highlighted because
        // the pager opens on page 0.
        mSmartTabLayout.setViewPager(mViewPager);
        ((TextView) mSmartTabLayout.getTabAt(0)).setTextSize(bigSize);
        ((TextView) mSmartTabLayout.getTabAt(0)).setTextColor(getResources().getColor(R.color.app_color));
        ((TextView) mSmartTabLayout.getTabAt(1)).setTextSize(smallSize);
        ((TextView) mSmartTabLayout.getTabAt(1)).setTextColor(getResources().getColor(R.color.c_666666));
        ((TextView) mSmartTabLayout.getTabAt(2)).setTextSize(smallSize);
        ((TextView) mSmartTabLayout.getTabAt(2)).setTextColor(getResources().getColor(R.color.c_666666));
        // SmartTabLayout passes the pager's page changes on to this listener.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                ((TextView) mSmartTabLayout.getTabAt(lastPosition)).setTextSize(smallSize);
                ((TextView) mSmartTabLayout.getTabAt(lastPosition)).setTextColor(getResources().getColor(R.color.c_666666));

                // Recorded between the reset and the highlight, so the next page change un-styles
                // this tab.
                lastPosition = arg0;
                ((TextView) mSmartTabLayout.getTabAt(arg0)).setTextSize(bigSize);
                ((TextView) mSmartTabLayout.getTabAt(arg0)).setTextColor(getResources().getColor(R.color.app_color));
            }
        });
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void listeners() {

    }
}
