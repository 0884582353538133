/*
 * Pairs an image URL string with a uuid string as a serializable bean; both fields start null and
 * are stored without checks.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class ImgListBean implements Serializable {
    private String imgUrl;
    private String uuid;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUuid() {
        return uuid;
    }


}
