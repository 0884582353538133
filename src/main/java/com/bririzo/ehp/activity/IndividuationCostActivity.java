package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * 个性化诊费
 */
public class IndividuationCostActivity extends DBActivity {

    private ChatModel patientInfo;
    private int entryTag;
    private String goneView;

    @Override
    public void initWidgets() {
        patientInfo = (ChatModel) getIntent().getSerializableExtra("patientInfoTag");
        entryTag = getIntent().getIntExtra("entryTag", 0);
        goneView = getIntent().getStringExtra("goneView");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
