package com.xiaocoder.android.fw.general.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaocoder.android.fw.general.base.XCBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = XCApplication.class)
public class XCApplicationTest {

    public static class PageA extends XCBaseActivity {
        String calls = "";

        public void initWidgets() {
            calls += "initWidgets ";
        }

        public void listeners() {
            calls += "listeners";
        }

        public void onNetRefresh() {
        }
    }

    public static class PageB extends PageA {
    }

    @Test
    public void activityStackFindsAndFinishesByClass() {
        ActivityController<PageA> a = Robolectric.buildActivity(PageA.class).create();
        Robolectric.buildActivity(PageB.class).create();
        Robolectric.buildActivity(PageB.class).create();
        assertEquals("initWidgets listeners", a.get().calls);

        assertEquals(2, XCApplication.getActivity(PageB.class).size());
        XCApplication.finishActivities(PageB.class);
        assertTrue(XCApplication.getActivity(PageB.class).get(0).isFinishing());
        assertFalse(a.get().isFinishing());

        a.destroy();
        assertTrue(a.get().isDestroy);
        assertFalse(XCApplication.isActivityExist(PageA.class));
    }
}
