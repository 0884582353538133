package com.bririzo.ehp.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.DoctorBaseInfoActivity;
import com.bririzo.ehp.activity.IdentitySubmitSuccessActivity;
import com.bririzo.ehp.activity.MyCertificatesActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * 医生认证：我的 -> 认证 -> 基本资料保存后拍工作证、执业证，填编号提交 -> 提交成功页；
 * 审核通过后 我的 -> 认证 -> 基本信息 -> 我的证件
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationJobTest extends BackendJobTest {

    private static final String LICENSE_NO = "110000000000000000000001";

    /** FileProvider forgets this test's folders (it keeps the roots it found in a static). */
    @After
    public void forgetFileRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void photosSubmittedAfterTheBaseDataShowAsCertificatesOnceCertified() throws Exception {
        Store.Doctor doctor = ProfileJobTest.doctor("13800008888", "褚医生");
        PersonalDataActivity profile = photoStep(doctor);
        Screen.show(profile, "certification-photos.png");

        byte[] emcard = photo(profile, R.id.iv_emcard, "emcard");
        byte[] license = photo(profile, R.id.iv_license, "license");
        ((EditText) profile.findViewById(R.id.et_license_number)).setText(LICENSE_NO);
        Screen.tap(profile, "提交");
        await("submitted", () -> "0".equals(doctor.status));
        assertArrayEquals(emcard, served(doctor.titleCertificateUrl));
        assertArrayEquals(license, served(doctor.qualificationUrls.get(0)));
        Intent success = RecordJobTest.started(profile, IdentitySubmitSuccessActivity.class);
        Screen.show(Robolectric.buildActivity(IdentitySubmitSuccessActivity.class, success).setup().get(), "identity-submitted.png");

        backend.patients.review(doctor.id, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.main_tab_my));
        await("certified", () -> "1".equals(UtilSP.getAuthStatus()));
        Screen.tap(main.findViewById(R.id.rl_goto_auth));
        DoctorBaseInfoActivity info = Robolectric.buildActivity(DoctorBaseInfoActivity.class,
                RecordJobTest.started(main, DoctorBaseInfoActivity.class)).setup().get();
        Screen.tap(info, "我的证件");
        MyCertificatesActivity certificates = Robolectric.buildActivity(MyCertificatesActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        TextView number = certificates.findViewById(R.id.tv_number);
        await("licence number", () -> LICENSE_NO.equals(number.getText().toString()));
        Screen.show(certificates, "my-certificates.png");
    }

    @Test
    public void withoutThePhotosNothingIsSubmitted() throws Exception {
        Store.Doctor doctor = ProfileJobTest.doctor("13800009999", "卫医生");
        PersonalDataActivity profile = photoStep(doctor);
        photo(profile, R.id.iv_license, "license");
        Screen.tap(profile, "提交");
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("4", doctor.status);
    }

    /** 我的 -> 认证 -> 个人资料，保存基本资料后的照片页 */
    private static PersonalDataActivity photoStep(Store.Doctor doctor) throws Exception {
        PersonalDataActivity profile = ProfileJobTest.openFromMineTab();
        await("user_detail shown", () -> doctor.name.equals(((TextView) profile.findViewById(R.id.et_true_name_show)).getText().toString()));
        Screen.tap(profile.findViewById(R.id.sx_id_confirm_button));
        await("photo step", () -> profile.findViewById(R.id.iv_emcard) != null);
        return profile;
    }

    /** 点照片框拍照：相机把照片写到应用给的文件（EXTRA_OUTPUT） */
    private static byte[] photo(PersonalDataActivity profile, int slot, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screen.tap(profile.findViewById(slot));
        Intent camera = shadowOf(profile).getNextStartedActivity();
        Fragment step = profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        File file = ReflectionHelpers.getField(step.getChildFragmentManager().findFragmentByTag("camera"), "outputFile");
        Files.write(file.toPath(), ("photo of " + name).getBytes());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        return Files.readAllBytes(file.toPath());
    }

    private static byte[] served(String url) {
        synchronized (backend.store) {
            return backend.store.files.get(url.substring(url.lastIndexOf('/') + 1)).bytes;
        }
    }
}
