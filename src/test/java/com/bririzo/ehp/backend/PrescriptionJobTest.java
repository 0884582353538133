package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.org.bjca.server.CaFixture;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.DiagnoseActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * 开处方：会话里点荐药，选药页选药，处方页添加药品、修改用法、填诊断，CA签名，确认发送后处方消息在会话里；
 * 没有用法、没有诊断、缺货和下架的药品在代码检查的地方停下
 */
public class PrescriptionJobTest extends ChatJobTest {

    private CaFixture ca;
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
        return prescription(Robolectric.buildActivity(RecommendActivity.class, shadowOf(chat).getNextStartedActivity())).get();
    }

    /** 处方页建起来，等处方笺的初始数据 */
    private static ActivityController<RecommendActivity> prescription(ActivityController<RecommendActivity> c) throws Exception {
        TextView name = c.setup().get().findViewById(R.id.et_name);
        await("prescriptionInit", () -> "李四".equals(name.getText().toString()));
        return c;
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

    /** 页面启动的下一个cls页面，照启动它的intent建起来 */
    static <T extends Activity> T open(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, RecordJobTest.started(from, cls)).setup().get();
    }

    /** 选药页：等药品列表，点第position个药品 */
    static void pick(AllMedicineClassActivity drugs, int position) throws Exception {
        ListView lv = drugs.findViewById(R.id.lv_medicine);
        await("drug list", () -> lv.getCount() > position);
        Screen.tapItem(lv, position);
    }

    /** 打开的页面自己setResult的结果交回给调用它的页面 */
    private static void handBack(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** 处方页的列表滚到第position行（头部为0） */
    private static ListView scrollTo(RecommendActivity a, int position) {
        ListView lv = a.findViewById(R.id.ym_ordonnance_medicines_lv);
        lv.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return lv;
    }

    static void usage(RecommendActivity a, int position, String usages) throws Exception {
        usage(a, position, usages, null);
    }

    /** 用法：点药品行的"修改用法"，在用法用量页填用法（和数量），确定 */
    static void usage(RecommendActivity a, int position, String usages, String quantity) throws Exception {
        ListView lv = scrollTo(a, position + 1); // 头部之后
        Screen.tap(Screen.find(lv.getChildAt(position + 1 - lv.getFirstVisiblePosition()), "修改用法"));
        UsageActivity u = open(a, UsageActivity.class);
        ((EditText) u.findViewById(R.id.et_usage)).setText(usages);
        if (quantity != null) {
            ((EditText) u.findViewById(R.id.et_quantity)).setText(quantity);
        }
        Screen.tap(u, "确定");
        handBack(a, u);
    }

    /** 诊断：点诊断栏，在诊断页填诊断，确定 */
    static void diagnose(RecommendActivity a, String... names) throws Exception {
        scrollTo(a, 0); // 处方笺头部
        Screen.tap(a.findViewById(R.id.ym_ordonnance_diacrisis_rl));
        DiagnoseActivity d = open(a, DiagnoseActivity.class);
        ((EditText) d.findViewById(R.id.et_diagnose)).setText(String.join(",", names));
        Screen.tap(d, "确定");
        handBack(a, d);
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d instanceof CommonDialog ? ((CommonDialog) d).tv_content.getText().toString() : "";
    }

    static void send(RecommendActivity a) throws Exception {
        Thread.sleep(1100); // 防双击
        Screen.tap(a, "发送");
    }

    @Test
    public void prescriptionWrittenFromTheChatSignedByTheCaAndSentShowsInTheChat() throws Exception {
        doctor.status = "1"; // 已认证
        online(doctor);
        ChatDetailActivity chatScreen = openWithSession(patient.id).get();
        chatScreen.onWindowFocusChanged(true);
        await("inquirer", () -> InquirerUtils.getInquirerInfoBean(patient.id) != null);
        Screen.tap(bottom(chatScreen).getXc_d_chat_bottom_recommand_imageview());
        AllMedicineClassActivity drugs = open(chatScreen, AllMedicineClassActivity.class);
        pick(drugs, 0);
        ActivityController<RecommendActivity> c = prescription(Robolectric.buildActivity(RecommendActivity.class,
                RecordJobTest.started(drugs, RecommendActivity.class)));
        RecommendActivity a = c.get();
        assertTrue(((TextView) a.findViewById(R.id.tv_recommend_tltle)).getText().toString().endsWith("处方笺"));

        // 添加药品：选药页带回的药品经 onNewIntent 回到开着的处方页（singleTask）
        Screen.tap(a, "添加药品");
        AllMedicineClassActivity more = open(a, AllMedicineClassActivity.class);
        pick(more, 1);
        Intent back = RecordJobTest.started(more, RecommendActivity.class);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        c.newIntent(back);

        usage(a, 0, "口服，一次2粒，一日3次", "2");
        usage(a, 1, "口服，一次1粒，一日2次", "3");
        diagnose(a, "急性支气管炎");
        assertEquals("急性支气管炎", ((TextView) a.findViewById(R.id.ym_ordonnance_diacrisis_edt)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_total_price)).getText().toString().contains("85.00"));

        send(a);
        // recomSave 把处方交给CA，医生在签名页输入PIN
        ca.signetScreen();
        CaFixture.typePin(CaFixture.PIN);
        await("recomConfirm", () -> backend.store.recipes.size() == 1 && Boolean.TRUE.equals(backend.store.recipes.get(0).get("confirmed")));
        Map<String, Object> recipe = backend.store.recipes.get(0);
        String recomId = (String) recipe.get("recomId");
        assertNotNull(ca.server.signatureOf(CaFixture.CLIENT_ID, (String) recipe.get("uniqueId")));
        assertEquals(List.of("急性支气管炎"), recipe.get("diagnosis"));
        List<?> items = (List<?>) recipe.get("items");
        assertEquals("阿莫西林胶囊", ((Map<?, ?>) items.get(0)).get("name"));
        assertEquals("口服，一次2粒，一日3次", ((Map<?, ?>) items.get(0)).get("usages")); // 用法用量页带回的
        assertEquals("3", ((Map<?, ?>) items.get(1)).get("quantity"));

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

        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn); // 知道了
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
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_leftBtn); // 取消

        backend.recipes.setStock("s2", 100);
        backend.recipes.setSale("s1", false);
        a.requestGetInventoryInfo(true);
        await("off shelf", () -> dialogText().length() > 0);
        assertEquals("当前处方中的阿莫西林胶囊已下架，请确认是否继续发送该处方？", dialogText());
        assertTrue(backend.store.recipes.isEmpty());
    }
}
