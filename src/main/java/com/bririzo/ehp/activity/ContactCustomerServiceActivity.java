package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;

/**
 * 联系客服
 */
public class ContactCustomerServiceActivity extends DBActivity {

    public static void launcher(Context context) {
        context.startActivity(new Intent(context, ContactCustomerServiceActivity.class));
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
