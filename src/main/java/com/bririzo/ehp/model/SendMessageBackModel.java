/*
 * Holds the result of sending a message: API code and message, session id, begin, end and send
 * times, prescription id, serial number and status, message id, consult source type, and drug
 * names both as a list and as one string. Only getRecommandStatus and getEndTime normalise on
 * read. They replace null, and for the end time also "0", with "", and write that back into the
 * field. The list and string forms of the drug names are independent fields, and nothing here
 * builds one from the other.
 */
package com.bririzo.ehp.model;

import java.util.ArrayList;

public class SendMessageBackModel {

    /**
     * Separator string made of a comma followed by four spaces.
     */
    public static final String MEDICINE_ASSISTANT_SPLIT  = ",    ";
    private String msg = "";
    private String code = "";
    private String sessionId = "";
    private String endTime = "";
    private String beginTime = "";
    private String sendTime ="";
    private String recommandId = "";
    private String serialNumber = "";
    private String recommandStatus = "";
    private String messageId = "";
    private String consultSourceType = "";
    private ArrayList<String> drugNames = new ArrayList<String>();
    private String drugNamesStr = "";


    /**
     * 处方状态生成 new-新增 conversion-转换过,original-原互联网处方 none-不满足条件
     */
    public String getRecommandStatus() {
        // Writing "" back means this getter never returns null and the field stays "" for later
        // reads.
        if(recommandStatus == null){
            recommandStatus = "";
        }
        return recommandStatus;
    }

    public void setRecommandStatus(String recommandStatus) {
        this.recommandStatus = recommandStatus;
    }

    /**
     * api 返回
     * @return
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 大象返回
     * @return
     */
    public String getSessionId() {
        return sessionId;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEndTime() {
        // Example: after setEndTime("0"), getEndTime() returns "" and the field itself is now "".
        // getBeginTime has no such step and returns "0" as stored.
        if(endTime == null || "0".equals(endTime)){
            endTime = "";
        }
        return endTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public ArrayList<String> getDrugNames() {
        return drugNames;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getDrugNames.
     */
    public void setDrugNames(ArrayList<String> drugNames) {
        this.drugNames = drugNames;
    }
    public String getDrugNamesStr() {
        return drugNamesStr;
    }

    public void setDrugNamesStr(String drugNamesStr) {
        this.drugNamesStr = drugNamesStr;
    }
    public String getSendTime() {
        return sendTime;
    }
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
    public String getRecommandId() {
        return recommandId;
    }

    public void setRecommandId(String recommandId) {
        this.recommandId = recommandId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMessageId() {
        return messageId;
    }
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConsultSourceType() {
        return consultSourceType;
    }

    public void setConsultSourceType(String consultSourceType) {
        this.consultSourceType = consultSourceType;
    }
}
