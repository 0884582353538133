/*
 * Serializable picture reference with an id string and a url, both null until set, with no checks
 * in the setters.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

public class Picture implements Serializable {

    private String picUuid;
    private String url;

    public String getPicUuid() {
        return picUuid;
    }

    public void setPicUuid(String picUuid) {
        this.picUuid = picUuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
