package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 定制咨询
 */
public class ChatModelCustomAdvisory implements Serializable {
    private String customAdvisoryName;
    private String customPrice;
    private String customProductDesc;

    public String getCustomAdvisoryName() {
        return customAdvisoryName;
    }

    public String getCustomPrice() {
        return customPrice;
    }

    public String getCustomProductDesc() {
        return customProductDesc;
    }
}
