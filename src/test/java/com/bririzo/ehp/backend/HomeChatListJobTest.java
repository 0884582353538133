package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.db.im.ChatListDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

/** Pin, mute (/shield/set) and delete in the home chat list. */
public class HomeChatListJobTest extends ChatJobTest {

    private ChatListDB listDb;

    private String firstRow() {
        return listDb.getImRecord().get(0).getUserPatient().getPatientId();
    }

    /** A patient writes; whether the app vibrated for it (the main looper's clock kept still, the 300 ms not over). */
    private boolean rings(Store.Patient p, String text) throws Exception {
        Vibrator vibrator = (Vibrator) main.get().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        String before = listDb.getChatStatus(p.id).getUnReadMessageNum();
        backend.patients.write(p.id, text);
        for (int i = 0; i < 500 && Objects.equals(before, listDb.getChatStatus(p.id).getUnReadMessageNum()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(vibrator).isVibrating();
    }

    @Test
    public void pinMuteAndDelete() throws Exception {
        online("13800005009", "冯医生");
        listDb = ChatListDB.getInstance(main.get(), doctor.id);
        Store.Patient a = backend.patients.addPatient(doctor.id, "甲", "J", "1", "30", "北京");
        Store.Patient b = backend.patients.addPatient(doctor.id, "乙", "Y", "1", "31", "北京");
        assertTrue(rings(a, "一"));
        assertTrue(rings(b, "二"));
        assertEquals(b.id, firstRow());

        Screen.tap(row(a.id).findViewById(R.id.tv_topBtn)); // 置顶
        assertEquals(a.id, firstRow());
        assertEquals("取消置顶", text(row(a.id), R.id.tv_topBtn));
        assertEquals(View.VISIBLE, row(a.id).findViewById(R.id.iv_roof_placement).getVisibility());

        Screen.tap(row(a.id).findViewById(R.id.tv_noDisturbingBtn)); // 免打扰
        await("muted", () -> "1".equals(listDb.getChatStatus(a.id).getUserPatient().getIsShield()));
        assertEquals("已开启免打扰", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.patients.get(a.id).shield);
        assertEquals(View.VISIBLE, row(a.id).findViewById(R.id.iv_chatTroubleFree).getVisibility());
        assertFalse(rings(a, "三"));
        assertTrue(rings(b, "四"));
        Screen.tap(row(a.id).findViewById(R.id.tv_noDisturbingBtn));
        await("unmuted", () -> "0".equals(listDb.getChatStatus(a.id).getUserPatient().getIsShield()));
        assertFalse(backend.store.patients.get(a.id).shield);
        assertEquals(a.id, firstRow()); // 仍置顶

        Screen.tap(row(b.id).findViewById(R.id.tv_deleteBtn)); // 删除
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(row(b.id));
        TextView bubble = main.get().findViewById(R.id.main_tab_home_bubble);
        assertEquals("2", bubble.getText().toString()); // 甲的两条未读
    }
}
