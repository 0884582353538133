package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.SP.GlobalConfigSP;

import java.io.File;

/**
 * H5资源更新：本地H5包放在 files/h5 下（NativeHtml5Util 在其 html/ 里找页面）；服务器没有新的H5包，直接返回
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
        GlobalConfigSP.setHtml5NativePath(new File(getFilesDir(), "h5").getAbsolutePath());
        finish();
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
