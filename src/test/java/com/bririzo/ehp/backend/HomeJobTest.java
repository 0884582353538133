package com.bririzo.ehp.backend;

import static com.bririzo.ehp.backend.EhpBackend.map;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.maintab.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The home tab: the doctor's card, stats and banner from /index/baseInfo and user_center; the mine tab. */
public class HomeJobTest extends BackendJobTest {

    @Test
    public void homeShowsCardStatsAndBannerAndMineShowsTheProfile() throws Exception {
        Store.Doctor doctor = loggedIn("13800003333", "赵医生");
        synchronized (backend.store) {
            doctor.title = "主治医师";
            doctor.titleId = "3";
            doctor.department = "儿科";
            doctor.hospital = "第一医院";
        }
        Store.Patient p = backend.patients.addPatient(doctor.id, "刘一", "L", "1", "8", "北京");
        backend.patients.addPatient(doctor.id, "陈二", "C", "0", "9", "上海");
        backend.patients.askVideo(p.id, "发烧三天", 30, System.currentTimeMillis());
        backend.patients.addBanner(backend.store.filesRoot + "/files/banner.png", "", "#0066ff");
        backend.patients.notice(doctor.id, "2", map("title", "平台公告", "content", "五一放假", "time", "1700000000000"));
        synchronized (backend.store) {
            backend.store.recipes.add(map("doctorId", doctor.id, "checkingStatus", "1")); // 开过的一张处方
        }

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        await("doctor's card", () -> "赵医生".equals(text(home, "tv_doctor_name")));
        await("video consults waiting", () -> "待接诊（1）".equals(text(home, "tv_wait_video_num")));
        // user_center 与 /index/baseInfo 先后不定：每个值都等它到
        await("patients", () -> "2".equals(text(home, "tv_personalPatientNum")));
        await("hospital", () -> "第一医院".equals(text(home, "tv_hospital")));
        await("prescriptions", () -> "1".equals(text(home, "tv_requireRecomNum")));
        assertEquals(List.of("平台公告"), ReflectionHelpers.getField(home, "notices")); // 本机没收到过通知：用lateTitle
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(home, "viewPagerLayout_banner")).getVisibility());

        Screen.tap(main.findViewById(R.id.main_tab_my));
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getSimpleName());
        await("mine tab", () -> "赵医生".equals(text(mine, "tv_doctor_name")));
        assertEquals("主治医师", text(mine, "tv_title"));
        assertEquals("儿科", text(mine, "tv_department"));

        // 答复到来前已离开：答复不再写进离开了的页面
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        settle();
    }

    @Test
    public void minesFilingRowFollowsThePlatformsReview() throws Exception {
        Store.Doctor doctor = loggedIn("13800004444", "孙医生");
        doctor.titleId = "3"; // 中级职称，认证过，已提交备案（FilingJobTest）
        doctor.status = doctor.recordStatus = "1";
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tabTag", "3")).setup();
        TextView row = main.get().findViewById(R.id.tv_goto_hospital_record);
        await("filing", () -> "备案中".equals(row.getText().toString()));
        backend.patients.reviewFiling(doctor.id, false);
        main.pause().resume();
        await("refused", () -> "未通过".equals(row.getText().toString()));
        backend.patients.reviewFiling(doctor.id, true);
        main.pause().resume();
        await("filed", () -> "已备案".equals(row.getText().toString()));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rl_sign).getVisibility());
    }

    private static String text(Fragment fragment, String field) {
        TextView view = ReflectionHelpers.getField(fragment, field);
        return view == null ? null : view.getText().toString();
    }
}
