package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DiagnoseBean;

import java.util.ArrayList;

/**
 * 选择诊断，返回diagnosis
 */
public class DiagnoseActivity extends DBActivity {

    private ArrayList<DiagnoseBean> diagnosisList;
    private String skuStr;

    /**
     * @param diagnosisList 已选的诊断
     * @param skuStr        处方中药品的skuId，逗号分隔
     */
    public static Intent newIntent(Context context, ArrayList<DiagnoseBean> diagnosisList, String skuStr) {
        Intent intent = new Intent(context, DiagnoseActivity.class);
        intent.putExtra("diagnosis", diagnosisList);
        intent.putExtra("skuStr", skuStr);
        return intent;
    }

    @Override
    public void initWidgets() {
        diagnosisList = (ArrayList<DiagnoseBean>) getIntent().getSerializableExtra("diagnosis");
        skuStr = getIntent().getStringExtra("skuStr");
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
