/*
 * Builds outgoing single-chat ChatModel messages of several kinds (text, voice, photo, recommended
 * drugs, medical record and prescription) and a locally generated session-end notice. Each send
 * builder fills its type-specific fields and then passes the model to packSendCommon. That method
 * copies session data from a reference message, stamps the time and a random UUID, sets status
 * "3", and builds the session JSON. Several builders then replace that status with "1".
 * getSessionEndMsg takes a separate path: it returns any end notice already stored for the
 * session, and otherwise marks the chat-list entry over and inserts a new notice into the
 * per-doctor-patient database.
 */
package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.parse.Parse2ChatContent;
import com.bririzo.ehp.util.SP.UtilSP;

import java.io.File;
import java.util.UUID;

/**
 * 讲单聊的消息进行封装
 */
public class PackMsgUtil {

    /**
     * 封装文字消息
     */
    public static ChatModel packTextMsg(String text, ChatModel sessionMsg) {
        ChatModel chatModel = new ChatModel();
        // Type "1" marks plain text; every other field comes from the reference message in
        // packSendCommon.
        chatModel.setMsgType("1");
        chatModel.setMessageText(text);
        return packSendCommon(chatModel, sessionMsg);
    }

    /**
     * 发送消息时,对所有消息填充的公共的选项
     * @param packMessage 需要被填充消息
     * @param origMessage 参照消息
     */
    public static ChatModel packSendCommon(ChatModel packMessage, ChatModel origMessage) {
        // The reference message must carry a patient, since its patient id and the logged-in user
        // id from UtilSP are what BasicInfoUtil uses to fill the new message.
        BasicInfoUtil.getAllBasicInfo(packMessage, origMessage.getUserPatient().getPatientId(),
                UtilSP.getUserId());
        packMessage.setIsRead("1");
        packMessage.setSessionId(origMessage.getSessionId());
        packMessage.setSessionBeginTime(origMessage.getSessionBeginTime());
        packMessage.setPayMode(origMessage.getPayMode());
        packMessage.setSessionLifeCycle(origMessage.getSessionLifeCycle());
        packMessage.setLastPlatform(origMessage.getLastPlatform());
        packMessage.getUserPatient().setConsultPayType(origMessage.getUserPatient().getConsultPayType());
        // The send time is the current epoch milliseconds as text, and status "3" means not yet
        // sent; several builders below overwrite it with "1".
        packMessage.setMsgTime(System.currentTimeMillis() + "");
        packMessage.setSender("0");
        packMessage.setIsSendSuccess("3"); // 发送前 =3
        // 给这个消息一个唯一标识
        packMessage.setMsgUnique(getLocalChatMsgUnique(packMessage));
        // The session JSON is built only after the unique id and the session fields above are set,
        // so it sees them; the consult source type copied on the next line is set after this call.
        packMessage.setSessionJson(IMCreateJsonUtil.createSessionJson(packMessage));
        packMessage.getChatSession().setConsultSourceType(origMessage.getChatSession().getConsultSourceType());
        return packMessage;
    }

