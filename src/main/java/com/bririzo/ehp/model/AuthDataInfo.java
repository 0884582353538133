package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * AuthDataInfo
 */
public class AuthDataInfo implements Serializable {
    private String emcard;
    private MedicalLicense medicalLicense = new MedicalLicense();
    private String avatar;
    private String bankStatus;
    private String department;
    private String doctorId;
    private String failReason;
    private String name;
    private String status;
    private String title;
    private String uploadStatus;
    private String sealImg;

    public String getEmcard() {
        return emcard;
    }

    public void setEmcard(String emcard) {
        this.emcard = emcard;
    }

    public MedicalLicense getMedicalLicense() {
        return medicalLicense;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setSealImg(String sealImg) {
        this.sealImg = sealImg;
    }

    public static class MedicalLicense implements Serializable {
        private String licenseNumber;
        private String versionType;
        private ArrayList<String> urls;

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public void setVersionType(String versionType) {
            this.versionType = versionType;
        }

        public ArrayList<String> getUrls() {
            return urls;
        }

        public void setUrls(ArrayList<String> urls) {
            this.urls = urls;
        }
    }
}
