package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * 聊天窗口的患者设置
 */
public class ChatSettingActivity extends DBActivity {

    private ChatModel patientInfo;
    private String chatFrom;

    @Override
    public void initWidgets() {
        patientInfo = (ChatModel) getIntent().getSerializableExtra("chatSettingPatientInfo");
        chatFrom = getIntent().getStringExtra("chatFrom");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
