package com.bririzo.ehp.db.im.chatmodel;

import java.io.Serializable;

/**
 * 一条聊天消息（单聊），同时作为会话列表的基础 model
 */
public class ChatModel implements Serializable, Cloneable {
    private UserPatient userPatient = new UserPatient();
    private UserDoctor userDoctor = new UserDoctor();
    private ChatModelPhoto chatModelPhoto = new ChatModelPhoto();
    private ChatModelPaid chatModelPaid = new ChatModelPaid();
    private ChatModelSession chatSession = new ChatModelSession();
    private ChatModelMedicalRecord chatModelMedicalRecord = new ChatModelMedicalRecord();
    private ChatModelMedicineRecord chatModelMedicineRecord = new ChatModelMedicineRecord();
    private String sessionId;
    private String sessionBeginTime;
    private String sessionLifeCycle;
    private String msgTime;
    private String msgType;
    private String voiceLocalUri;
    private String moveHttpUri;
    private String voiceHttpUri;
    private String isSendSuccess;
    private String recommandId;
    private String serialNumber;
    private String recommandStatus;
    private String messageId;
    private String sessionJson;
    private String payMode;
    private String sessionEndTime;
    private String _id;
    private String unReadMessageNum;
    private boolean showExpire;
    private String sender;
    private String moveLocalUri;
    private String messageText;
    private String requireId;
    private String isRead;
    private String titleTipCloseTime;
    private String lastPlatform;
    private String mediaDuration;
    private String auditDesc;
    private String cancelFlag;
    private AdditionalNoticeModel additionalNoticeModel = new AdditionalNoticeModel();
    private String msgUnique;
    private String diagnosis;
    private boolean force;
    private String content;
    private String exd;
    private String summary;
    private String mediaSize;
    private ReBuyNotic reBuyNotic = new ReBuyNotic();
    private String expiration;
    private String topic;
    private String linkUrl;

    public UserPatient getUserPatient() {
        return userPatient;
    }

    public void setUserPatient(UserPatient userPatient) {
        this.userPatient = userPatient;
    }

    public UserDoctor getUserDoctor() {
        return userDoctor;
    }

    public ChatModelPhoto getChatModelPhoto() {
        return chatModelPhoto;
    }

    public ChatModelPaid getChatModelPaid() {
        return chatModelPaid;
    }

    public ChatModelSession getChatSession() {
        return chatSession;
    }

    public ChatModelMedicalRecord getChatModelMedicalRecord() {
        return chatModelMedicalRecord;
    }

    public ChatModelMedicineRecord getChatModelMedicineRecord() {
        return chatModelMedicineRecord;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionBeginTime() {
        return sessionBeginTime;
    }

    public void setSessionBeginTime(String sessionBeginTime) {
        this.sessionBeginTime = sessionBeginTime;
    }

    public String getSessionLifeCycle() {
        return sessionLifeCycle;
    }

    public void setSessionLifeCycle(String sessionLifeCycle) {
        this.sessionLifeCycle = sessionLifeCycle;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getVoiceLocalUri() {
        return voiceLocalUri;
    }

    public void setVoiceLocalUri(String voiceLocalUri) {
        this.voiceLocalUri = voiceLocalUri;
    }

    public String getMoveHttpUri() {
        return moveHttpUri;
    }

    public void setMoveHttpUri(String moveHttpUri) {
        this.moveHttpUri = moveHttpUri;
    }

    public String getVoiceHttpUri() {
        return voiceHttpUri;
    }

    public void setVoiceHttpUri(String voiceHttpUri) {
        this.voiceHttpUri = voiceHttpUri;
    }

    public String getIsSendSuccess() {
        return isSendSuccess;
    }

    public void setIsSendSuccess(String isSendSuccess) {
        this.isSendSuccess = isSendSuccess;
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

    public String getRecommandStatus() {
        return recommandStatus;
    }

    public void setRecommandStatus(String recommandStatus) {
        this.recommandStatus = recommandStatus;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSessionJson() {
        return sessionJson;
    }

    public void setSessionJson(String sessionJson) {
        this.sessionJson = sessionJson;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public void setSessionEndTime(String sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public void setUnReadMessageNum(String unReadMessageNum) {
        this.unReadMessageNum = unReadMessageNum;
    }

    public boolean isShowExpire() {
        return showExpire;
    }

    public void setShowExpire(boolean showExpire) {
        this.showExpire = showExpire;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getMoveLocalUri() {
        return moveLocalUri;
    }

    public void setMoveLocalUri(String moveLocalUri) {
        this.moveLocalUri = moveLocalUri;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getRequireId() {
        return requireId;
    }

    public void setRequireId(String requireId) {
        this.requireId = requireId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTitleTipCloseTime() {
        return titleTipCloseTime;
    }

    public void setTitleTipCloseTime(String titleTipCloseTime) {
        this.titleTipCloseTime = titleTipCloseTime;
    }

    public String getLastPlatform() {
        return lastPlatform;
    }

    public void setLastPlatform(String lastPlatform) {
        this.lastPlatform = lastPlatform;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }

    public AdditionalNoticeModel getAdditionalNoticeModel() {
        return additionalNoticeModel;
    }

    public void setAdditionalNoticeModel(AdditionalNoticeModel additionalNoticeModel) {
        this.additionalNoticeModel = additionalNoticeModel;
    }

    public String getMsgUnique() {
        return msgUnique;
    }

    public void setMsgUnique(String msgUnique) {
        this.msgUnique = msgUnique;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExd() {
        return exd;
    }

    public void setExd(String exd) {
        this.exd = exd;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(String mediaSize) {
        this.mediaSize = mediaSize;
    }

    public ReBuyNotic getReBuyNotic() {
        return reBuyNotic;
    }

    public void setReBuyNotic(ReBuyNotic reBuyNotic) {
        this.reBuyNotic = reBuyNotic;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * 是否为结束会话的消息
     */
    public boolean isSessionEndType() {
        return "-1002".equals(msgType);
    }

    /**
     * 是否为医生推荐用药（处方）消息
     */
    public boolean isDoctorRecommandMedicineType() {
        return "16".equals(msgType);
    }

    /**
     * 是否为医生发送的病历处方消息
     */
    public boolean isDoctorMedicineRecordType() {
        return "10005".equals(msgType);
    }

    /** 处方审核状态，取值见 ChatModelMedicalRecord */
    public boolean isMedicineStatusDefault() {
        return ChatModelMedicalRecord.CHECK_DEFAULT.equals(recommandStatus);
    }

    public boolean isMedicineChecking() {
        return ChatModelMedicalRecord.CHECKING.equals(recommandStatus);
    }

    public boolean isMedicineCheckSuccess() {
        return ChatModelMedicalRecord.CHECK_SUCCESS.equals(recommandStatus);
    }

    public boolean isMedicineCheckFail() {
        return ChatModelMedicalRecord.CHECK_FAIL.equals(recommandStatus);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
