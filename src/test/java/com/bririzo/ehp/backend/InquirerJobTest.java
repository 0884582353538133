package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bririzo.ehp.model.InquirerInfoBean;
import com.bririzo.ehp.util.InquirerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话打开时取问诊信息（/patient/inquirer/detail），按患者缓存，开处方时用它的问诊id；取不到时缓存清掉
 */
public class InquirerJobTest extends BackendJobTest {

    private final List<Object> answers = new ArrayList<>();

    private InquirerUtils.HttpHandler handler() {
        return new InquirerUtils.HttpHandler() {
            public void onSuccess(InquirerInfoBean bean) {
                answers.add(bean);
            }

            public void onFailure() {
                answers.add("failure");
            }

            public void onFinish() {
            }
        };
    }

    @Test
    public void inquiryOfTheSessionIsKeptForThePrescription() throws Exception {
        Store.Doctor d = loggedIn("13700137000", "孙医生");
        Store.Patient p = backend.patients.addPatient(d.id, "周七", "Z", "1", "40", "杭州");
        backend.patients.write(p.id, "孩子头疼两天");
        Store.Session s = backend.patients.askFor(p.id, "周小七", "1", "6", "子女"); // 为孩子问诊
        String sessionId = s.id;
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();

        InquirerUtils.requestInquirer(chat, p.id, sessionId, handler());
        await("inquirer", () -> answers.size() == 1);
        assertEquals("周小七", ((InquirerInfoBean) answers.get(0)).getName());
        assertEquals(String.valueOf(s.inquirer.get("inquirerId")), InquirerUtils.getInquirerId(p.id));

        InquirerUtils.requestInquirer(chat, p.id, "404", handler());
        await("no session", () -> answers.size() == 2);
        assertEquals("failure", answers.get(1));
        assertNull(InquirerUtils.getInquirerInfoBean(p.id));
    }
}
