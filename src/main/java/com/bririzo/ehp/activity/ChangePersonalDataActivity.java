package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;

/**
 * 修改擅长（BE_GOOD_AT）或个人简介（PERSONAL_PROFILE）；DepartmentActivity 以同一页面填写科室
 */
public class ChangePersonalDataActivity extends DBActivity {

    /** 修改的是哪一项：BE_GOOD_AT 或 PERSONAL_PROFILE，以同一个key返回 */
    private String key;
    protected EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_personal_data);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        key = getIntent().hasExtra("BE_GOOD_AT") ? "BE_GOOD_AT" : "PERSONAL_PROFILE";
        et_content = getViewById(R.id.et_content);
        et_content.setHint("BE_GOOD_AT".equals(key) ? "请填写擅长" : "请填写个人简介");
        et_content.setText(getIntent().getStringExtra(key));
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        setResult(RESULT_OK, result(et_content.getText().toString().trim()));
        myFinish();
    }

    /** 返回给调用页面的结果 */
    protected Intent result(String text) {
        return new Intent().putExtra(key, text);
    }

    @Override
    public void onNetRefresh() {
    }
}
