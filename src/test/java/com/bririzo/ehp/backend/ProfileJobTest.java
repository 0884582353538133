package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChangePersonalDataActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 个人资料 from the mine tab: user_detail shown in DoctorCertificationFragment, an edit saved by user_saveBase. */
public class ProfileJobTest extends BackendJobTest {

    @Test
    public void profileShownEditedAndSaved() throws Exception {
        Store.Doctor doctor = doctor("13800006666", "郑医生");
        PersonalDataActivity profile = openFromMineTab();
        await("user_detail shown", () -> "郑医生".equals(text(profile, R.id.et_true_name_show)));
        assertEquals("第一医院", text(profile, R.id.sx_id_hospital_show));
        assertEquals("儿科", text(profile, R.id.sx_id_department_show));
        assertEquals("主治医师", text(profile, R.id.sx_id_professional_ranks_and_show));
        assertEquals("小儿感冒", text(profile, R.id.tv_be_good_at));

        // 擅长：ChangePersonalDataActivity 带回的新内容
        profile.findViewById(R.id.rl_be_good_at).performClick();
        Intent change = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePersonalDataActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("小儿感冒", change.getStringExtra("BE_GOOD_AT"));
        shadowOf(profile).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("BE_GOOD_AT", "小儿哮喘"));
        assertEquals("小儿哮喘", text(profile, R.id.tv_be_good_at));
        ((EditText) profile.findViewById(R.id.et_true_name_show)).setText("郑小明");

        profile.findViewById(R.id.sx_id_confirm_button).performClick();
        await("saved", () -> "郑小明".equals(UtilSP.getUserName()));
        assertEquals("郑小明", doctor.name);
        assertEquals("小儿哮喘", doctor.expertise);
        assertEquals("儿科", doctor.department);
        assertEquals("1", doctor.gender);
    }

    @Test
    public void missingOrBadFieldsAreNotSent() throws Exception {
        Store.Doctor doctor = doctor("13800007777", "冯医生");
        PersonalDataActivity profile = openFromMineTab();
        await("user_detail shown", () -> "冯医生".equals(text(profile, R.id.et_true_name_show)));

        EditText name = profile.findViewById(R.id.et_true_name_show);
        name.setText("冯医生2");
        profile.findViewById(R.id.sx_id_confirm_button).performClick();
        assertEquals("请勿输入特殊字符", ShadowToast.getTextOfLatestToast());

        name.setText("冯一");
        ((TextView) profile.findViewById(R.id.tv_be_good_at)).setText("");
        profile.findViewById(R.id.sx_id_confirm_button).performClick();
        assertEquals("请填写擅长", ShadowToast.getTextOfLatestToast());

        name.setText("");
        profile.findViewById(R.id.sx_id_confirm_button).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("冯医生", doctor.name);
        assertEquals("小儿感冒", doctor.expertise);
    }

    private static Store.Doctor doctor(String phone, String name) {
        Store.Doctor doctor = loggedIn(phone, name);
        synchronized (backend.store) {
            doctor.gender = "1";
            doctor.hospitalId = "11";
            doctor.hospital = "第一医院";
            doctor.departmentId = "4";
            doctor.department = "儿科";
            doctor.titleId = "3";
            doctor.title = "主治医师";
            doctor.expertise = "小儿感冒";
        }
        return doctor;
    }

    /** 未认证的医生在"我的"里点认证：打开个人资料 */
    private static PersonalDataActivity openFromMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        await("status from the backend", () -> "4".equals(UtilSP.getAuthStatus()));
        main.findViewById(R.id.rl_goto_auth).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !PersonalDataActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(next != null);
        return Robolectric.buildActivity(PersonalDataActivity.class, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
