package com.bririzo.ehp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.R;
import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.fragment.ApplyPrescriptionFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 求药列表：首页入口打开，三页（待处理、已处理、全部）各带状态参数，选中的标签放大并着色
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EHPApplication.class)
public class ApplyPrescriptionActivityTest {

    @Test
    public void threeListsByStatusAndTheSelectedTabStandsOut() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyPrescriptionActivity.actionStart(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ApplyPrescriptionActivity activity = Robolectric.buildActivity(ApplyPrescriptionActivity.class, started).setup().get();

        SmartTabLayout tabs = activity.findViewById(R.id.smartTabLayout);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String[] titles = {"待处理", "已处理", "全部"};
        String[] status = {"1", "2", "99"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }
        int i = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(status[i++], f.getArguments().getString(ApplyPrescriptionFragment.class.getName()));
        }
        assertEquals(3, i);

        int selected = activity.getResources().getColor(R.color.app_color);
        int other = activity.getResources().getColor(R.color.c_666666);
        assertTab(tabs, 0, 17, selected);
        assertTab(tabs, 2, 15, other);

        pager.setCurrentItem(2);
        assertTab(tabs, 0, 15, other);
        assertTab(tabs, 2, 17, selected);
    }

    private static void assertTab(SmartTabLayout tabs, int index, int sp, int color) {
        TextView tab = (TextView) tabs.getTabAt(index);
        float density = tab.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(sp * density, tab.getTextSize(), 0.01);
        assertEquals(color, tab.getCurrentTextColor());
    }
}
