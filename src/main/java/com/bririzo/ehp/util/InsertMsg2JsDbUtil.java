/*
 * Stores a chat message in the doctor's chat-list database. A message whose sender is "-1" is
 * stored as a clone with sender "0" and type "1", leaving the caller's model unchanged. Other
 * messages are stored as is. Null models are ignored and exceptions are printed, not thrown.
 */
package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;

/**
 * Title: InsertMsg2JsDbUtil
 * Description:插入消息到数据库的工具类
 */
public class InsertMsg2JsDbUtil {
 

	/**
	 * 插入消息到数据库
	 * @param context
	 * @param sendModel
	 */
	public static void insert(Context context, ChatModel sendModel) {
		if (sendModel != null) {
			try {
				if (String.valueOf(-1).equals(sendModel.getSender())) {
					// Cloning means the caller's model keeps sender "-1" and its original message
					// type.
					ChatModel cloneModel = (ChatModel) sendModel.clone();
					cloneModel.setSender(String.valueOf(0));
					cloneModel.setMsgType(String.valueOf(1));
					ChatListDB.getInstance(context, cloneModel.getUserDoctor().getDoctorSelfId()).insertNewChatInfo(cloneModel);
				} else {
					ChatListDB.getInstance(context, sendModel.getUserDoctor().getDoctorSelfId()).insertNewChatInfo(sendModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

}
