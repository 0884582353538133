package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/**
 * VideoItemBean
 */
public class VideoItemBean implements Serializable {
    private List<ResultBean> result;
    private boolean hasNext;

    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public static class ResultBean implements Serializable {
        private String diseaseId;
        private int status;
        private Integer pictureMessageFlg;
        private long videoConsultId;
        private String caseId;
        private String roomId;
        private Integer price;
        private String talkTime;
        private Integer sendCaseFlg;
        private String patientId;
        private String patientName;
        private String inquirerId;
        private String remainderConfirmTime;
        private long endTime;

        public String getDiseaseId() {
            return diseaseId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Integer getPictureMessageFlg() {
            return pictureMessageFlg;
        }

        public void setPictureMessageFlg(Integer pictureMessageFlg) {
            this.pictureMessageFlg = pictureMessageFlg;
        }

        public long getVideoConsultId() {
            return videoConsultId;
        }

        public String getCaseId() {
            return caseId;
        }

        public String getRoomId() {
            return roomId;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public String getTalkTime() {
            return talkTime;
        }

        public void setTalkTime(String talkTime) {
            this.talkTime = talkTime;
        }

        public Integer getSendCaseFlg() {
            return sendCaseFlg;
        }

        public void setSendCaseFlg(Integer sendCaseFlg) {
            this.sendCaseFlg = sendCaseFlg;
        }

        public String getPatientId() {
            return patientId;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getInquirerId() {
            return inquirerId;
        }

        public String getRemainderConfirmTime() {
            return remainderConfirmTime;
        }

        public void setRemainderConfirmTime(String remainderConfirmTime) {
            this.remainderConfirmTime = remainderConfirmTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
