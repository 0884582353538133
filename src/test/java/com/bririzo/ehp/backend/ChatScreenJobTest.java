package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.adapter.ChatAdapter;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The chat screen: a patient's messages over MQTT in the home list and in the open chat. */
public class ChatScreenJobTest extends ChatJobTest {

    static List<ChatModel> shown(ChatDetailActivity chat) {
        ChatAdapter adapter = ReflectionHelpers.getField(chat, "adapter");
        return adapter == null ? java.util.Collections.emptyList() : adapter.getList();
    }

    static boolean shows(ChatDetailActivity chat, String text) {
        return shown(chat).stream().anyMatch(m -> text.equals(m.getMessageText()));
    }

    /** Clicks the home list's row of a patient; returns the chat screen it opens. */
    ActivityController<ChatDetailActivity> openFromHome(String patientId) throws Exception {
        row(patientId).findViewById(R.id.rel_contentLayout).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup();
    }

    @Test
    public void patientMessagesReachTheHomeListWithItsBadgeAndTheOpenChat() throws Exception {
        online("13800005001", "王医生");
        Store.Patient p = backend.patients.addPatient(doctor.id, "周五", "Z", "1", "40", "北京");
        backend.patients.write(p.id, "医生您好，我头痛");
        backend.patients.write(p.id, "两天了");
        ChatListDB listDb = ChatListDB.getInstance(main.get(), doctor.id);
        await("unread 2", () -> "2".equals(listDb.getChatStatus(p.id).getUnReadMessageNum()));

        main.pause().resume(); // 回到首页时刷新列表和角标
        View row = row(p.id);
        assertEquals("两天了", ((TextView) row.findViewById(R.id.tv_lastChatMsg)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_noReadNumber)).getText().toString());
        assertEquals("2", ((TextView) main.get().findViewById(R.id.main_tab_home_bubble)).getText().toString());

        ActivityController<ChatDetailActivity> chat = openFromHome(p.id);
        await("history in the chat", () -> shows(chat.get(), "医生您好，我头痛") && shows(chat.get(), "两天了"));
        assertEquals("0", listDb.getChatStatus(p.id).getUnReadMessageNum());

        backend.patients.write(p.id, "还有点发烧");
        await("new message in the open chat", () -> shows(chat.get(), "还有点发烧"));
        assertEquals("0", listDb.getChatStatus(p.id).getUnReadMessageNum()); // 正在与该患者聊天
        chat.pause().stop().destroy();
    }
}
