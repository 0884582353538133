package com.bririzo.ehp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bririzo.ehp.activity.ChatImageShowActivity;
import com.bririzo.ehp.activity.RegisterActivity;
import com.bririzo.ehp.fragment.AllPatientListFragment;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.maintab.MyFragment;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.util.permission.PermissionUtil;
import com.bririzo.ehp.backend.BackendJobTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启动：替身服务器、EHPApplication和清单里的启动页，打印屏幕上的文字并截图（target/*.png）
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends BackendJobTest {

    /** 清单里的启动页（MAIN/LAUNCHER） */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, infos.size());
        return (Class<? extends Activity>) Class.forName(infos.get(0).activityInfo.name);
    }

    /** 用户已允许基础权限（存储、电话） */
    @Before
    public void grantBasePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.ALL_BASE_REQUEST_PERMISSION);
    }

    /** 启动页，已登录时是在替身服务器上登录过的医生；等服务器的回答到了再返回 */
    private static Activity start(boolean loggedIn) throws Exception {
        if (loggedIn) {
            loggedIn("13800000001", "张医生");
        } else {
            UtilSP.putLogin(false);
        }
        Activity activity = Robolectric.buildActivity(launcher()).setup().get();
        settle();
        return activity;
    }

    @Test
    public void loggedOutTheLauncherOpensTheRegisterForm() throws Exception {
        Activity launcher = start(false);
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        Activity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        List<String> texts = Screen.show(register, "screen-register.png");
        assertTrue(texts.containsAll(Arrays.asList("请输入手机号", "请输入验证码", "获取验证码", "请输入真实姓名", "请设置登录密码")));
    }

    @Test
    public void loggedInTheLauncherShowsHomePatientsAndMineTabs() throws Exception {
        FragmentActivity main = (FragmentActivity) start(true);
        assertFalse(main.isFinishing());
        List<String> texts = Screen.show(main, "screen.png");
        assertTrue(texts.containsAll(Arrays.asList("首页", "患者", "我的")));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()).isVisible());
    }

    @Test
    public void tabsSwitchByClickAndByTabTag() throws Exception {
        FragmentActivity main = (FragmentActivity) start(true);
        Screen.tap(main.findViewById(R.id.main_tab_patient));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(AllPatientListFragment.class.getSimpleName()).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()).isVisible());

        // singleTask：再次启动首页时走onNewIntent
        ToJumpHelp.toJumpHomeFragment(main, "3");
        ((MainActivity) main).onNewIntent(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName()).isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(AllPatientListFragment.class.getSimpleName()).isVisible());
    }

    @Test
    public void aLaunchedScreenOpensWithTheExtrasItsCallerPasses() throws Exception {
        Activity main = start(true);
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(AppConfig.getHostUrl("/a.jpg"), AppConfig.getHostUrl("/b.jpg")));
        ToJumpHelp.toJumpChatImageShowActivity(main, pictures, 1, "检查单");

        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("declared in the manifest", main.getPackageManager().resolveActivity(next, 0));
        Activity screen = Robolectric.buildActivity(ChatImageShowActivity.class, next).setup().get();
        assertTrue(Screen.show(screen, "screen-pictures.png").contains("检查单"));
        ViewPager pager = screen.findViewById(R.id.vp_pictures);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("从第2张看起", 1, pager.getCurrentItem());
    }
}
