package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.PatientDisesaeBean;

/**
 * 编辑病历
 */
public class EditMedicalRecordActivity extends DBActivity {

    private String patientId;
    private int pageFlag;
    private long videoId;
    private PatientDisesaeBean diseaseBean;

    @Override
    public void initWidgets() {
        patientId = getIntent().getStringExtra("patientId");
        pageFlag = getIntent().getIntExtra("pageFlag", 0);
        videoId = getIntent().getLongExtra("video_id", 0);
        diseaseBean = (PatientDisesaeBean) getIntent().getSerializableExtra("disease_bean");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
