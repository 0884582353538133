package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.DBActivity;

/**
 * 选择图片，返回outputList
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
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
