package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.org.bjca.server.CaFixture;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.InquirerInfoBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.util.BasicInfoUtil;
import com.bririzo.ehp.util.InquirerUtils;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开处方：从会话进入（问诊信息、药品、用法、诊断），库存，保存，CA签名，确认发送后处方消息在会话里；
 * 没有用法、没有诊断、缺货和下架的药品在代码检查的地方停下
 */
public class PrescriptionJobTest extends BackendJobTest {

    private CaFixture ca;
    private Store.Doctor doctor;
    private Store.Patient patient;
    private Activity chat;

    @Before
    public void setUp() throws Exception {
        ca = new CaFixture();
        ca.downloadCert();
        doctor = loggedIn(CaFixture.PHONE, "张医生");
        backend.recipes.useCa(ca.server, CaFixture.CLIENT_ID);
        backend.recipes.addDrug("s1", "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "12.50", 10);
        backend.recipes.addDrug("s2", "布洛芬缓释胶囊", "布洛芬", "0.3g*20粒", "20.00", 1);
        patient = backend.patients.addPatient(doctor.id, "李四", "L", "1", "30", "北京");
        backend.patients.write(patient.id, "医生，我咳嗽三天了");
        chat = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ca.close();
    }

    /** 会话打开时取问诊信息，医生点开药：处方的患者、药品（选药页带回的） */
    static RecommendActivity openPrescription(Activity chat, Store.Patient patient, DrugBean... drugs) throws Exception {
        String sessionId = EhpBackend.get().store.openSession(patient).id;
        final InquirerInfoBean[] inquirer = new InquirerInfoBean[1];
        InquirerUtils.requestInquirer(chat, patient.id, sessionId, new InquirerUtils.HttpHandler() {
            public void onSuccess(InquirerInfoBean bean) {
                inquirer[0] = bean;
            }

            public void onFailure() {
            }

            public void onFinish() {
            }
        });
        await("inquirer", () -> inquirer[0] != null);
        assertEquals(patient.id, InquirerUtils.getInquirerId(patient.id));

        PatientDrugInfo info = new PatientDrugInfo();
        info.setChatModel(BasicInfoUtil.getAllBasicInfo(new ChatModel(), patient.id, UtilSP.getUserId()));
        info.getChatModel().getUserPatient().setPatientId(patient.id);
        RecomMedicineHelper.getInstance().setFlag("1");
        RecomMedicineHelper.getInstance().setXC_patientDrugInfo(info);
        for (DrugBean d : drugs) {
            info.getList().add(d);
        }
        info.reSetCheckDrugMap();
        RecommendActivity.launch(chat);
        Intent started = shadowOf(chat).getNextStartedActivity();
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class, started).setup().get();
        TextView name = a.findViewById(R.id.et_name);
        await("prescriptionInit", () -> "李四".equals(name.getText().toString()));
        return a;
    }

    static DrugBean drug(String skuId, String name, String price, String quantity) {
        DrugBean d = new DrugBean();
        d.setSkuId(skuId);
        d.setName(name);
        d.setSalePrice(price);
        d.getMedicineUsageBean().setSkuId(skuId);
        d.getMedicineUsageBean().setQuantity(quantity);
        d.getMedicineUsageBean().setQuantityUnit("盒");
        return d;
    }

    private static ListView list(RecommendActivity a) {
        return a.findViewById(R.id.ym_ordonnance_medicines_lv);
    }

