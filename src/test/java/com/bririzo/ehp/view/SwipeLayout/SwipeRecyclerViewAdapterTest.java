package com.bririzo.ehp.view.SwipeLayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.xiaocoder.android.fw.general.application.XCApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页会话列表的行: 未读数、置顶、免打扰
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XCApplication.class)
public class SwipeRecyclerViewAdapterTest {

    private Activity activity;
    private SwipeRecyclerViewAdapter adapter;
    private FrameLayout parent;

    private static ChatListModel chat(String id, String unread, String top, String shield) {
        ChatListModel m = new ChatListModel();
        m.setSender("1");
        m.setMsgType("1");
        m.setMessageText("你好");
        m.setMsgTime("1700000000000");
        m.setUnReadMessageNum(unread);
        m.setTopSortTime(top);
        m.getUserPatient().setPatientId(id);
        m.getUserPatient().setPatientName("患者" + id);
        m.getUserPatient().setIsShield(shield);
        m.getUserPatient().setConsultPayType("0");
        return m;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XCApplication.lateinit();
        List<ChatListModel> list = new ArrayList<>();
        list.add(chat("1", "5", "1700000000001", "1"));
        list.add(chat("2", "0", "0", "0"));
        list.add(chat("3", "150", "0", "0"));
        adapter = new SwipeRecyclerViewAdapter(activity, 480, 480, list);
        adapter.addHeadView(new View(activity));
        parent = new FrameLayout(activity);
    }

    private View row(int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void bindsUnreadCountPinnedAndMuted() {
        assertEquals(4, adapter.getItemCount());

        View pinnedMuted = row(1);
        assertEquals("5", text(pinnedMuted, R.id.tv_noReadNumber));
        assertEquals(View.VISIBLE, visibility(pinnedMuted, R.id.tv_noReadNumber));
        assertEquals(View.VISIBLE, visibility(pinnedMuted, R.id.iv_roof_placement));
        assertEquals("取消置顶", text(pinnedMuted, R.id.tv_topBtn));
        assertEquals(View.VISIBLE, visibility(pinnedMuted, R.id.iv_chatTroubleFree));
        assertEquals("取消\n免打扰", text(pinnedMuted, R.id.tv_noDisturbingBtn));
        assertEquals("患者1", text(pinnedMuted, R.id.tv_patientName));
        assertEquals("你好", text(pinnedMuted, R.id.tv_lastChatMsg));

        View plain = row(2);
        assertEquals(View.GONE, visibility(plain, R.id.tv_noReadNumber));
        assertEquals(View.GONE, visibility(plain, R.id.iv_roof_placement));
        assertEquals("置顶", text(plain, R.id.tv_topBtn));
        assertEquals(View.GONE, visibility(plain, R.id.iv_chatTroubleFree));
        assertEquals("免打扰", text(plain, R.id.tv_noDisturbingBtn));

        // 超过 99 条显示 99+, 最后一行不显示分割线
        View many = row(3);
        assertEquals("99+", text(many, R.id.tv_noReadNumber));
        assertEquals(View.GONE, visibility(many, R.id.line));
    }
}
