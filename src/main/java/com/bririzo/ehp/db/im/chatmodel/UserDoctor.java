package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 聊天中的医生（自己）信息
 */
public class UserDoctor implements Serializable {
    private String doctorSelfId;
    private String doctorSelfName;
    private String doctorSelfImgHead;

    public String getDoctorSelfId() {
        return doctorSelfId;
    }

    public void setDoctorSelfId(String doctorSelfId) {
        this.doctorSelfId = doctorSelfId;
    }

    public void setDoctorSelfName(String doctorSelfName) {
        this.doctorSelfName = doctorSelfName;
    }

    public void setDoctorSelfImgHead(String doctorSelfImgHead) {
        this.doctorSelfImgHead = doctorSelfImgHead;
    }
}
