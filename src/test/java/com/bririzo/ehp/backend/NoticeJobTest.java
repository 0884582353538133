package com.bririzo.ehp.backend;

import static com.bririzo.ehp.backend.EhpBackend.list;
import static com.bririzo.ehp.backend.EhpBackend.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.PaActivity;
import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;

import java.util.Map;

/** The platform's notices over MQTT: a new patient (t=1), a platform and an account notice (t=2, t=3), logs asked for (t=8). */
public class NoticeJobTest extends ChatJobTest {

    private static Map<String, Object> log(String doctorId) {
        synchronized (backend.store) {
            return backend.store.logs.stream().filter(l -> doctorId.equals(l.get("doctorId"))).findFirst().orElse(null);
        }
    }

    @Test
    public void noticesReachTheHomeListAndTheLogsAreUploaded() throws Exception {
        online("13800005005", "周医生");
        Store.Patient a = backend.patients.addPatient(doctor.id, "陈一", "C", "1", "30", "北京");
        Store.Patient b = backend.patients.addPatient(doctor.id, "林二", "L", "0", "31", "北京");
        await("new patients", () -> (a.id + "," + b.id).equals(UtilSP.getNewPatientIds()));
        await("patient sum", () -> "2".equals(UtilSP.getPatientSum())); // 患者列表的回答也写它

        String now = String.valueOf(System.currentTimeMillis());
        String link = backend.store.filesRoot + "/files/notice.html";
        backend.patients.notice(doctor.id, "2", map("title", "平台公告", "content", "五一放假安排", "time", now,
                "linkUrl", link, "topic", "t-51", "headImg", ""));
        backend.patients.notice(doctor.id, "3", map("title", "账号通知", "content", "您的认证已通过", "time", now,
                "status", "1", "headImg", ""));
        ChatListDB listDb = ChatListDB.getInstance(main.get(), doctor.id);
        await("notices in the shown home list", () -> row(ChatListDB.ACCOUNT_ID) != null && row(ChatListDB.NOTICE_ID) != null);
        assertEquals("1", UtilSP.getAuthStatus());
        assertTrue(MainActivity.isPubNotice);

        assertEquals(2, listDb.getSysMessageUnreadRecordCount());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.iv_more_dot).getVisibility());
        View notice = row(ChatListDB.NOTICE_ID);
        assertEquals("平台公告", text(notice, R.id.tv_patientName));
        assertEquals("五一放假安排", text(notice, R.id.tv_lastChatMsg));
        Screen.tap(notice.findViewById(R.id.rel_contentLayout));
        assertEquals(link, ((WebviewBean) started(WebViewActivity.class).getSerializableExtra("webviewBean")).url);
        View account = row(ChatListDB.ACCOUNT_ID);
        assertEquals("您的认证已通过", text(account, R.id.tv_lastChatMsg));
        Screen.tap(account.findViewById(R.id.rel_contentLayout));
        started(PaActivity.class);
        assertEquals("0", listDb.getPatientInfo(ChatListDB.ACCOUNT_ID).getUnReadMessageNum());

        // 平台要日志：收到的mqtt消息记录上传
        backend.patients.notice(doctor.id, "8", map("email", list("ops@ehp.test"), "type", "1"));
        await("logs uploaded", () -> log(doctor.id) != null);
        Map<String, Object> log = log(doctor.id);
        assertEquals("ops@ehp.test", log.get("logEmail"));
        assertTrue(String.valueOf(log.get("logData")), String.valueOf(log.get("logData")).contains("五一放假安排"));
    }
}
