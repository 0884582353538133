package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 修改擅长（BE_GOOD_AT）或个人简介（PERSONAL_PROFILE）
 */
public class ChangePersonalDataActivity extends DBActivity {

    private String beGoodAt;
    private String personalProfile;

    @Override
    public void initWidgets() {
        beGoodAt = getIntent().getStringExtra("BE_GOOD_AT");
        personalProfile = getIntent().getStringExtra("PERSONAL_PROFILE");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
