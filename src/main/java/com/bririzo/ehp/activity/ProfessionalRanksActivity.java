package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 选择职称，返回PROFESSIONAL_RANKS
 */
public class ProfessionalRanksActivity extends DBActivity {

    private String professionalRanks;

    @Override
    public void initWidgets() {
        professionalRanks = getIntent().getStringExtra("PROFESSIONAL_RANKS");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
