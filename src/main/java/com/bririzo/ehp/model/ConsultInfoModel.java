package com.bririzo.ehp.model;

/**
 * ConsultInfoModel
 */
public class ConsultInfoModel {
    private String doctorId;
    private String patientId;
    private String price;

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
