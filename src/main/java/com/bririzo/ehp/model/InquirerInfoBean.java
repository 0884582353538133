package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * InquirerInfoBean
 */
public class InquirerInfoBean implements Serializable {
    private int gender;
    private String relationName;
    private String name;
    private String age;
    private long inquirerId;

    public int getGender() {
        return gender;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public long getInquirerId() {
        return inquirerId;
    }

    public void setInquirerId(long inquirerId) {
        this.inquirerId = inquirerId;
    }
}