    /**
     * 实例化Model后直接转换JSONArray格式字符串放在messageText中
     */
    public static ChatModel packRecommandMedicineMsg(PatientDrugInfo patientDrugInfo) {
        ChatModel chatModel = new ChatModel();
        chatModel.setMsgType("16");
        // The selected drugs become a JSON array string stored as the message text; the
        // prescription details below come from the chat model held by patientDrugInfo, which is
        // also the reference passed to packSendCommon.
        chatModel.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(patientDrugInfo.getList()));
        chatModel.setExpiration(patientDrugInfo.getChatModel().getExpiration());
        chatModel.setRequireId(patientDrugInfo.getChatModel().getRequireId());
        chatModel.setDiagnosis(patientDrugInfo.getChatModel().getDiagnosis());
        chatModel.setRecommandId(patientDrugInfo.getChatModel().getRecommandId());
        chatModel.setSerialNumber(patientDrugInfo.getChatModel().getSerialNumber());
        chatModel.setForce(patientDrugInfo.getChatModel().isForce());
        ChatModel realityChat = packSendCommon(chatModel, patientDrugInfo.getChatModel());
        // Overrides the "3" status set by packSendCommon, so this message is stored as already
        // sent.
        realityChat.setIsSendSuccess("1");
        return realityChat;
    }

    /**
     * 发送语音消息
     */
    public static ChatModel packVoiceMsg(File file, float mediaDuration, ChatModel origMessage) {
        // A null file yields null rather than a message, so callers must check the result.
        if (file != null) {
            ChatModel chatModel = new ChatModel();
            chatModel.setMsgType("4");
            chatModel.setVoiceLocalUri(file.getAbsolutePath());
            // Both the local and the remote URI hold the local absolute path at this stage.
            chatModel.setVoiceHttpUri(file.getAbsolutePath());
            // The duration arrives in milliseconds and is floored to whole seconds; for example
            // 2500 ms gives 2.5, floored to 2 and stored as "2", and anything under 1000 ms
            // becomes "0".
            chatModel.setMediaDuration((int) Math.floor(mediaDuration / 1000) + ""); // 毫秒转为秒
            return packSendCommon(chatModel, origMessage);
        }
        return null;
    }

    /**
     * 发送图片消息
     */
    public static ChatModel packPhotoMsg(File file, ChatModel origMessage) {
        if (file != null) {
            ChatModel chatModel = new ChatModel();
            chatModel.setMsgType("2");
            // Photo paths live in the nested photo model; as with voice, both URIs hold the local
            // absolute path.
            chatModel.getChatModelPhoto().setPhotoHttpUri(file.getAbsolutePath());
            chatModel.getChatModelPhoto().setPhotoLocalUri(file.getAbsolutePath());
            return packSendCommon(chatModel, origMessage);
        }
        return null;
    }

    /**
     * 发送个性化患者的消息端口
     */
    @Deprecated
    public static ChatModel packIndividuationMsg(String clickMsg, ChatModel origMessage) {
        ChatModel chatModel = new ChatModel();
        chatModel.setContent(clickMsg);
        // 把需要处理数据
        Parse2ChatContent.parseContent(chatModel);
        ChatModel realityChat = packSendCommon(chatModel, origMessage);
        realityChat.setIsSendSuccess("1");
        return realityChat;
    }


    /**
     * 发送病历处方
     */
    public static ChatModel packMedicalRecordPrescriptionMsg(String clickMsg, PatientDrugInfo patientDrugInfo) {
        ChatModel chatModel = new ChatModel();
        // Type "10005" is shared with packMedicalRecordMsg; this variant also carries the drug
        // list as a JSON array string and the prescription details from the patientDrugInfo chat
        // model.
        chatModel.setMsgType("10005");
        chatModel.setContent(clickMsg);
        chatModel.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(patientDrugInfo.getList()));
        chatModel.setExpiration(patientDrugInfo.getChatModel().getExpiration());
        chatModel.setRequireId(patientDrugInfo.getChatModel().getRequireId());
        chatModel.setDiagnosis(patientDrugInfo.getChatModel().getDiagnosis());
        chatModel.setRecommandId(patientDrugInfo.getChatModel().getRecommandId());
        chatModel.setSerialNumber(patientDrugInfo.getChatModel().getSerialNumber());
        chatModel.setForce(patientDrugInfo.getChatModel().isForce());
        chatModel.getChatSession().setConsultSourceType(patientDrugInfo.getChatModel().getChatSession().getConsultSourceType());
        ChatModel realityChat = packSendCommon(chatModel, patientDrugInfo.getChatModel());
        realityChat.setIsSendSuccess("1");
        // Applied after packSendCommon, so status "1" and life cycle "0" replace the values set or
        // copied there.
        realityChat.setSessionLifeCycle("0");
        return realityChat;
    }

    /**
     * 发送电子病历的消息
     */
    public static ChatModel packMedicalRecordMsg(String clickMsg, ChatModel origMessage) {
        // Unlike the other builders, this one mutates and returns origMessage itself. Because it
        // is both the message and the reference, the session copies are no-ops, while type,
        // content, time, unique id, read flag and status are overwritten on the caller's object.
        origMessage.getChatModelMedicalRecord();
        origMessage.setMsgType("10005");
        origMessage.setContent(clickMsg);
        ChatModel realityChat = packSendCommon(origMessage, origMessage);
        realityChat.setIsSendSuccess("1");
        return realityChat;
    }

    public static boolean checkFileSize(File file) {
        // A null file gives false; otherwise the length must be strictly below 1048570 bytes.
        return file != null && file.length() < 1048570L;
    }

    /**
     * 主要负责发送结束会话时的消息,因为这个消息不走正常消息流程而制定的方法
     */
    public static ChatModel getSessionEndMsg(Context context, String doctorId, String patientId, String sessionId, String beginTime, String patType, String timeLatest) {
        // Each doctor-patient pair has its own detail database, named from the two ids through
        // UtilSP.
        ChatModelDb db = ChatModelDb.getInstance(context, UtilSP.getIMDetailDbName(doctorId, patientId));
        ChatModel querySessionEndMsg = db.querySessionEndMsg(sessionId);
        // If this session already has an end message it is returned unchanged, so repeated calls
        // neither touch the chat list again nor insert a duplicate.
        if (querySessionEndMsg != null) {
            return querySessionEndMsg;
        }
        // 更新ChatList的会话周期状态
        ChatListDB listDb = ChatListDB.getInstance(context, UtilSP.getUserId());
        // The chat list database is keyed by the logged-in user id rather than the pair, and it is
        // marked over with timeLatest before the notice is built.
        listDb.setSessionLifeCycleIsOver(sessionId, timeLatest);

        // 生成sessionEndMsg 消息到详细信息
        ChatModel sessionEndMsg = new ChatModel();
        sessionEndMsg.setMessageText("本次咨询结束");
        sessionEndMsg.setMsgTime(timeLatest);
        sessionEndMsg.getUserDoctor().setDoctorSelfId(doctorId);
        sessionEndMsg.getUserPatient().setPatientId(patientId);
        sessionEndMsg.setSessionEndTime(timeLatest);
        // Unlike the "0" sender set by packSendCommon, the notice uses sender "-1" and type
        // "-1002". It is stored as sent and read with life cycle "1", and both its time and end
        // time use timeLatest.
        sessionEndMsg.setSender("-1");
        sessionEndMsg.setMsgType("-1002");
        sessionEndMsg.setIsSendSuccess("1");
        sessionEndMsg.setIsRead("1");
        sessionEndMsg.setSessionLifeCycle("1"); // 结束
        sessionEndMsg.setSessionId(sessionId);

        sessionEndMsg.setSessionBeginTime(beginTime);
        sessionEndMsg.setPayMode(patType);

        // 不走正常流程,而是执行这个方法产生的消息,给它添加一个唯一标识
        sessionEndMsg.setMsgUnique(getLocalChatMsgUnique(sessionEndMsg));

        db.insert(sessionEndMsg);
        return sessionEndMsg;

    }

    /**
     * 给本地消息一个唯一值
     */
    public static String getLocalChatMsgUnique(ChatModel chatModel) {
        // The argument is ignored; each call returns a fresh random UUID string, so two calls for
        // the same message give different ids.
        return UUID.randomUUID().toString();
    }

}
