package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * SystemMessageBean
 */
public class SystemMessageBean implements Serializable {
    private String title;
    private String sendTime;
    private String logo;
    private String name;
    private String noticeType;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
