package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.util.RecomMedicineHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** 处方病历的卡片：发出的处方审核后卡片到医生的会话，医生点查看处方，作废，再重新开方 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordCardJobTest extends ChatJobTest {

    @Test
    public void theCardOpensThePrescriptionToVoidAndPrescribeAgain() throws Exception {
        Store.Doctor d = loggedIn("13900007777", "王医生");
        d.status = "1";
        online(d);
        backend.recipes.addDrug("s1", "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "12.50", 10);
        Store.Patient patient = backend.patients.addPatient(doctor.id, "赵六", "Z", "0", "28", "上海");
        backend.patients.write(patient.id, "复诊开药");
        ChatDetailActivity chat = openWithSession(patient.id).get();
        String recomId = RecordJobTest.earlierPrescription(doctor, patient);
        backend.recipes.review(recomId, true, "审核通过");
        await("the card in the chat", () -> shown(chat).stream().anyMatch(m -> "10005".equals(m.getMsgType())));
        Screen.show(chat, "record-card.png");

        Screen.tap(chat, "查看处方");
        CaseRecipeDetailActivity detail = Robolectric.buildActivity(CaseRecipeDetailActivity.class,
                started(CaseRecipeDetailActivity.class)).setup().get();
        Screen.show(detail, "recipe-detail.png");
        Screen.tap(detail, "作废处方");
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screen.tap(Screen.find(confirm.getWindow().getDecorView(), "确定"));
        await("voided", () -> Screen.texts(detail).contains("重新修改处方"));
        assertEquals("1", backend.recipes.recipe(recomId).get("invalid"));

        Screen.tap(detail, "重新修改处方");
        started(RecommendActivity.class);
        PatientDrugInfo info = RecomMedicineHelper.getInstance().getXC_patientDrugInfo();
        assertEquals("阿莫西林胶囊", info.getList().get(0).getName());
        assertEquals(recomId, info.getRecommendInfo().getOriginRecom());
    }
}
