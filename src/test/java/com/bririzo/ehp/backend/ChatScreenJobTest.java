package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.view.ChatBottomLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The chat screen: a patient's messages over MQTT in the home list and in the open chat. */
public class ChatScreenJobTest extends ChatJobTest {

    @Test
    public void aNewPatientAndHisMessagesReachTheShownHomeListWithItsBadgeAndTheOpenChat() throws Exception {
        online("13800005001", "王医生");
        Store.Patient p = backend.patients.addPatient(doctor.id, "周五", "Z", "1", "40", "北京");
        backend.patients.write(p.id, "医生您好，我头痛");
        backend.patients.write(p.id, "两天了");
        TextView bubble = main.get().findViewById(R.id.main_tab_home_bubble);
        await("the new patient's row and badge in the shown home list", () -> "2".equals(bubble.getText().toString())
                && row(p.id) != null && "周五".equals(text(row(p.id), R.id.tv_patientName)));
        // 角标与行各读一次库：行等它自己的
        await("the row's last message and count", () -> "两天了".equals(text(row(p.id), R.id.tv_lastChatMsg))
                && "2".equals(text(row(p.id), R.id.tv_noReadNumber)));

        ActivityController<ChatDetailActivity> chat = openFromHome(p.id);
        assertTrue(Screen.texts(chat.get()).contains("周五"));
        ChatListDB listDb = ChatListDB.getInstance(main.get(), doctor.id);
        await("history in the chat", () -> shows(chat.get(), "医生您好，我头痛") && shows(chat.get(), "两天了"));
        assertEquals("0", listDb.getChatStatus(p.id).getUnReadMessageNum());

        backend.patients.write(p.id, "还有点发烧");
        await("new message in the open chat", () -> shows(chat.get(), "还有点发烧"));
        assertEquals("0", listDb.getChatStatus(p.id).getUnReadMessageNum()); // 正在与该患者聊天
        Object photo = ((Map<?, ?>) backend.patients.photo(p.id, new byte[]{(byte) 0xFF, (byte) 0xD8, 7}).get("content")).get("path");
        await("patient's photo in the open chat", () -> shown(chat.get()).stream()
                .anyMatch(m -> photo.equals(m.getChatModelPhoto().getPhotoHttpUri())));
        chat.pause().stop().destroy();
    }

    /** The doctor's messages the backend kept for a patient, of a type. */
    Map<String, Object> sent(String patientId, int type) {
        synchronized (backend.store) {
            for (Map<String, Object> m : backend.store.messages) {
                Object to = ((Map<?, ?>) m.get("to")).get("id");
                if (patientId.equals(String.valueOf(to)) && String.valueOf(type).equals(String.valueOf(m.get("type")))) {
                    return m;
                }
            }
        }
        return null;
    }

    @Test
    public void sendsTextPhotoAndVoice() throws Exception {
        online("13800005002", "李医生");
        shadowOf(main.get().getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        Store.Patient p = backend.patients.addPatient(doctor.id, "吴六", "W", "0", "33", "上海");
        backend.patients.write(p.id, "在吗");
        await("row", () -> row(p.id) != null);
        ChatDetailActivity chat = openFromHome(p.id).get();
        ChatBottomLayout bottom = bottom(chat);

        bottom.getXc_id_chat_bottom_edittext_input().setText("请描述一下症状");
        Screen.tap(chat, "发送");
        await("text kept by the backend", () -> sent(p.id, 1) != null);
        assertEquals("请描述一下症状", sent(p.id, 1).get("content"));
        assertEquals("", bottom.getXc_id_chat_bottom_edittext_input().getText().toString());

        // 相册选的图片：上传后以其地址发出
        Screen.tap(chat, "图片");
        FilingJobTest.album(chat, shadowOf(chat).getNextStartedActivityForResult().intent, "tongue.jpg");
        await("photo sent", () -> sent(p.id, 2) != null);
        String url = (String) ((Map<?, ?>) sent(p.id, 2).get("content")).get("path");
        assertTrue(url, url.startsWith(backend.store.filesRoot + Store.FILES));

        // 按住说话1.2秒
        Screen.tap(bottom.getXc_d_chat_bottom_recoder_imageview());
        View button = bottom.getXc_id_chat_bottom_recoder_button();
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1200);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        await("voice sent", () -> sent(p.id, 4) != null);
        assertEquals("1", String.valueOf(((Map<?, ?>) sent(p.id, 4).get("content")).get("timeLength")));
        assertTrue(String.valueOf(((Map<?, ?>) sent(p.id, 4).get("content")).get("path")).endsWith(".mp3"));
        await("all three sent", () -> shown(chat).stream().filter(m -> "0".equals(m.getSender()))
                .allMatch(m -> "1".equals(m.getIsSendSuccess())) && shown(chat).size() == 4);
    }

    @Test
    public void historyPagesThroughLocalThenServerMessagesAndDraftsAreKeptPerPatient() throws Exception {
        Store.Doctor d = loggedIn("13800005003", "赵医生");
        Store.Patient p = backend.patients.addPatient(d.id, "郑七", "Z", "1", "50", "天津");
        Store.Patient other = backend.patients.addPatient(d.id, "冯八", "F", "0", "20", "天津");
        for (int i = 1; i <= 25; i++) { // 医生不在线时患者发的，本地没有
            backend.patients.write(p.id, "第" + i + "条");
            Thread.sleep(2);
        }
        backend.patients.write(other.id, "你好");
        online(d);
        backend.patients.write(p.id, "第26条"); // 在线时收到，存在本地
        await("kept locally", () -> row(p.id) != null && "第26条".equals(text(row(p.id), R.id.tv_lastChatMsg)));

        ActivityController<ChatDetailActivity> chat = openFromHome(p.id);
        await("local page", () -> shown(chat.get()).size() == 1);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(
                ReflectionHelpers.getField(chat.get(), "refreshListview"), "mListener");
        pull.onRefresh(); // 下拉：更早的一页，本地没有了，取服务器的
        await("server page", () -> shown(chat.get()).size() == 21);
        assertEquals("第6条", shown(chat.get()).get(0).getMessageText());
        pull.onRefresh();
        await("older server page", () -> shown(chat.get()).size() == 26);
        assertEquals("第1条", shown(chat.get()).get(0).getMessageText());
        assertEquals("第26条", shown(chat.get()).get(25).getMessageText());

        // 草稿：离开时存下，再进来还在；别的患者的输入框是空的
        bottom(chat.get()).getXc_id_chat_bottom_edittext_input().setText("明天复查");
        chat.pause().stop().destroy();
        ActivityController<ChatDetailActivity> again = openFromHome(p.id);
        assertEquals("明天复查", input(again.get()));
        again.pause().stop().destroy();
        ActivityController<ChatDetailActivity> second = openWithSession(other.id);
        assertEquals("", input(second.get()));
        second.pause().stop().destroy();
    }
}