    /** 用法：点药品的"修改用法"，用法用量页带回填好的药品 */
    static void usage(RecommendActivity a, int position, String usages) {
        ListView lv = list(a);
        View row = lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
        find(row, "修改用法").performClick();
        Intent usage = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UsageActivity.class.getName(), usage.getComponent().getClassName());
        DrugBean bean = (DrugBean) usage.getSerializableExtra(UsageActivity.DRUG_INFO);
        bean.getMedicineUsageBean().setUsages(usages);
        shadowOf(a).receiveResult(usage, Activity.RESULT_OK, new Intent().putExtra(UsageActivity.DRUG_INFO, bean));
    }

    /** 诊断：点诊断栏，诊断页带回所选 */
    static void diagnose(RecommendActivity a, String... names) {
        a.findViewById(R.id.ym_ordonnance_diacrisis_rl).performClick();
        Intent diagnose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DiagnoseActivity.class.getName(), diagnose.getComponent().getClassName());
        ArrayList<DiagnoseBean> list = new ArrayList<>();
        for (String n : names) {
            DiagnoseBean b = new DiagnoseBean();
            b.name = n;
            list.add(b);
        }
        shadowOf(a).receiveResult(diagnose, Activity.RESULT_OK, new Intent().putExtra("diagnosis", list));
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d instanceof CommonDialog ? ((CommonDialog) d).tv_content.getText().toString() : "";
    }

    static void send(RecommendActivity a) throws Exception {
        Thread.sleep(1100); // 防双击
        a.findViewById(R.id.btn_recommend_send).performClick();
    }

    @Test
    public void prescriptionFromChatSignedByTheCaAndSentShowsInTheChat() throws Exception {
        RecommendActivity a = openPrescription(chat, patient, drug("s1", "阿莫西林胶囊", "12.50", "2"));
        assertTrue(((TextView) a.findViewById(R.id.tv_recommend_tltle)).getText().toString().endsWith("处方笺"));
        usage(a, 0, "口服，一次2粒，一日3次");
        diagnose(a, "急性支气管炎");
        assertEquals("急性支气管炎", ((TextView) a.findViewById(R.id.ym_ordonnance_diacrisis_edt)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_total_price)).getText().toString().contains("25.00"));

        send(a);
        // recomSave 把处方交给CA，医生在签名页输入PIN
        ca.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        await("recomConfirm", () -> backend.store.recipes.size() == 1 && Boolean.TRUE.equals(backend.store.recipes.get(0).get("confirmed")));
        Map<String, Object> recipe = backend.store.recipes.get(0);
        String recomId = (String) recipe.get("recomId");
        assertNotNull(ca.server.signatureOf(CaFixture.CLIENT_ID, (String) recipe.get("uniqueId")));
        assertEquals(List.of("急性支气管炎"), recipe.get("diagnosis"));
        assertEquals("口服，一次2粒，一日3次", ((Map<?, ?>) ((List<?>) recipe.get("items")).get(0)).get("usages")); // 用法用量页带回的

        // 处方消息：存入会话，打开会话详情
        Intent chatDetail = RecordJobTest.started(a, ChatDetailActivity.class);
        ChatModel opened = (ChatModel) chatDetail.getSerializableExtra("chat_params_model");
        assertEquals(patient.id, opened.getUserPatient().getPatientId());
        ChatModel msg = ChatModelDb.getInstance(a, UtilSP.getIMDetailDbName(doctor.id, patient.id)).queryByRecommandId(recomId);
        assertNotNull(msg);
        assertEquals("16", msg.getMsgType());
        assertTrue(msg.getContent().contains("阿莫西林胶囊"));
        boolean inSession = false;
        for (Map<String, Object> m : backend.store.messages) {
            inSession |= Integer.valueOf(16).equals(m.get("type")) && String.valueOf(m.get("content")).contains(recomId);
        }
        assertTrue(inSession);
    }

    @Test
    public void missingUsageAndMissingDiagnosisStopBeforeSaving() throws Exception {
        RecommendActivity a = openPrescription(chat, patient, drug("s1", "阿莫西林胶囊", "12.50", "1"));
        send(a);
        assertEquals("以下药品未填写用法用量，请先补充：\n阿莫西林胶囊", dialogText());

        usage(a, 0, "口服，一次2粒，一日3次");
        ShadowToast.reset();
        send(a);
        assertEquals("请完整填写患者信息后提交", ShadowToast.getTextOfLatestToast());
        CaFixture.settle();
        assertTrue(backend.store.recipes.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void stockCheckStopsOnShortAndOffShelfDrugs() throws Exception {
        RecommendActivity a = openPrescription(chat, patient, drug("s1", "阿莫西林胶囊", "12.50", "2"), drug("s2", "布洛芬缓释胶囊", "20.00", "3"));
        a.requestGetInventoryInfo(true);
        await("short", () -> dialogText().length() > 0);
        assertEquals("当前处方中的布洛芬缓释胶囊库存不足，请确认是否继续发送该处方？", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        backend.recipes.setStock("s2", 100);
        backend.recipes.setSale("s1", false);
        a.requestGetInventoryInfo(true);
        await("off shelf", () -> dialogText().length() > 0);
        assertEquals("当前处方中的阿莫西林胶囊已下架，请确认是否继续发送该处方？", dialogText());
        assertTrue(backend.store.recipes.isEmpty());
    }
}
