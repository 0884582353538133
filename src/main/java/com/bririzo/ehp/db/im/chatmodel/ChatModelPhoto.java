package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 图片消息
 */
public class ChatModelPhoto implements Serializable {
    private String photoLocalUri;
    private String photoHttpUri;

    public String getPhotoLocalUri() {
        return photoLocalUri;
    }

    public void setPhotoLocalUri(String photoLocalUri) {
        this.photoLocalUri = photoLocalUri;
    }

    public String getPhotoHttpUri() {
        return photoHttpUri;
    }

    public void setPhotoHttpUri(String photoHttpUri) {
        this.photoHttpUri = photoHttpUri;
    }
}
