package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChangePersonalDataActivity;
import com.bririzo.ehp.activity.DepartmentActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.ProfessionalRanksActivity;
import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人资料: a new doctor's from registration (RegisterJobTest hands it over), and the mine tab's; user_saveBase. */
public class ProfileJobTest extends BackendJobTest {

    /** 注册后打开的个人资料：科室、职称（后台的列表）、擅长逐项填写并保存；返回时确认，进入首页并提示认证 */
    static void newDoctorSavesTheProfile(Activity register, Store.Doctor doctor) throws Exception {
        synchronized (backend.store) { // 医院在H5页面里选（没有H5包）：后台已有
            doctor.hospitalId = "11";
            doctor.hospital = "第一医院";
        }
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        await("user_detail shown", () -> "第一医院".equals(text(profile, R.id.sx_id_hospital_show)));
        Screen.tap(profile, "保存");
        assertEquals("请填写科室", ShadowToast.getTextOfLatestToast());

        DepartmentActivity department = open(profile, "科室", DepartmentActivity.class);
        ((EditText) department.findViewById(R.id.et_content)).setText("全科");
        Screen.tap(department, "保存");
        handBack(profile, department);
        ProfessionalRanksActivity ranks = open(profile, "职称", ProfessionalRanksActivity.class);
        ListView list = ranks.findViewById(R.id.lv_ranks);
        await("ranks from the backend", () -> list.getAdapter() != null);
        Screen.tapItem(list, 2);
        handBack(profile, ranks);
        ChangePersonalDataActivity change = open(profile, "擅长", ChangePersonalDataActivity.class);
        ((EditText) change.findViewById(R.id.et_content)).setText("小儿哮喘");
        Screen.tap(change, "保存");
        handBack(profile, change);
        assertEquals("主治医师", text(profile, R.id.sx_id_professional_ranks_and_show));

        Screen.tap(profile, "保存");
        await("saved", () -> "小儿哮喘".equals(doctor.expertise));
        settle(); // the app reads the answer
        assertEquals("0", doctor.departmentId);
        assertEquals("全科", doctor.department);
        assertEquals("3", doctor.titleId);

        profile.onBackPressed(); // 资料未提交完（职称可备案、未备案）：先确认
        Dialog ask = ShadowDialog.getLatestDialog();
        Screen.tap(Screen.find(ask.getWindow().getDecorView(), "确定"));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertTrue(profile.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, false));
    }

    @Test
    public void profileShownEditedAndSaved() throws Exception {
        Store.Doctor doctor = doctor("13800006666", "郑医生");
        PersonalDataActivity profile = openFromMineTab();
        await("user_detail shown", () -> "郑医生".equals(text(profile, R.id.et_true_name_show)));
        assertEquals("第一医院", text(profile, R.id.sx_id_hospital_show));
        assertEquals("儿科", text(profile, R.id.sx_id_department_show));
        assertEquals("主治医师", text(profile, R.id.sx_id_professional_ranks_and_show));
        assertEquals("小儿感冒", text(profile, R.id.tv_be_good_at));

        ((EditText) profile.findViewById(R.id.et_true_name_show)).setText("郑小明");
        Screen.tap(profile, "保存");
        await("saved", () -> "郑小明".equals(UtilSP.getUserName()));
        assertEquals("郑小明", doctor.name);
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
        Screen.tap(profile, "保存");
        assertEquals("请勿输入特殊字符", ShadowToast.getTextOfLatestToast());

        name.setText("");
        Screen.tap(profile, "保存");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("冯医生", doctor.name);
    }

    static Store.Doctor doctor(String phone, String name) {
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
    static PersonalDataActivity openFromMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.main_tab_my));
        await("status from the backend", () -> "4".equals(UtilSP.getAuthStatus()));
        Screen.tap(main.findViewById(R.id.rl_goto_auth));
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !PersonalDataActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertTrue(next != null);
        return Robolectric.buildActivity(PersonalDataActivity.class, next).setup().get();
    }

    /** 点个人资料的一行，打开它启动的页面 */
    private static <T extends Activity> T open(Activity profile, String row, Class<T> cls) {
        Screen.tap(profile, row);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** 打开的页面关闭，把它setResult的结果交回个人资料 */
    private static void handBack(Activity profile, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(profile).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
