package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.MyDiagnosisAndTreatmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** 我的问诊: this month's consults, ten a page, the month's fees summed; the free ones only. */
public class DiagnosisListJobTest extends BackendJobTest {

    @Test
    public void pagedListOfThisMonthsConsultsAndTheFreeOnes() throws Exception {
        Store.Doctor doctor = loggedIn("13800002222", "王医生");
        for (int i = 0; i < 12; i++) {
            Store.Patient p = backend.patients.addPatient(doctor.id, "患者" + i, "H", "1", "30", "北京");
            backend.patients.write(p.id, "咳嗽" + i);
            if (i > 0) {
                backend.patients.pay(p.id, 20);
            }
        }
        MyDiagnosisAndTreatmentActivity activity =
                Robolectric.buildActivity(MyDiagnosisAndTreatmentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_my_diagnosis_list);
        TextView sum = activity.findViewById(R.id.tv_accumulated_expenses);
        await("first page", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("220", sum.getText().toString());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().contains("￥20.00"));

        ReflectionHelpers.callInstanceMethod(activity, "requestData",
                ReflectionHelpers.ClassParameter.from(int.class, 2), ReflectionHelpers.ClassParameter.from(int.class, 10));
        await("second page appended", () -> list.getAdapter().getItemCount() == 12);

        PopupWindow screen = ReflectionHelpers.getField(activity, "mScreenPopupWindow");
        ((ViewGroup) screen.getContentView()).getChildAt(1).performClick();
        await("free consults only", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("0", sum.getText().toString());
    }
}
