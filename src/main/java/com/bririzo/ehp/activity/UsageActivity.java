package com.bririzo.ehp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.medicine.MedicineUsageBean;

/**
 * 用法用量，返回DRUG_INFO
 */
public class UsageActivity extends DBActivity {

    private DrugBean drugBean;
    private int flag;
    private String extra;

    private TextView tv_drug_name;
    private EditText et_usage;
    private EditText et_quantity;
    private Button btn_confirm;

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
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_usage);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        drugBean = (DrugBean) getIntent().getSerializableExtra(DRUG_INFO);
        flag = getIntent().getIntExtra("flag", 0);
        extra = getIntent().getStringExtra("extra");
        tv_drug_name = getViewById(R.id.tv_drug_name);
        et_usage = getViewById(R.id.et_usage);
        et_quantity = getViewById(R.id.et_quantity);
        btn_confirm = getViewById(R.id.btn_confirm);
        tv_drug_name.setText(drugBean.getName() + " " + drugBean.getSpec());
        et_usage.setText(drugBean.getMedicineUsageBean().getUsages());
        et_quantity.setText(drugBean.getMedicineUsageBean().getQuantity());
    }

    @Override
    public void listeners() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm) {
            MedicineUsageBean usage = drugBean.getMedicineUsageBean();
            usage.setUsages(et_usage.getText().toString().trim());
            usage.setQuantity(et_quantity.getText().toString().trim());
            setResult(RESULT_OK, new Intent().putExtra(DRUG_INFO, drugBean));
            myFinish();
        }
    }

    @Override
    public void onNetRefresh() {
    }
}
