package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

/**
 * H5资源更新
 */
public class Html5UpdateActivity extends DBActivity {

    private int from;

    public static void launch(Context context, int from) {
        Intent intent = new Intent(context, Html5UpdateActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
