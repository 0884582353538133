package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 病历提醒类消息 {"text":"..."}
 */
public class ChatModelMedicineRecord implements Serializable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
