package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.record.DrRecordVOBean;

/**
 * 病历 诊疗/手术详情
 */
public class MedicalRecordDetailActivity extends DBActivity {

    private DrRecordVOBean recordDetail;
    private boolean isDetail;

    @Override
    public void initWidgets() {
        recordDetail = (DrRecordVOBean) getIntent().getSerializableExtra("recordDetail");
        isDetail = getIntent().getBooleanExtra("isDetail", false);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
