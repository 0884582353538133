package com.xiaocoder.android.fw.general.imageloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * universal-image-loader的显示配置
 */
public class XCImageLoaderHelper {

    /** 加载中、地址为空、加载失败都显示默认图 */
    public static DisplayImageOptions getDisplayImageOptions(int defaultImageRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /** 加载中保持原图（头像等不闪烁），地址为空、加载失败显示默认图 */
    public static DisplayImageOptions getDisplayImageOptions2(int defaultImageRes) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
