/*
 * Fills one chat message model with the doctor and patient details shown with it. getAllBasicInfo
 * first runs getDoctorBasicInfo, which uses stored preferences for the doctor fields when the
 * signed-in user is the sender. It then reads the patient's chat-list record through getJsModel
 * and passes it to getPatientBasicInfo, which copies the patient fields from that record onto the
 * same model. Each step changes the model it is given and returns that same instance.
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.util.UtilString;

public class BasicInfoUtil {
	
	/**
	 * The database instance is obtained with receiverId and the record is then read by patientId,
	 * so the result depends on both ids.
	 */
	public static ChatListModel getJsModel(String patientId, String receiverId) {
		return ChatListDB.getInstance(EHPApplication.getInstance(), receiverId).getPatientInfo(patientId);
	}
    
    private static ChatModel getPatientBasicInfo(ChatModel chatModel, ChatListModel jsModel, String patientId){
        // A null record, or one with a blank patient id, counts as absent: then only the given
        // patientId is stored and every other field keeps its current value.
        if (jsModel != null && !UtilString.isBlank(jsModel.getUserPatient().getPatientId())) {
        	chatModel.getUserPatient().setPatientId(jsModel.getUserPatient().getPatientId());
        	chatModel.getUserPatient().setPatientAge(jsModel.getUserPatient().getPatientAge());
        	chatModel.getUserPatient().setPatientGender(jsModel.getUserPatient().getPatientGender());
        	chatModel.getUserPatient().setCityName(jsModel.getUserPatient().getCityName());
        	chatModel.getUserPatient().setPatientName(jsModel.getUserPatient().getPatientName());
        	chatModel.getUserPatient().setPatientMemoName(jsModel.getUserPatient().getPatientMemoName());
        	chatModel.getUserPatient().setPatientImgHead(jsModel.getUserPatient().getPatientImgHead());
        	chatModel.getUserPatient().setPatientLetter(jsModel.getUserPatient().getPatientLetter());
			chatModel.getUserPatient().setPayAmount(jsModel.getUserPatient().getPayAmount());
        	
        	chatModel.getChatSession().setConsultSourceType(jsModel.getChatSession().getConsultSourceType());
        	chatModel.setSessionJson(jsModel.getSessionJson());
			chatModel.setTitleTipCloseTime(jsModel.getTitleTipCloseTime());
        }else{
        	chatModel.getUserPatient().setPatientId(patientId);
        }
        return chatModel;
    }
    
    public static ChatModel getDoctorBasicInfo(ChatModel chatModel, String senderId){
        // Name and avatar come from preferences only when the stored user id is non-blank and
        // equals senderId; for any other sender just the id is recorded.
        if (!UtilString.isBlank(UtilSP.getUserId()) && UtilSP.getUserId().equals(senderId)) {//我是发送者
        	chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());
        	chatModel.getUserDoctor().setDoctorSelfName(UtilSP.getUserName());
        	chatModel.getUserDoctor().setDoctorSelfImgHead(UtilSP.getUserHeaderImage());
        } else {
        	chatModel.getUserDoctor().setDoctorSelfId(senderId);
        }
        return chatModel;
    }
    
    public static ChatModel getAllBasicInfo(ChatModel chatModel, String patientId, String doctorId) {
    	// doctorId is both the sender id for the doctor step and the receiver id for the record
    	// lookup.
    	return getPatientBasicInfo(getDoctorBasicInfo(chatModel, doctorId), getJsModel(patientId, doctorId), patientId);
    }
}
