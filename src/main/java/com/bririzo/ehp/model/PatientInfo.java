package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * PatientInfo
 */
public class PatientInfo implements Serializable {
    private String remarkName;
    private String gender;
    private String age;
    private String address;
    private String phone;

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
