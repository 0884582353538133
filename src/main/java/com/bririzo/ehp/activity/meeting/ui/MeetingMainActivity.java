package com.bririzo.ehp.activity.meeting.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.meeting.model.TRTCMeeting;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.MeetingHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频问诊的会议房间：挂断时结束房间，RESULT_OK 返回（调用页面再查问诊状态）
 */
public class MeetingMainActivity extends DBActivity {

    private String caseId;
    private String diseaseId;
    private String roomId;
    private String userId;
    private String userName;
    private String userAvatar;
    private ArrayList<MeetingHistoryModel> history;
    private boolean flag;

    /**
     * 进入房间，返回时以requestCode回到调用页面
     *
     * @param history 房间里的历史消息
     * @param flag    调用方传false
     */
    public static void enterRoom(Activity activity, String caseId, String diseaseId, String roomId, String userId,
                                 String userName, String userAvatar, List<MeetingHistoryModel> history,
                                 boolean flag, int requestCode) {
        Intent intent = new Intent(activity, MeetingMainActivity.class);
        intent.putExtra("caseId", caseId);
        intent.putExtra("diseaseId", diseaseId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userAvatar", userAvatar);
        intent.putParcelableArrayListExtra("history", history == null ? null : new ArrayList<>(history));
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_meeting_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        Intent intent = getIntent();
        caseId = intent.getStringExtra("caseId");
        diseaseId = intent.getStringExtra("diseaseId");
        roomId = intent.getStringExtra("roomId");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        userAvatar = intent.getStringExtra("userAvatar");
        history = intent.getParcelableArrayListExtra("history");
        flag = intent.getBooleanExtra("flag", false);
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_hang_up).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        TRTCMeeting.sharedInstance(this).destroyMeeting(Integer.parseInt(roomId), (code, msg) -> {
            setResult(RESULT_OK);
            myFinish();
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
