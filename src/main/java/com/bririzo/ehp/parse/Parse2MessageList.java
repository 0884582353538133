package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.BasicInfoUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2MessageList {

	public static List<ChatModel> parse(XCJsonBean result) {
		try {
			List<ChatModel> list = new ArrayList<ChatModel>();
			if (result != null) {
				List<XCJsonBean> bean_list = result.getList("data");
				if (!CollectionUtil.isBlank(bean_list)) {
					XCJsonBean bean = bean_list.get(0);
					String baseUrl = bean.getString("baseUrl");
					List<XCJsonBean> result2 = bean.getList("result");

					if (!CollectionUtil.isBlank(result2)) {
						for (XCJsonBean base : result2) {
							list.add(getChatModel(false, baseUrl, base));
						}
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static ChatModel getChatModel(boolean isOffline, String baseUrl, XCJsonBean base) {
		ChatModel chatModel = new ChatModel();

		int msgType = base.getInt("type");
		chatModel.setIsRead("1");
		switch (msgType) {
			case 0x01://文本
				chatModel.setMsgType("1");
				chatModel.setMessageText(base.getString("content"));

				break;
			case 0x02://图片
				chatModel.setMsgType("2");
				chatModel.getChatModelPhoto().setPhotoHttpUri(baseUrl + base.getModel("content").getString("path"));
				break;
			case 0x04://音频
				chatModel.setMsgType("4");
				chatModel.setVoiceHttpUri(baseUrl + base.getModel("content").getString("path"));
				chatModel.setMediaDuration(base.getModel("content").getString("timeLength"));
				chatModel.setMediaSize(base.getModel("content").getString("size"));
				if (isOffline) {
					chatModel.setIsRead("0");
				}
				break;
			case 0x08://视频
				chatModel.setMsgType("8");
				chatModel.setMoveHttpUri(baseUrl + base.getModel("content").getString("path"));
				chatModel.setMediaDuration(base.getModel("content").getString("timeLength"));
				chatModel.setMediaSize(base.getModel("content").getString("size"));
				break;
			case 0x10://处方
				chatModel.setMsgType("16");

				XCJsonBean contentJson = base.getModel("content");
				chatModel.setRecommandId(contentJson.getString("recommandId"));
				chatModel.setSerialNumber(contentJson.getString("serialNumber"));
				chatModel.setRequireId(contentJson.getString("requireId"));
				chatModel.setDiagnosis(contentJson.getString("diagnosis"));
				chatModel.setRecommandStatus(contentJson.getString("recommandStatus"));
				chatModel.setAuditDesc(contentJson.getString("auditDesc"));
				chatModel.setMessageText(IMCreateJsonUtil.drugBean2JsonArrayString(getDrugList(base.getModel("content"), "items")));
				break;

			default://其他
				break;
		}

		XCJsonBean sessionJson = base.getModel("session");
		chatModel.setSessionId(sessionJson.getString("sessionId"));
		chatModel.setPayMode(sessionJson.getString("payType"));
		chatModel.getUserPatient().setConsultPayType(sessionJson.getString("consultPayType"));
		chatModel.setSessionBeginTime(sessionJson.getString("beginTime"));
		if (isOffline) {
			chatModel.setSessionLifeCycle("0");
		}
		chatModel.setMsgTime(base.getString("sendTime"));
		chatModel.setLastPlatform(base.getString("lastPlatform"));
		chatModel.setIsSendSuccess("1");
		if ("0".equals(base.getString("relation"))) {
			String loginId = base.getModel("from").getString("id");
			String fromId = base.getModel("to").getString("id");


			chatModel.setSender("1");

			BasicInfoUtil.getAllBasicInfo(chatModel, loginId, fromId);
		} else {
			String loginId = base.getModel("to").getString("id");
			String fromId = base.getModel("from").getString("id");

			chatModel.setSender("0");
			BasicInfoUtil.getAllBasicInfo(chatModel, loginId, fromId);
		}

		chatModel.setMsgUnique(PackMsgUtil.getLocalChatMsgUnique(chatModel));
		return chatModel;
	}

	/**
	 * 获取一条消息的药品列表
	 */
	public static List<DrugBean> getDrugList(XCJsonBean msgBean, String key) {
		List<DrugBean> itemList = new ArrayList<>();
		if (msgBean != null) {
			List<XCJsonBean> jsonItem = msgBean.getList(key);
			if (!CollectionUtil.isBlank(jsonItem)) {
				Parse2DrugBean parser = new Parse2DrugBean();
				for (XCJsonBean jsonDrug : jsonItem) {
					if (jsonDrug != null) {
						itemList.add(parser.parse2ImDrugBean(new DrugBean(), jsonDrug));
					}
				}
			}
		}
		return itemList;
	}

}
