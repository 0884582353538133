package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.fragment.AllPatientListFragment;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** 患者 tab: the A–Z list from patient_my, a patient deleted by long press; the saved list when the backend is away. */
public class PatientsJobTest extends BackendJobTest {

    @Test
    public void lettersListAndLongPressDelete() throws Exception {
        Store.Doctor doctor = loggedIn("13800004444", "孙医生");
        Store.Patient liu = backend.patients.addPatient(doctor.id, "刘一", "L", "1", "8", "北京");
        backend.patients.addPatient(doctor.id, "欧阳娜娜", "", "0", "9", "上海"); // 没给字母（/patients/add 不带letter）：取自名字
        backend.patients.addPatient(doctor.id, "李三", "L", "1", "40", "天津");
        AllPatientListFragment tab = patientsTab();
        await("A-Z list", () -> Arrays.asList("L", "O").equals(letters(tab)));
        assertEquals("共3名患者", footer(tab));

        View row = find(tab.getView(), "刘一  男 8");
        Screen.longTap(row);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除患者:刘一？", dialog.tv_content.getText().toString());
        Screen.tap(dialog.tv_rightBtn);
        await("deleted at the backend", () -> backend.store.patients.get(liu.id).deleted);
        await("list without him", () -> "共2名患者".equals(footer(tab)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", UtilSP.getPatientSum());
    }

    @Test
    public void refusedDeleteKeepsThePatientAndAnAbsentBackendShowsTheSavedList() throws Exception {
        Store.Doctor doctor = loggedIn("13800005555", "周医生");
        Store.Patient wu = backend.patients.addPatient(doctor.id, "吴四", "W", "1", "50", "杭州");
        AllPatientListFragment tab = patientsTab();
        await("list", () -> "共1名患者".equals(footer(tab)));
        await("list saved", () -> UtilSP.getContactsList().contains("吴四"));

        // 已被别处删除：后台拒绝，本地不删
        synchronized (backend.store) {
            wu.deleted = true;
        }
        Screen.longTap(find(tab.getView(), "吴四  男 50"));
        Screen.tap(((CommonDialog) ShadowDialog.getLatestDialog()).tv_rightBtn);
        settle();
        assertFalse("删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", UtilSP.getPatientSum());

        // 后台不在：显示保存的列表
        EhpBackend.stop();
        tab.requestPatientABC(false);
        settle();
        assertEquals(List.of("W"), letters(tab));
        assertTrue(find(tab.getView(), "吴四  男 50").isShown());
    }

    private static AllPatientListFragment patientsTab() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.main_tab_patient));
        return (AllPatientListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(AllPatientListFragment.class.getSimpleName());
    }

    private static List<String> letters(AllPatientListFragment tab) {
        return ReflectionHelpers.getField(tab, "parentList");
    }

    private static String footer(AllPatientListFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.tv_patient_cout)).getText().toString();
    }

    /** The shown view (a patient's row) holding a text, laid out by the list. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
