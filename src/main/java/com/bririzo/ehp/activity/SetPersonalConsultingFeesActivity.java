package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * 分别设置咨询费
 */
public class SetPersonalConsultingFeesActivity extends DBActivity {

    private ChatModel chatModel;

    @Override
    public void initWidgets() {
        chatModel = (ChatModel) getIntent().getSerializableExtra("patient_info");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
