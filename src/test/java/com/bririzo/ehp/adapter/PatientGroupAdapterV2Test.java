package com.bririzo.ehp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.bririzo.ehp.Screen;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.application.XCApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 患者列表: 字母索引跳到分组的位置, 长按患者回调
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XCApplication.class)
public class PatientGroupAdapterV2Test {

    private static List<ChatModel> patients(int n) {
        List<ChatModel> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ChatModel m = new ChatModel();
            m.getUserPatient().setPatientName("p" + i);
            list.add(m);
        }
        return list;
    }

    @Test
    public void letterJumpsToItsGroupAndLongPressReportsThePatient() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XCApplication.lateinit();
        List<List<ChatModel>> children = new ArrayList<>(Arrays.asList(patients(2), patients(1), patients(3)));
        PatientGroupAdapterV2 adapter = new PatientGroupAdapterV2(children, new ArrayList<>(Arrays.asList("A", "B", "D")), 300, activity);
        adapter.updateABCPosition();
        assertEquals(Integer.valueOf(0), adapter.getPositionFromLetter("A"));
        assertEquals(Integer.valueOf(3), adapter.getPositionFromLetter("B"));
        assertEquals(Integer.valueOf(5), adapter.getPositionFromLetter("D"));
        assertNull(adapter.getPositionFromLetter("C"));

        // 与展开后的列表一致
        ExpandableListView listView = new ExpandableListView(activity);
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        assertEquals(5, listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)));

        final Object[] pressed = new Object[3];
        adapter.setOnLongClickItem((patientBean, group, position) -> {
            pressed[0] = patientBean;
            pressed[1] = group;
            pressed[2] = position;
        });
        activity.setContentView(listView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 列表排好
        Screen.longTap(listView.getChildAt(7)); // D组第2个
        assertSame(children.get(2).get(1), pressed[0]);
        assertEquals(2, pressed[1]);
        assertEquals(1, pressed[2]);
    }
}
