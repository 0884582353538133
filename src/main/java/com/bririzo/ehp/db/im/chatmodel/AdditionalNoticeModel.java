package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 消息的额外提示信息
 */
public class AdditionalNoticeModel implements Serializable {
    private String detail;
    private String displayPosition;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }
}
