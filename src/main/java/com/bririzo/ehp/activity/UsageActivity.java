package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DrugBean;

/**
 * 用法用量，返回DRUG_INFO
 */
public class UsageActivity extends DBActivity {

    private DrugBean drugBean;
    private int flag;
    private String extra;

    public static final String DRUG_INFO = "drug_info";
    public static final int REQUEST_CODE_USAGE = 1011;

    public static void launch(Activity activity, DrugBean bean, int flag) {
        launch(activity, bean, flag, "");
    }

    public static void launch(Activity activity, DrugBean bean, int flag, String extra) {
        Intent intent = new Intent(activity, UsageActivity.class);
        intent.putExtra(DRUG_INFO, bean);
        intent.putExtra("flag", flag);
        intent.putExtra("extra", extra);
        activity.startActivityForResult(intent, REQUEST_CODE_USAGE);
    }

    @Override
    public void initWidgets() {
        drugBean = (DrugBean) getIntent().getSerializableExtra(DRUG_INFO);
        flag = getIntent().getIntExtra("flag", 0);
        extra = getIntent().getStringExtra("extra");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
