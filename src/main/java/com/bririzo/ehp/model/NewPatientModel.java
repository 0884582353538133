/*
 * Chat message model for a new-patient notice, adding a source message and a source tip to
 * ChatModel. Both setters turn null or empty input into "", so the getters never return null.
 */
package com.bririzo.ehp.model;

import android.text.TextUtils;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * <p>病患更新消息BaseModel</p>
 */
public class NewPatientModel extends ChatModel {
    /** 患者来源 */
    private String sourceMsg  = "";
    /** 患者来源展示标识 */
    private String sourceTips = "";
    
    public String getSourceMsg() {
        return sourceMsg;
    }
    
    public void setSourceMsg(String sourceMsg) {
        this.sourceMsg = TextUtils.isEmpty(sourceMsg) ? "" : sourceMsg;
    }
    
    public String getSourceTips() {
        return sourceTips;
    }
    
    public void setSourceTips(String sourceTips) {
        this.sourceTips = TextUtils.isEmpty(sourceTips) ? "" : sourceTips;
    }
}
