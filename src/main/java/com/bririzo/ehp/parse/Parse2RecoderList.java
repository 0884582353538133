/*
 * Turns a paged chat-history JSON response into a list of ChatModel records. parse reads the first
 * element of "data", takes its baseUrl and "result" array, and builds one record per entry through
 * getChatModel with needChange set to false. getChatModel fills the content and exd first,
 * branches on the numeric "type" to fill media, prescription or template fields, and then fills
 * the session, sender roles and unique key. getDrugList converts a named array of drug items into
 * DrugBean objects for prescription messages.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.BasicInfoUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * 描        述: 解析分页后获取聊天记录的数据
 */

public class Parse2RecoderList {

    /**
     * Returns an empty list when the bean is null or "data" or "result" is blank, and returns null
     * if any exception is thrown while building a record. Only the first element of "data" is
     * read.
     */
    public static List<ChatModel> parse(XCJsonBean xcJsonBean) {
        try {
            List<ChatModel> models = new ArrayList<>();
            if (xcJsonBean != null) {
                List<XCJsonBean> xcJsonBeans = xcJsonBean.getList("data");
                if (!CollectionUtil.isBlank(xcJsonBeans)) {
                    XCJsonBean temp = xcJsonBeans.get(0);
                    String baseUrl = temp.getString("baseUrl");
                    List<XCJsonBean> results = temp.getList("result");
                    if (!CollectionUtil.isBlank(results)) {
                        for (XCJsonBean jsonBean : results) {
                            // needChange is false here, so voice records stay marked read and the
                            // session lifecycle is set only from endTime.
                            models.add(getChatModel(false, baseUrl, jsonBean));
                        }
                    }
                }
            }
            return models;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取聊天model
     */
    public static ChatModel getChatModel(boolean needChange, String baseUrl, XCJsonBean jsonBean) {
        ChatModel model = new ChatModel();

        // Content may arrive as a nested object or a plain string. An object is serialized back to
        // JSON, so setContent always gets a string before parserAdditionalNoticeModel receives the
        // model.
        String content = jsonBean.getParaMap().get("content") instanceof XCJsonBean ? jsonBean.getModel("content").toJson()
            : jsonBean.getString("content");
        model.setContent(content);
        Parse2ChatContent.parserAdditionalNoticeModel(model);

        if (jsonBean.containsKey("exd")) {
            //把exd json里面的数据保存到ChatModel中
            model.setExd(jsonBean.getModel("exd").toJson());
            Parse2ChatExd.parseExd(model);
        }

        // Type and id are set before the switch so that the default branch also has them; the
        // cases below only rewrite the same values.
        model.setMsgType(jsonBean.getInt("type") + "");
        model.setMessageId(jsonBean.getString("id"));// 消息记录ID

        // History records default to read; only a voice record built with needChange true is
        // switched to unread below.
        model.setIsRead("1");
        switch (jsonBean.getInt("type")) {

            case 1:// 文字消息 1

                model.setMsgType("1");//1
                model.setMessageText(jsonBean.getString("content"));

                break;

            // 收到图片消息
            case 2:

                model.setMsgType(//2// 图片原图
                    "2");

                // 图片远程地址

                model.getChatModelPhoto().setPhotoHttpUri(baseUrl + jsonBean.getModel("content").getString("path"));

                break;
            // 收到语音消息
            case 4:

                // 4语音
                model.setMsgType("4");

                // 语音远程地址
                model.setVoiceHttpUri(baseUrl + jsonBean.getModel("content").getString("path"));

                // 语音时长
                model.setMediaDuration(jsonBean.getModel("content").getString("timeLength"));// 语音时长
                model.setMediaSize(jsonBean.getModel("content").getString("size"));// 语音大小

                if (needChange) {

                    // 从url转换过来的消息// 0未读 1已读
                    model.setIsRead("0");
                }
                break;
            case 8: // 视频
                // 8视频
                model.setMsgType("8");

                // 视频远程地址
                model.setMoveHttpUri(baseUrl + jsonBean.getModel("content").getString("path"));

                // 视频时长
                model.setMediaDuration(jsonBean.getModel("content").getString("timeLength"));//视频时长
                model.setMediaSize(jsonBean.getModel("content").getString("size"));//视频大小

                break;

            case 16: // 处方消息
                model.setMsgType("16");

                // The prescription fields and the drug items below both come from the same
                // "content" object.
                XCJsonBean prescription = jsonBean.getModel("content");

                model.setRecommandId(prescription.getString("recommandId"));
                model.setSerialNumber(prescription.getString("serialNumber"));
                model.setRequireId(prescription.getString("requireId"));
                model.setDiagnosis(prescription.getString("diagnosis"));
                // The server's checkingStatus is stored as the recommendation status.
                model.setRecommandStatus(prescription.getString("checkingStatus"));
                model.setAuditDesc(prescription.getString("auditDesc"));

                XCJsonBean drugList = jsonBean.getModel("content");
                // The "items" array is converted to DrugBeans and re-serialized as a JSON array
                // string into messageText.
                List<DrugBean> drugBeans = getDrugList(drugList, "items");
                String msgText = IMCreateJsonUtil.drugBean2JsonArrayString(drugBeans);
                model.setMessageText(msgText);

                break;
            // These template types go through the same parseContent call as the default branch;
            // setting type and id again repeats values already set above.
            case 10002: // （待就诊）问诊预约图文消息 ——in图文患者消息模板
            case 10003: // （待回复）问诊等待回复图文消息 ——in图文医生消息模板
            case 10004: // （已结束）问诊结束图文消息 ——in图文Q医生消息模板
            case 10005: // 用药提醒 IM_SYSTEM_REMIND_MEDICATION
            case 1024: // 表单消息（在售后服务中有使用）
                model.setMsgType(jsonBean.getInt("type") + "");
                model.setMessageId(jsonBean.getString("id"));// 消息记录ID
                Parse2ChatContent.parseContent(model);
                break;
            default:
                Parse2ChatContent.parseContent(model);
                break;
        }

        XCJsonBean conversationInfo = jsonBean.getModel("session");
        model.setSessionId(conversationInfo.getString("sessionId"));//sessionId
        model.setPayMode(conversationInfo.getString("payType")); //消息体里返回了会话的支付状态，收/费会话
        model.getUserPatient().setConsultPayType(conversationInfo.getString("consultPayType")); //会话类型，复诊，处方，问诊
        model.setSessionBeginTime(conversationInfo.getString("beginTime"));//开始时间
        model.setSessionEndTime(conversationInfo.getString("endTime"));//会话结束时间
        // Lifecycle "0" is only a starting value: the endTime check below can still replace it
        // with "1".
        if (needChange) {
            model.setSessionLifeCycle("0");
        }

        //endtime不为空且不为0，说明已经过了会话周期
        if (!UtilString.isBlank(model.getSessionEndTime()) && !"0".equals(model.getSessionEndTime())) {
            model.setSessionLifeCycle("1");
        }

        model.setMsgTime(jsonBean.getString("sendTime"));// 消息发送时间
        model.setLastPlatform(jsonBean.getString("lastPlatform"));// 消息发送平台 msgPlatform
        /*
         * 接收消息
         */
        model.setIsSendSuccess("1");// 发送状态 0正在发送 1发送成功 -1发送失败
        // Any relation other than "0", including a missing one, is treated as received. In that
        // case the "from" and "to" ids are swapped before they reach getAllBasicInfo.
        String relation = jsonBean.getString("relation");// 0 我是发送方 1 我是接收方
        if ("0".equals(relation)) {// 我是发送方

            String senderUserId = jsonBean.getModel("from").getString("id");// 发送方ID
            String receiverUserId = jsonBean.getModel("to").getString("id");// 接收方ID
            model.setSender("1");// 1 发送 0接收

            BasicInfoUtil.getAllBasicInfo(model, senderUserId, receiverUserId);

        } else {
            String senderUserId = jsonBean.getModel("to").getString("id");// 发送方ID
            String receiverUserId = jsonBean.getModel("from").getString("id");// 接收方ID
            model.setSender("0");// 1 发送 0接收

            BasicInfoUtil.getAllBasicInfo(model, senderUserId, receiverUserId);
        }

        // The unique key is computed only after all other fields are filled, because it is derived
        // from the model.
        model.setMsgUnique(PackMsgUtil.getLocalChatMsgUnique(model));
        // The raw session JSON is stored before parseSession is called with the model.
        model.setSessionJson(conversationInfo.toJson());
        Parse2ChatSession.parseSession(model);

        return model;
    }

    /**
     * 获取药品列表
     */
    public static List<DrugBean> getDrugList(XCJsonBean jsonBean, String key) {
        // Never returns null: a null bean or a blank array gives an empty list. Null items are
        // skipped, and each item gets a fresh DrugBean for the converter to fill.
        List<DrugBean> list = new ArrayList<>();
        if (jsonBean != null) {
            List<XCJsonBean> items = jsonBean.getList(key);
            if (!CollectionUtil.isBlank(items)) {
                Parse2DrugBean converter = new Parse2DrugBean();
                for (XCJsonBean item : items) {
                    if (item != null) {
                        DrugBean drugBean = new DrugBean();
                        list.add(converter.parse2ImDrugBean(drugBean, item));
                    }
                }
            }
        }
        return list;
    }

}
