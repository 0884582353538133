package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DiagnoseBean;

import java.util.ArrayList;

/**
 * 选择诊断，返回diagnosis
 */
public class DiagnoseActivity extends DBActivity {

    private ArrayList<DiagnoseBean> diagnosisList;
    private String skuStr;

    private EditText et_diagnose;
    private Button btn_confirm;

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
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnose);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        diagnosisList = (ArrayList<DiagnoseBean>) getIntent().getSerializableExtra("diagnosis");
        skuStr = getIntent().getStringExtra("skuStr");
        et_diagnose = getViewById(R.id.et_diagnose);
        btn_confirm = getViewById(R.id.btn_confirm);
        // 已选的诊断，逗号分隔
        String names = "";
        for (DiagnoseBean bean : diagnosisList) {
            names = names.isEmpty() ? bean.name : names + "," + bean.name;
        }
        et_diagnose.setText(names);
    }

    @Override
    public void listeners() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm) {
            ArrayList<DiagnoseBean> list = new ArrayList<>();
            for (String name : et_diagnose.getText().toString().trim().split("[,，]")) {
                if (name.trim().isEmpty()) {
                    continue;
                }
                DiagnoseBean bean = new DiagnoseBean();
                bean.name = name.trim();
                list.add(bean);
            }
            setResult(RESULT_OK, new Intent().putExtra("diagnosis", list));
            myFinish();
        }
    }

    @Override
    public void onNetRefresh() {
    }
}
