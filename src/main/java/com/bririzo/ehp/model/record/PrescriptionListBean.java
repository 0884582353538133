/*
 * Pairs an image URL with an int upload time; the time defaults to 0 and is stored without any
 * range or unit check.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class PrescriptionListBean implements Serializable {

    private String imgUrl;
    private int uploadTime;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUploadTime(int uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getUploadTime() {
        return uploadTime;
    }

}
