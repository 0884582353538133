package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.fragment.RecipeDetailFragment;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.MedicalRecordDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.org.bjca.server.CaFixture;

/**
 * 处方病历：会话里点开处方病历（/record/medicalRecord、处方详情），处方详情页作废、重新开方；
 * 病历弹窗；最近的病历带出重新开方
 */
public class RecordJobTest extends BackendJobTest {

    private Store.Doctor doctor;
    private Store.Patient patient;
    private FragmentActivity chat;
    private ChatModel chatModel;

    @Before
    public void setUp() throws Exception {
        doctor = loggedIn("13900139000", "王医生");
        UtilSP.setAuthStatus("1");
        backend.recipes.addDrug("s1", "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "12.50", 10);
        patient = backend.patients.addPatient(doctor.id, "赵六", "Z", "0", "28", "上海");
        backend.patients.write(patient.id, "复诊开药");
        chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        chatModel = new ChatModel();
        chatModel.getUserPatient().setPatientId(patient.id);
        chatModel.getUserPatient().setPatientName(patient.name);
    }

    private static String post(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** 医生此前开过并发送的处方（开方有自己的测试）: recomId */
    private String earlierPrescription() throws Exception {
        return earlierPrescription(doctor, patient);
    }

    static String earlierPrescription(Store.Doctor doctor, Store.Patient patient) throws Exception {
        String auth = "doctorId=" + doctor.id + "&token=" + doctor.token;
        post(AppConfig.getTuijianUrl(AppConfig.recomSave) + "?" + auth, "application/json",
                "{\"patientId\":\"" + patient.id + "\",\"patientName\":\"赵六\",\"patientGender\":\"0\",\"patientAge\":\"28\","
                        + "\"patientAgeUnit\":\"岁\",\"patientAgeStr\":\"28岁\",\"diagnosis\":[\"上呼吸道感染\"],"
                        + "\"items\":[{\"skuId\":\"s1\",\"productId\":\"p1\",\"productName\":\"阿莫西林胶囊\",\"quantity\":\"2\","
                        + "\"quantityUnit\":\"盒\",\"usage\":\"口服，一次2粒，一日3次\"}]}");
        String recomId = (String) backend.store.recipes.get(backend.store.recipes.size() - 1).get("recomId");
        post(AppConfig.getTuijianUrl(AppConfig.recomConfirm), "application/x-www-form-urlencoded",
                auth + "&recomId=" + recomId + "&consultType=1&force=true");
        return recomId;
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d instanceof CommonDialog ? ((CommonDialog) d).tv_content.getText().toString() : "";
    }

    /** 页面启动的下一个cls页面（跳过系统的权限请求） */
    static Intent started(Activity from, Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        await(cls.getSimpleName(), () -> {
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 会话里的处方病历 -> 处方详情页（页面放入处方详情fragment） */
    private RecipeDetailFragment openDetail(String recomId, String recordId) throws Exception {
        ChatUtil.requestMedicalRecordByRecordId(chat, chatModel, recordId, recomId, true, "NewRecommendPersciption", true);
        Intent intent = started(chat, CaseRecipeDetailActivity.class);
        CaseRecipeDetailActivity page = Robolectric.buildActivity(CaseRecipeDetailActivity.class, intent).setup().get();
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        fragment.setData((RecommendInfo) intent.getSerializableExtra("recommendInfo"),
                (DrRecordVOBean) intent.getSerializableExtra("drRecordVOBean"),
                (UserPatient) intent.getSerializableExtra("userPatient"), intent.getStringExtra("flag"));
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static TextView text(RecipeDetailFragment f, int id) {
        View v = f.getView().findViewById(id);
        if (v == null) {
            RecyclerView rv = f.getView().findViewById(R.id.rv_content);
            for (int i = 0; i < rv.getChildCount() && v == null; i++) {
                v = rv.getChildAt(i).findViewById(id);
            }
        }
        return (TextView) v;
    }

    @Test
    public void prescriptionDetailVoidWithWatermarkAndRepresribe() throws Exception {
        String recomId = earlierPrescription();
        String recordId = (String) backend.recipes.record(recomId).get("recoreId");
        RecipeDetailFragment f = openDetail(recomId, recordId);
        RecyclerView rv = f.getView().findViewById(R.id.rv_content);
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("上呼吸道感染", text(f, R.id.tv_prescription_diagnosis).getText().toString());
        assertEquals("赵六", text(f, R.id.tv_prescription_name).getText().toString());
        assertEquals("女", text(f, R.id.sk_id_pdetail_sex).getText().toString());
        assertEquals("总金额：￥25.00", text(f, R.id.tv_total_price).getText().toString());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tv_invalid).getVisibility());
        assertEquals(0, rv.getItemDecorationCount());

        // 作废：确认框的"确定"
        Screen.tap(f.getView().findViewById(R.id.tv_invalid));
        assertEquals("作废后患者将不能通过作废处方购买药品", dialogText());
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_leftBtn);
        await("invalid", () -> "1".equals(backend.recipes.recipe(recomId).get("invalid")));
        await("watermark", () -> rv.getItemDecorationCount() == 1);
        assertEquals(View.GONE, f.getView().findViewById(R.id.tv_invalid).getVisibility());
        assertEquals("重新修改处方", ((TextView) f.getView().findViewById(R.id.tv_again_recommend)).getText().toString());
        boolean broadcast = false;
        for (Intent i : shadowOf(chat.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.netrain.yyrk.hosptialnew_medical_action".equals(i.getAction());
        }
        assertTrue(broadcast);

        // 重新开方：原处方的药品、用法和诊断带入开方页
        Screen.tap(f.getView().findViewById(R.id.tv_again_recommend));
        started(f.getActivity(), RecommendActivity.class);
        PatientDrugInfo info = RecomMedicineHelper.getInstance().getXC_patientDrugInfo();
        assertEquals("阿莫西林胶囊", info.getList().get(0).getName());
        assertEquals("口服，一次2粒，一日3次", info.getList().get(0).getMedicineUsageBean().getUsages());
        assertEquals("上呼吸道感染", info.getDiagnoseBeanList().get(0).name);
        assertEquals(recomId, info.getRecommendInfo().getOriginRecom());
    }

    @Test
    public void boughtPrescriptionCantBeVoidedAndOffShelfDrugsCantBeRepresribed() throws Exception {
        String recomId = earlierPrescription();
        backend.recipes.buy(recomId);
        RecipeDetailFragment f = openDetail(recomId, (String) backend.recipes.record(recomId).get("recoreId"));
        Screen.tap(f.getView().findViewById(R.id.tv_invalid));
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_leftBtn);
        await("can't void", () -> dialogText().startsWith("患者已购药，该处方不能作废\n如需帮助请致电："));
        assertEquals("0", backend.recipes.recipe(recomId).get("invalid"));

        backend.recipes.setSale("s1", false);
        Screen.tap(f.getView().findViewById(R.id.tv_again_recommend));
        await("filtered", () -> dialogText().equals("处方中的阿莫西林胶囊已下架，不能重新开方"));
        for (Intent next; (next = shadowOf(f.getActivity()).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void medicalRecordDialogShowsThePrescriptionRecord() throws Exception {
        String recomId = earlierPrescription();
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        chat = page.get();
        MedicalRecordDialog dialog = new MedicalRecordDialog(chat);
        dialog.show((String) backend.recipes.record(recomId).get("recoreId"));
        await("shown", () -> dialog.getView() != null);
        View v = dialog.getView();
        assertEquals("姓名：赵六", ((TextView) v.findViewById(R.id.tv_patient_name)).getText().toString());
        assertEquals("上呼吸道感染", ((TextView) v.findViewById(R.id.tv_diagnosis)).getText().toString());
        assertEquals("王医生", ((TextView) v.findViewById(R.id.tv_doctor_name)).getText().toString());

        // 旋转屏幕后重建的界面不带病历数据，不再显示
        page.recreate();
        CaFixture.settle();
        assertTrue(page.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void latestRecordOfAPatientLeadsToRepresribingItsPrescription() throws Exception {
        // 没有病历时什么也不打开
        ChatUtil.requestMedicalRecord(chat, patient.id, "chat", chatModel);
        CaFixture.settle();
        for (Intent next; (next = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }

        String recomId = earlierPrescription();
        ChatUtil.requestMedicalRecord(chat, patient.id, "chat", chatModel);
        started(chat, RecommendActivity.class);
        PatientDrugInfo info = RecomMedicineHelper.getInstance().getXC_patientDrugInfo();
        assertEquals("阿莫西林胶囊", info.getList().get(0).getName());
        assertEquals(recomId, info.getDrRecordVOBean().getMdicalRecordVO() == null ? null
                : ((com.bririzo.ehp.model.record.DrCaseVOBean) info.getDrRecordVOBean().getMdicalRecordVO()).getPrescriptionVO().getRecommendId());
    }
}
