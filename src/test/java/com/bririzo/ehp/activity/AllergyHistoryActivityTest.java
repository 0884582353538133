package com.bririzo.ehp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.model.record.CaseInitBean;
import com.bririzo.ehp.view.TitleCommonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 过敏史：病历里已有的过敏、家族、既往史合并成一段，保存后带回病历；太短或带表情的不保存
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EHPApplication.class)
public class AllergyHistoryActivityTest {

    private final Activity record = Robolectric.buildActivity(Activity.class).setup().get();

    private AllergyHistoryActivity open(String allergy, CaseInitBean bean) {
        AllergyHistoryActivity.actionStart(record, allergy, bean);
        Intent intent = shadowOf(record).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AllergyHistoryActivity.class, intent).setup().get();
    }

    private static void save(AllergyHistoryActivity a) {
        Screen.tap(((TitleCommonLayout) a.findViewById(R.id.title_common_layout)).getXc_id_titlebar_right2_layout());
    }

    @Test
    public void recordHistoriesMergedAndReturnedOnSave() {
        CaseInitBean bean = new CaseInitBean();
        bean.setMedicAllergys("青霉素过敏");
        bean.setPastDiseases("高血压");
        AllergyHistoryActivity a = open("", bean);
        assertEquals("青霉素过敏\n高血压", ((EditText) a.findViewById(R.id.sx_id_past_edit)).getText().toString());

        save(a);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("青霉素过敏\n高血压", result.getStringExtra("allergyHistory"));
        assertTrue(((CaseInitBean) result.getSerializableExtra("CaseInitBean")).isSaveAllergy());
    }

    @Test
    public void tooShortOrEmojiTextIsNotSaved() {
        AllergyHistoryActivity a = open("", new CaseInitBean());
        EditText et = a.findViewById(R.id.sx_id_past_edit);
        et.setText("无");
        save(a);
        assertEquals("输入内容小于3个字符，请重新输入", ShadowToast.getTextOfLatestToast());
        et.setText("海鲜过敏\uD83D\uDE00");
        save(a);
        assertEquals("不能输入表情", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
