package com.bririzo.ehp.model;

/**
 * PushModelV2
 */
public class PushModelV2 {
    private String messageId;
    private String patientId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
