/*
 * Holds the state of a video consultation reservation: patient id, reservation id and a status
 * code compared against the four constants "1" to "4". Each getter turns a null field into "" and
 * stores it back, so reads never yield null. The status predicates call equals on the constant, so
 * a null status just gives false instead of throwing.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * 视频问诊详情页状态
 * 
 */
public class VideoStatusModel implements Serializable{

    /**
     * 待付款
     */
    public static final String WAITING_PAY = "1";
    /**
     * 待咨询
     */
    public static final String WAITING_ASK = "2";
    /**
     * 已取消
     */
    public static final String CANCLE = "3";
    /**
     * 已结束
     */
    public static final String FINISH = "4";

    private String patientId = "";
    private String reservationId = "";
    // 状态
    private String reservationStatus = "";

    public String getPatientId() {
        // Null is replaced and written back, so this and later reads return "".
        if(patientId == null){
            patientId = "";
        }
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getReservationId() {
        if(reservationId == null){
            reservationId = "";
        }
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getReservationStatus() {
        if(reservationStatus == null){
            reservationStatus = "";
        }
        return reservationStatus;
    }

    public void setReservationStatus(String reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    /**
     * 已结束
     * @return
     */
    public boolean isFinishStatus() {
        // Example: status "4" makes isFinishStatus true and the other three predicates false; an
        // unlisted value such as "5" or "" makes all four false.
        return FINISH.equals(reservationStatus);
    }

    /**
     * 已取消
     * @return
     */
    public boolean isCancle() {
        return CANCLE.equals(reservationStatus);
    }

    /**
     * 待付款
     * @return
     */
    public boolean isWaitingPay() {
        return WAITING_PAY.equals(reservationStatus);
    }

    /**
     * 待咨询
     * @return
     */
    public boolean isWaitingAsk() {
        return WAITING_ASK.equals(reservationStatus);
    }
}
