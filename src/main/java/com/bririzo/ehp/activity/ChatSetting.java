package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * 聊天窗口设置
 */
public class ChatSetting extends DBActivity {

    private ChatModel chatModel;

    @Override
    public void initWidgets() {
        chatModel = (ChatModel) getIntent().getSerializableExtra("chat_params_model");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
