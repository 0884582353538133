package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 收费点单消息
 */
public class ChatModelPaid implements Serializable {
    private String paidDetail;
    private String paidPrice;

    public String getPaidDetail() {
        return paidDetail;
    }

    public void setPaidDetail(String paidDetail) {
        this.paidDetail = paidDetail;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }
}
