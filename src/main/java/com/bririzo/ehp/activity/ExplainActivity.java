package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.record.DrRecordVOBean;

/**
 * 处方详解
 */
public class ExplainActivity extends DBActivity {

    private String explainFlag;
    private ChatModel chatModel;
    private String caseType;
    private DrRecordVOBean drRecordVOBean;

    @Override
    public void initWidgets() {
        explainFlag = getIntent().getStringExtra("explainFlag");
        chatModel = (ChatModel) getIntent().getSerializableExtra("recommend_chat");
        caseType = getIntent().getStringExtra("caseType");
        drRecordVOBean = (DrRecordVOBean) getIntent().getSerializableExtra("drRecordVOBean");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
