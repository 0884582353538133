package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatListDB;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The session in the chat: its remaining time and the inquirer (serverTimeAndStatus), and its end (notice t=4). */
public class SessionJobTest extends ChatJobTest {

    private static String text(ChatDetailActivity chat, String field) {
        return ((TextView) ReflectionHelpers.getField(chat, field)).getText().toString();
    }

    private static int visibility(ChatDetailActivity chat, String field) {
        return ((View) ReflectionHelpers.getField(chat, field)).getVisibility();
    }

    @Test
    public void openSessionCountsDownAndEndsWhenThePlatformEndsIt() throws Exception {
        online("13800005004", "钱医生");
        Store.Patient p = backend.patients.addPatient(doctor.id, "孙九", "S", "1", "28", "南京");
        backend.patients.write(p.id, "医生好");
        backend.patients.pay(p.id, 30);
        await("row", () -> row(p.id) != null);
        ChatDetailActivity chat = openFromHome(p.id).get();
        chat.onWindowFocusChanged(true);

        View timeLayout = ReflectionHelpers.getField(chat, "timeLayout");
        await("remaining time", () -> timeLayout.getVisibility() == View.VISIBLE
                && ((TextView) ReflectionHelpers.getField(timeLayout, "tv_time")).getText().toString().startsWith("距离结束还剩"));
        await("inquirer and fee shown", () -> Screen.texts(chat).containsAll(Arrays.asList("就诊人：孙九", "关系：本人",
                "当前咨询-¥30.00")));

        Store.Session s = backend.patients.endSession(p.id);
        await("session end shown", () -> visibility(chat, "sessionEndLayout") == View.VISIBLE);
        assertEquals(View.GONE, visibility(chat, "bottombar"));
        assertTrue(text(chat, "sessionEndNoticeTextView"), text(chat, "sessionEndNoticeTextView").startsWith("本次咨询结束"));
        assertEquals("1", ChatListDB.getInstance(chat, doctor.id).getPatientInfo(p.id).getSessionLifeCycle());
        assertEquals(String.valueOf(s.end), ChatListDB.getInstance(chat, doctor.id).getPatientInfo(p.id).getSessionEndTime());
    }
}
