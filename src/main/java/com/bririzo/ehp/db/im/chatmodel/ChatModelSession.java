package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 会话扩展信息（session json）
 */
public class ChatModelSession implements Serializable {
    private String consultSourceType;
    private String clinicFirst;

    public String getConsultSourceType() {
        return consultSourceType;
    }

    public void setConsultSourceType(String consultSourceType) {
        this.consultSourceType = consultSourceType;
    }

    public void setClinicFirst(String clinicFirst) {
        this.clinicFirst = clinicFirst;
    }

    /** 会话来源：线上诊室 */
    public static final String CONSULT_SOURCE_ROOM = "3";

    /**
     * 是否来自线上诊室
     */
    public boolean isConsultRoom() {
        return CONSULT_SOURCE_ROOM.equals(consultSourceType);
    }

    /**
     * 是否为新会话（首诊）
     */
    public boolean isClinicFirst() {
        return "1".equals(clinicFirst) || "true".equals(clinicFirst);
    }
}
