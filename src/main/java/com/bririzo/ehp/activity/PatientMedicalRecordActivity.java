package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 患者电子档案
 */
public class PatientMedicalRecordActivity extends DBActivity {

    private String diseaseUrl;
    private String diseaseId;

    @Override
    public void initWidgets() {
        diseaseUrl = getIntent().getStringExtra("DISEASE_URL");
        diseaseId = getIntent().getStringExtra("DISEASE_ID");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
