package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.ApplyPrescriptionActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.fragment.ApplyPrescriptionFragment;
import com.bririzo.ehp.view.SignCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 求药：首页 -> 申请处方，待处理里患者的求药，点开为他开处方（签名密码），确认后求药已处理，两个列表刷新 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrugRequestJobTest extends BackendJobTest {

    private static final String PASSWORD = "246810";

    @Test
    public void aRequestOpensAPrescriptionForItsPatientAndIsHandledOnceItIsSent() throws Exception {
        signService("3");
        Store.Doctor doctor = loggedIn("13900005555", "吴医生");
        doctor.realnameStatus = "1";
        doctor.signPasswordHash = DoctorApi.signPasswordHash(doctor, PASSWORD);
        backend.recipes.addDrug("s1", "阿莫西林胶囊", "阿莫西林", "0.25g*24粒", "12.50", 10);
        Store.Patient patient = backend.patients.addPatient(doctor.id, "李四", "L", "1", "30", "北京");
        Map<String, Object> request = backend.patients.askDrugs(patient.id, "阿莫西林胶囊");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main, "申请处方");
        ApplyPrescriptionActivity requests = Robolectric.buildActivity(ApplyPrescriptionActivity.class,
                RecordJobTest.started(main, ApplyPrescriptionActivity.class)).setup().get();
        RecyclerView pending = list(requests, "1"), handled = list(requests, "2");
        await("pending", () -> pending.getAdapter().getItemCount() == 1);
        Screen.show(requests, "drug-requests.png");
        Screen.tap(requests, "李四 男 30岁\n求药：阿莫西林胶囊\n" + request.get("time") + "  待处理");

        Intent open = RecordJobTest.started(requests, RecommendActivity.class);
        assertTrue(open.getBooleanExtra(ApplyPrescriptionActivity.class.getName(), false));
        ActivityController<RecommendActivity> controller = Robolectric.buildActivity(RecommendActivity.class, open).setup();
        RecommendActivity a = controller.get();
        await("prescriptionInit", () -> "李四".equals(((TextView) a.findViewById(R.id.et_name)).getText().toString()));
        Screen.tap(a, "添加药品");
        AllMedicineClassActivity drugs = PrescriptionJobTest.open(a, AllMedicineClassActivity.class);
        PrescriptionJobTest.pick(drugs, 0);
        controller.newIntent(RecordJobTest.started(drugs, RecommendActivity.class));
        PrescriptionJobTest.usage(a, 0, "口服，一次2粒，一日3次");
        PrescriptionJobTest.diagnose(a, "急性支气管炎");
        PrescriptionJobTest.send(a);
        await("sign dialog", () -> ShadowDialog.getLatestDialog() instanceof SignCodeDialog);
        PasswordSignJobTest.pin((SignCodeDialog) ShadowDialog.getLatestDialog(), PASSWORD);

        await("sent, back to the list", a::isFinishing);
        assertEquals("2", request.get("status"));
        assertEquals(request.get("requireId"), backend.store.recipes.get(0).get("requireId"));
        await("lists reloaded", () -> pending.getAdapter().getItemCount() == 0 && handled.getAdapter().getItemCount() == 1);
    }

    private static RecyclerView list(ApplyPrescriptionActivity activity, String status) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (status.equals(f.getArguments().getString(ApplyPrescriptionFragment.class.getName()))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no list " + status);
    }
}
