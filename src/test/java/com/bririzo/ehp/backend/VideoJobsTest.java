package com.bririzo.ehp.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.EditMedicalRecordActivity;
import com.bririzo.ehp.activity.VideoConsultationActivity;
import com.bririzo.ehp.activity.VideoPatientMedicalRecordActivity;
import com.bririzo.ehp.activity.meeting.ui.MeetingMainActivity;
import com.bririzo.ehp.fragment.VideoListFragment;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.view.CallEndedDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** 视频问诊: lists by status, the home count, accept and enter the room, the call-ended dialog, refuse with a reason. */
public class VideoJobsTest extends BackendJobTest {

    private Store.Doctor doctor;
    private Store.VideoConsult video;

    private void twoWaiting() {
        doctor = loggedIn("13800003333", "李医生");
        Store.Patient p = backend.patients.addPatient(doctor.id, "张三", "H", "1", "30", "北京");
        video = backend.patients.askVideo(p.id, "头痛三天", 30, System.currentTimeMillis());
        backend.patients.askVideo(backend.patients.addPatient(doctor.id, "李四", "H", "0", "40", "上海").id, "咳嗽", 20, 0);
    }

    private static RecyclerView waitingList(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment && "1".equals(f.getArguments().getString(VideoListFragment.class.getName()))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no 待接诊 list");
    }

    private VideoPatientMedicalRecordActivity openFirstWaiting() throws InterruptedException {
        FragmentActivity list = Robolectric.buildActivity(VideoConsultationActivity.class).setup().get();
        RecyclerView rv = waitingList(list);
        await("waiting list", () -> rv.getAdapter().getItemCount() == 2);
        assertTrue(((TextView) rv.getChildAt(0)).getText().toString().startsWith("张三  待接诊"));
        Screen.tap(rv.getChildAt(0));
        Intent open = shadowOf(list).getNextStartedActivity();
        VideoPatientMedicalRecordActivity detail =
                Robolectric.buildActivity(VideoPatientMedicalRecordActivity.class, open).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        await("the consult's record", () -> "姓名: 张三".equals(name.getText().toString()));
        return detail;
    }

    @Test
    public void homeCountAndWaitingListReloadOnBroadcast() throws Exception {
        twoWaiting();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        TextView count = ReflectionHelpers.getField(home, "tv_wait_video_num");
        await("home count", () -> "待接诊（2）".equals(count.getText().toString()));

        FragmentActivity activity = Robolectric.buildActivity(VideoConsultationActivity.class).setup().get();
        RecyclerView list = waitingList(activity);
        await("two waiting", () -> list.getAdapter().getItemCount() == 2);
        backend.patients.askVideo(backend.patients.addPatient(doctor.id, "王五", "H", "1", "20", "天津").id, "发热", 20, 0);
        activity.sendBroadcast(new Intent("com.netrain.yyrk.hosptialvideo_consultation"));
        await("reloaded on the broadcast", () -> list.getAdapter().getItemCount() == 3);

        // 后台不在：失败的刷新也结束，页码仍是第一页
        EhpBackend.stop();
        activity.sendBroadcast(new Intent("com.netrain.yyrk.hosptialvideo_consultation"));
        settle();
        assertFalse(((SmartRefreshLayout) list.getParent()).isRefreshing());
        Fragment waiting = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.recyclerView) == list).findFirst().get();
        assertEquals(1, (int) ReflectionHelpers.getField(waiting, "page"));
    }

    @Test
    public void acceptEntersTheRoomAndTheEndedCallLeadsToAPrescription() throws Exception {
        twoWaiting();
        doctor.status = "1";
        VideoPatientMedicalRecordActivity detail = openFirstWaiting();
        Screen.tap(detail.findViewById(R.id.tv_accept));
        Intent[] room = new Intent[1];
        await("entered the room", () -> {
            for (Intent next; room[0] == null && (next = shadowOf(detail).getNextStartedActivity()) != null; ) {
                room[0] = next.getComponent() != null && MeetingMainActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return room[0] != null;
        });
        assertEquals(MeetingMainActivity.class.getName(), room[0].getComponent().getClassName());
        assertEquals(video.id, room[0].getStringExtra("roomId"));
        assertEquals("2", video.status);

        // 医生挂断：房间解散，会议云回调视频服务器，问诊完成
        MeetingMainActivity meeting = Robolectric.buildActivity(MeetingMainActivity.class, room[0]).setup().get();
        Screen.tap(meeting, "挂断");
        await("left the room", meeting::isFinishing);
        assertEquals("5", video.status);
        shadowOf(detail).receiveResult(room[0], shadowOf(meeting).getResultCode(), shadowOf(meeting).getResultIntent());
        await("call ended dialog", () -> ShadowDialog.getLatestDialog() instanceof CallEndedDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog ended = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ended.findViewById(R.id.tv_time)).getText().toString().matches("00:00:\\d\\d")); // 通话时长
        assertEquals("￥30.00", ((TextView) ended.findViewById(R.id.tv_price)).getText().toString()); // 患者付的
        Screen.tap(ended.findViewById(R.id.tv_add_medical_record)); // 这次问诊还没发过病历
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditMedicalRecordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Long.parseLong(video.id), edit.getLongExtra("video_id", 0));
        ended.show();
        Screen.tap(ended.findViewById(R.id.tv_recommend));
        await("prescription", () -> {
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && next.getComponent() != null && AllMedicineClassActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void refuseNeedsAReasonFromTheList() throws Exception {
        twoWaiting();
        VideoPatientMedicalRecordActivity detail = openFirstWaiting();
        Screen.tap(detail.findViewById(R.id.tv_refuse));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ListView reasons = (ListView) content.getChildAt(1);
        View confirm = ((ViewGroup) content.getChildAt(2)).getChildAt(1);
        await("reasons", () -> reasons.getCount() == 3);
        Screen.tap(confirm); // nothing chosen: nothing sent
        settle();
        assertEquals("1", video.status);

        Screen.tapItem(reasons, 1);
        Screen.tap(confirm);
        TextView status = detail.findViewById(R.id.tv_status);
        await("refused", () -> "已取消".equals(status.getText().toString()));
        assertEquals("4", video.status);
        assertEquals("病情不适合视频问诊", video.refuseReason);
    }
}
