package com.bririzo.ehp.application;

import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 应用的application：activity栈、base_sp、base_log、图片加载都在XCApplication中
 */
public class EHPApplication extends XCApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
