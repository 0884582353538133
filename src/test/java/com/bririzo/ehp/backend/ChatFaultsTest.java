package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

import com.xiaocoder.android.fw.general.db.HttpBeanDb;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Where the chat's jobs stop: another patient's message, a send or a mute the server refuses. */
public class ChatFaultsTest extends ChatJobTest {

    private Store.Patient p, q;
    private ChatListDB rows() {
        return ChatListDB.getInstance(main.get(), doctor.id);
    }

    private void twoPatientsWrite() throws Exception {
        online("13800005010", "褚医生");
        p = backend.patients.addPatient(doctor.id, "卫一", "W", "1", "60", "苏州");
        q = backend.patients.addPatient(doctor.id, "蒋二", "J", "0", "61", "苏州");
        backend.patients.write(p.id, "在吗");
        await("row", () -> row(p.id) != null);
    }

    @Test
    public void theOpenChatIgnoresOtherPatientsAndAFailedSendIsMarkedAndResent() throws Exception {
        twoPatientsWrite();
        ChatDetailActivity chat = openFromHome(p.id).get();
        backend.patients.write(q.id, "我也在");
        await("other patient's message counted", () -> "1".equals(rows().getChatStatus(q.id).getUnReadMessageNum()));
        settle();
        assertFalse(shows(chat, "我也在"));

        backend.store.patients.get(p.id).deleted = true; // 患者已不在服务器上
        bottom(chat).getXc_id_chat_bottom_edittext_input().setText("收到");
        Screen.tap(chat, "发送");
        ChatModel[] sent = new ChatModel[1];
        await("marked failed", () -> (sent[0] = shown(chat).stream().filter(m -> "收到".equals(m.getMessageText()))
                .findFirst().orElse(null)) != null && "0".equals(sent[0].getIsSendSuccess()));
        assertEquals("患者不存在", ShadowToast.getTextOfLatestToast());

        backend.store.patients.get(p.id).deleted = false;
        ListView list = ReflectionHelpers.getField(chat, "chatListview");
        list.setSelection(shown(chat).indexOf(sent[0]));
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(list.getChildAt(shown(chat).indexOf(sent[0]) - list.getFirstVisiblePosition())
                .findViewById(R.id.xc_id_chat_right_net_fail_hint_imageview)); // 重发
        await("resent", () -> shown(chat).stream().anyMatch(m -> "收到".equals(m.getMessageText()) && "1".equals(m.getIsSendSuccess())));
        assertEquals(1, shown(chat).stream().filter(m -> "收到".equals(m.getMessageText())).count());
    }

    @Test
    public void aMuteTheServerRefusesChangesNothing() throws Exception {
        twoPatientsWrite();
        backend.store.patients.get(p.id).deleted = true;
        Screen.tap(row(p.id).findViewById(R.id.tv_noDisturbingBtn));
        await("answered", () -> new HttpBeanDb(main.get()).queryAllByIdDesc().stream()
                .anyMatch(h -> h.getUrl().endsWith("/shield/set") && !"0".equals(h.getCode())));
        settle();
        assertEquals("0", rows().getChatStatus(p.id).getUserPatient().getIsShield());
        assertEquals(View.GONE, row(p.id).findViewById(R.id.iv_chatTroubleFree).getVisibility());
    }
}
