package com.bririzo.ehp.model.record;

import java.io.Serializable;

/**
 * SignInfo
 */
public class SignInfo implements Serializable {
    private String doctorName;
    private String sealImage;
    private String signFlag;
    private String hospitalName;
    private String signTime;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSealImage() {
        return sealImage;
    }

    public void setSealImage(String sealImage) {
        this.sealImage = sealImage;
    }

    public void setSignFlag(String signFlag) {
        this.signFlag = signFlag;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
