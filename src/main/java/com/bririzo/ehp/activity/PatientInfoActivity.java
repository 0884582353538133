package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * 患者档案
 */
public class PatientInfoActivity extends DBActivity {

    private ChatModel chatModel;
    private String patientId;

    @Override
    public void initWidgets() {
        chatModel = (ChatModel) getIntent().getSerializableExtra("chat_params_model");
        patientId = getIntent().getStringExtra("patientId");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
