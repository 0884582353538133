package com.bririzo.ehp.activity.meeting.ui;

import android.app.Activity;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.MeetingHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频问诊的会议房间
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
    }

    @Override
    public void onNetRefresh() {
    }
}
