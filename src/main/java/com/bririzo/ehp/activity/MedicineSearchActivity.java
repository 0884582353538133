package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

/**
 * 选择药品
 */
public class MedicineSearchActivity extends DBActivity {

    private int flag;

    /**
     * @param flag 0精准选择单位和剂型，1粗略选择
     */
    public static void launch(Context context, int flag) {
        Intent intent = new Intent(context, MedicineSearchActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
