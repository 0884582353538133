package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * BannerInfoBean_V2
 */
public class BannerInfoBean_V2 implements Serializable {
    private String backColor;
    private String imageUrl;
    private String targetUrl;
    private String versionCode;

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
