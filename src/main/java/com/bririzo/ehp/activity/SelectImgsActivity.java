package com.bririzo.ehp.activity;

import android.content.Intent;

import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 选择图片（系统的图片选择），选中的图片存为文件，以outputList返回
 */
public class SelectImgsActivity extends DBActivity {

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;
    private boolean enableCrop;
    private boolean showFolders;

    @Override
    public void initWidgets() {
        maxSelectNum = getIntent().getIntExtra("MaxSelectNum", 0);
        selectMode = getIntent().getIntExtra("SelectMode", 0);
        showCamera = getIntent().getBooleanExtra("ShowCamera", false);
        enablePreview = getIntent().getBooleanExtra("EnablePreview", false);
        enableCrop = getIntent().getBooleanExtra("EnableCrop", false);
        showFolders = getIntent().getBooleanExtra("showFolders", false);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
            try {
                if (FileUtil.copy(getContentResolver().openInputStream(data.getData()), file)) {
                    setResult(RESULT_OK, new Intent().putExtra("outputList", file));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        myFinish();
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
