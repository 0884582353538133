package com.bririzo.ehp.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatImageShowActivity;
import com.bririzo.ehp.activity.HospitalBackupsActivity;
import com.bririzo.ehp.activity.SelectImgsActivity;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** 互联网医院备案: photos from the album and the camera, numbers, /record/apply holding the filing; face verification refused. */
public class FilingJobTest extends BackendJobTest {

    private static final String ID_NO = "11010519491231002X", QUA_NO = "110000000000000000000001";

    /** FileProvider forgets this test's folders (it keeps the roots it found in a static). */
    @After
    public void forgetFileRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void filingWithPhotos() throws Exception {
        Store.Doctor doctor = loggedIn("13900002222", "钱医生");
        HospitalBackupsBeanSP.TO_ACTIVITY = "doctorMine";
        HospitalBackupsActivity filing = open();
        byte[] up = fromAlbum(filing, R.id.iv_work_permit, "up");
        byte[] down = fromAlbum(filing, R.id.iv_id_card2, "down");
        byte[] licence = fromAlbum(filing, R.id.iv_qualification, "licence");
        byte[] title = fromCamera(filing, R.id.iv_job_title, "title");
        type(filing, R.id.et_number, ID_NO);
        type(filing, R.id.et_qualification_number, QUA_NO);

        save(filing);
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn); // 确认资料真实
        await("filed", () -> "1".equals(doctor.recordStatus));
        assertEquals(ID_NO, doctor.idNumber);
        assertEquals(QUA_NO, doctor.quaNumber);
        assertArrayEquals(up, served(doctor.idCardUrls.get(0)));
        assertArrayEquals(down, served(doctor.idCardUrls.get(1)));
        assertArrayEquals(licence, served(doctor.qualificationUrls.get(0)));
        assertArrayEquals(title, served(doctor.titleCertificateUrl));
        await("success shown", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog && ((CommonDialog)
                ShadowDialog.getLatestDialog()).tv_content.getText().toString().startsWith("您的备案资料已提交"));
        assertEquals("1", UtilSP.getDoctorStatus());

        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn); // 知道了：回"我的"
        Intent mine = shadowOf(filing).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("3", mine.getStringExtra("tabTag"));
    }

    @Test
    public void incompleteFilingOrRefusedFaceOrderIsNotFiledAndNoneSentUnderReview() throws Exception {
        Store.Doctor doctor = loggedIn("13900003333", "孔医生");
        HospitalBackupsActivity filing = open();
        Screen.tap(filing.findViewById(R.id.iv_job_title_example)); // 示例
        assertEquals("drawable://" + R.mipmap.ic_sample_01, shadowOf(filing).getNextStartedActivity()
                .getStringArrayListExtra(ChatImageShowActivity.PICTURES_KEY).get(0));
        assertEquals("请填写身份证", save(filing));
        type(filing, R.id.et_number, ID_NO);
        assertEquals("请上传身份证", save(filing));

        fromAlbum(filing, R.id.iv_work_permit, "up");
        fromAlbum(filing, R.id.iv_id_card2, "down");
        fromAlbum(filing, R.id.iv_job_title, "title");
        assertEquals("请上传医师资格证", save(filing));
        fromAlbum(filing, R.id.iv_qualification, "licence");
        type(filing, R.id.et_qualification_number, QUA_NO.substring(1));
        assertEquals("请输入正确的资格证编号", save(filing));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // 人脸核验的订单被拒（身份证号不对）：不提交
        signService("3");
        type(filing, R.id.et_number, ID_NO.substring(2));
        type(filing, R.id.et_qualification_number, QUA_NO);
        save(filing);
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn);
        await("face order refused", () -> "身份证号格式不对".equals(ShadowToast.getTextOfLatestToast()));
        // 订单对了：人脸核验SDK不认licence（项目没有），核验到此为止
        type(filing, R.id.et_number, ID_NO);
        save(filing);
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn);
        await("licence refused", () -> "传入keyLicence不可用".equals(ShadowToast.getTextOfLatestToast()));

        UtilSP.setDoctorStatus("1"); // 审核中：不可提交
        HospitalBackupsActivity review = open();
        assertEquals("审核中", ((TextView) review.findViewById(R.id.sx_id_save_text)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        save(review);
        assertSame(before, ShadowDialog.getLatestDialog());
        settle();
        assertEquals("0", doctor.recordStatus);

        UtilSP.setDoctorStatus("2"); // 已通过：只看，不显示示例
        assertFalse(Screen.texts(open()).contains("示例"));
    }

    /** As ToJumpHelp.toJumpHospitalBackupsActivity opens it. */
    private static HospitalBackupsActivity open() throws Exception {
        HospitalBackupsActivity activity = Robolectric.buildActivity(HospitalBackupsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HospitalBackupsActivity.class)).setup().get();
        settle(); // /record/detail
        return activity;
    }

    /** 本地相册：SelectImgsActivity hands back the picked picture as a file (request 66, "outputList"). */
    private static byte[] fromAlbum(Activity activity, int photoView, String name) throws Exception {
        Screen.tap(activity.findViewById(photoView));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.xc_id_pop_localAlbum));
        return album(activity, shadowOf(activity).getNextStartedActivity(), name);
    }

    /** SelectImgsActivity opened by the caller: the picture picked in the system's picker, its result handed back. */
    static byte[] album(Activity activity, Intent select, String name) throws Exception {
        assertEquals(SelectImgsActivity.class.getName(), select.getComponent().getClassName());
        SelectImgsActivity picker = Robolectric.buildActivity(SelectImgsActivity.class, select).setup().get();
        Intent system = shadowOf(picker).getNextStartedActivity(); // the system's picker hands back a content Uri
        Uri photo = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(("photo of " + name).getBytes()));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(activity).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return ("photo of " + name).getBytes();
    }

    /** 拍照：the camera writes the photo where the app asked (the file behind EXTRA_OUTPUT). */
    private static byte[] fromCamera(HospitalBackupsActivity activity, int photoView, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screen.tap(activity.findViewById(photoView));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.xc_id_pop_photoUpload));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File file = ReflectionHelpers.getField(activity.cameraPhotoFragment, "outputFile");
        Files.write(file.toPath(), ("photo of " + name).getBytes());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        return Files.readAllBytes(file.toPath());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 提交, and the toast it gives */
    private static String save(Activity activity) {
        Screen.tap(activity.findViewById(R.id.sx_id_save_text));
        return ShadowToast.getTextOfLatestToast();
    }

    private static byte[] served(String url) {
        synchronized (backend.store) {
            return backend.store.files.get(url.substring(url.lastIndexOf('/') + 1)).bytes;
        }
    }
}
