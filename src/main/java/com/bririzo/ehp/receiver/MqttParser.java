/*
 * Reads fields of the incoming message bean: c says whether it is a notice ("1"), t gives the
 * notice type, and i holds either a plain value or a nested JSON string with the details. The is*
 * predicates classify a message by c and t. The parse2* and get* methods pull values out of i,
 * parsing it a second time through getContentBean when it holds JSON. Methods that build notify,
 * push or video models return a model even when parsing fails, while parse2ChatModel returns null;
 * exceptions are printed, not rethrown. parse2DbyzNotifyModel also writes doctor and auth status
 * to shared preferences.
 */
package com.bririzo.ehp.receiver;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.NotifyConfirmMedicineModel;
import com.bririzo.ehp.model.NotifyModel;
import com.bririzo.ehp.model.NotifySessionEndModel;
import com.bririzo.ehp.model.PushModelV2;
import com.bririzo.ehp.model.VideoStatusModel;
import com.bririzo.ehp.parse.Parse2RecoderList;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;

/**
 * mqtt 解析类
 * <p/>
 */
public class MqttParser {

    /**
     * Key of the notice flag; isMessageNotice treats "1" as a notice.
     */
    public static final String c = "c";// 提示的类型(message, hint)
    /**
     * Key of the payload field: a plain value for some notices and a nested JSON string for
     * others.
     */
    public static final String info = "i";// 提示的状态消息(受类型影响)
    /**
     * Key of the notice type, compared against the constants below.
     */
    public static final String type = "t";// 当提示类型是'message'时提示的消息子类型
    public static final String NOTICE_ADD_NEW_PATIENT = "1";// 新增患者
    public static final String NOTICE_PUB = "2";// 后台通知
    public static final String NOTICE_ACCOUNT_STATE = "3";// 账号状态改变
    public static final String NOTICE_SESSION_END = "4";
    public static final String NOTICE_CONFIRM_MEDICINE = "5";// 确定用药
    public static final String NOTICE_VIDEO = "6";// 视频问诊
    public static final String NOTICE_DOCTOR_STATUS = "7";// 医生状态改变
    public static final String NOTICE_UPLOAD_LOGS = "8";// 日志上传
    public static final String NOTICE_EVALUATE = "9";// 24小时内评价
    public static final String NOTICE_PUBILCITYEDUCATION = "9";// 宣教
    public static final String REMINDER_CONSULTATION = "10";//推广中心点击问诊包 问诊医生推广   医生今日问询量为0  发送给在线医生
    public static final String new_Require = "11";//诊疗单审核通过/不通过
    public static final String VIDEO_CONSULTATION = "12";//视频问诊预约时间改变提醒

    /**
     * 消息类型
     */
    public static boolean isMessageNotice(XCJsonBean xcJsonBean) {
        // Every notice predicate below requires this first, so a bean whose c is absent or not "1"
        // matches none of them.
        return "1".equals(xcJsonBean.getString(c));
    }

    /**
     * 是否是新增患者通知
     */
    public static boolean isAddNewPatientNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_ADD_NEW_PATIENT.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是平台的通知
     */
    public static boolean isPubNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_PUB.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是账号状态通知
     */
    public static boolean isAccountStateNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_ACCOUNT_STATE.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是结束会话
     *
     * @param xcJsonBean
     * @return
     */
    public static boolean isSessionEndNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_SESSION_END.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是确认用药
     */
    public static boolean isConfirmMedicineNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_CONFIRM_MEDICINE.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是视频问诊
     */
    public static boolean isVideoNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_VIDEO.equals(xcJsonBean.getString(type));
    }

    /**
     * 医生状态变化
     */
    public static boolean isDoctorStatusNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_DOCTOR_STATUS.equals(xcJsonBean.getString(type));
    }

    /**
     * 日志上传
     */
    public static boolean isUploadLogNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_UPLOAD_LOGS.equals(xcJsonBean.getString(type));
    }

    /**
     * 开通24小时后评价
     */
    public static boolean isEvaluateNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_EVALUATE.equals(xcJsonBean.getString(type));
    }

    /**
     * 宣教
     */
    public static boolean isPublicityEducationNotice(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && NOTICE_PUBILCITYEDUCATION.equals(xcJsonBean.getString(type));
    }

    /**
     * 推广中心点击问诊包 问诊医生推广   医生今日问询量为0  发送给在线医生
     */
    public static boolean isReminderConsultation(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && REMINDER_CONSULTATION.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是诊疗单状态通知
     */
    public static boolean isRequire(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && new_Require.equals(xcJsonBean.getString(type));
    }

    /**
     * 是否是视频问诊预约时间改变提醒
     */
    public static boolean isVideoConsultation(XCJsonBean xcJsonBean) {
        return isMessageNotice(xcJsonBean) && VIDEO_CONSULTATION.equals(xcJsonBean.getString(type));
    }

    /**
     * 获取医生的状态
     */
    public static String getNoticeDoctorStatus(XCJsonBean xcJsonBean) {
        // The doctor status is the raw "i" string, not nested JSON.
        return xcJsonBean.getString(info);
    }

    public static String getNewPatientId(XCJsonBean xcJsonBean) {
        return xcJsonBean.getString(info);
    }

    private static XCJsonBean getContentBean(XCJsonBean xcJsonBean) {
        // The "i" value is a JSON string, so it is parsed a second time. Every caller checks the
        // result for null before using it.
        String info = xcJsonBean.getString("i");
        return XCJsonParse.getJsonParseData(info);
    }

    public static ChatModel parse2ChatModel(XCJsonBean xcJsonBean) {
        try {
            // Any exception during parsing gives null, which ChatReceiver treats as a message to
            // drop.
            return Parse2RecoderList.getChatModel(true, "", xcJsonBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PushModelV2 parse2PublicityEducationModel(XCJsonBean xcJsonBean) {
        PushModelV2 pushModel = new PushModelV2();
        try {

            // If there is no content, the empty PushModelV2 is returned rather than null.
            XCJsonBean contentBean = getContentBean(xcJsonBean);
            if (contentBean == null) {
                return pushModel;
            }
            pushModel.setMessageId(contentBean.getString("messageId"));
            pushModel.setPatientId(contentBean.getString("patientId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushModel;
    }

    /**
     * 收到系统通知
     */
    public static NotifyModel parse2DbyzNotifyModel(XCJsonBean xcJsonBean) {
        NotifyModel dbyzNotifyModel = new NotifyModel();
        try {
            XCJsonBean contentBean = getContentBean(xcJsonBean);
            if (contentBean != null) {
                String headImg = contentBean.getString("headImg");//头像
                dbyzNotifyModel.setHeadImg(headImg);
                //内容
                String content = contentBean.getString("content");
                dbyzNotifyModel.setContent(content);
                // 添加时间
                String time = contentBean.getString("time");
                dbyzNotifyModel.setTime(time);
                //linkUrl
                String linkUrl = contentBean.getString("linkUrl");
                dbyzNotifyModel.setLinkUrl(linkUrl);
                String recoderStatus = contentBean.getString("recordStatus");
                String authStatus = contentBean.getString("status");
                // Side effect: non-blank recordStatus and status values are saved to preferences
                // during parsing.
                if (!UtilString.isBlank(recoderStatus)) {
                    UtilSP.setDoctorStatus(recoderStatus);
                }
                if (!UtilString.isBlank(authStatus)) {
                    UtilSP.setAuthStatus(authStatus);
                }
                String title = contentBean.getString("title");
                dbyzNotifyModel.setTitle(title);
                String topic = contentBean.getString("topic");
                dbyzNotifyModel.setTopic(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbyzNotifyModel;
    }

    /**
     * 结束会话
     *
     */
    public static NotifySessionEndModel parse2NofifySessionEndModel(XCJsonBean xcJsonBean) {
        NotifySessionEndModel notifySessionEndModel = new NotifySessionEndModel();
        if (xcJsonBean == null) {
            return notifySessionEndModel;
        }
        try {
            XCJsonBean contentBean = getContentBean(xcJsonBean);
            if (contentBean != null) {
                //开始结束时间
                String beginTime = contentBean.getString("beginTime");
                String endTime = contentBean.getString("endTime");
                //sessionid
                String sessionId = contentBean.getString("sessionId");
                notifySessionEndModel.setBeginTime(beginTime);
                notifySessionEndModel.setEndTime(endTime);
                notifySessionEndModel.setSessionId(sessionId);
                String relation = contentBean.getString("relation"); // 0 患者发给医生 1 医生发给患者
                notifySessionEndModel.setRelation(relation);
                String fromId = "";
                String toId = "";
                // With relation "0" the sender is the patient; otherwise from and to are swapped.
                // For example, relation "1" with fromId "D1" and toId "P9" gives patientId "P9"
                // and doctorId "D1".
                if ("0".equals(relation)) {
                    fromId = contentBean.getString("fromId");
                    toId = contentBean.getString("toId");
                } else {
                    fromId = contentBean.getString("toId");
                    toId = contentBean.getString("fromId");
                }
                notifySessionEndModel.setPatientId(fromId);
                notifySessionEndModel.setDoctorId(toId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifySessionEndModel;
    }


    @Deprecated
    public static NotifyConfirmMedicineModel parse2NofifyConfirmMedicineModel(XCJsonBean xcJsonBean) {
        // Reads session, times, ids, requireId and recommedId from the nested content. A null bean
        // or missing content leaves the model empty.
        NotifyConfirmMedicineModel notifyConfirmMedicineModel = new NotifyConfirmMedicineModel();
        if (xcJsonBean == null) {
            return notifyConfirmMedicineModel;
        }
        try {
            XCJsonBean contentBean = getContentBean(xcJsonBean);
            if (contentBean != null) {
                //sessionId
                String sessionId = contentBean.getString("sessionId");
                //结束时间
                String endTime = contentBean.getString("endTime");
                //开始时间
                String beginTime = contentBean.getString("beginTime");
                notifyConfirmMedicineModel.setSessionId(sessionId);
                notifyConfirmMedicineModel.setEndTime(endTime);
                notifyConfirmMedicineModel.setBeginTime(beginTime);
                String patientId = contentBean.getString("patientId");
                notifyConfirmMedicineModel.setPatientId(patientId);
                String doctorId = contentBean.getString("doctorId");
                notifyConfirmMedicineModel.setDoctorId(doctorId);
                //time
                String time = contentBean.getString("time");
                notifyConfirmMedicineModel.setTime(time);
                String requireId = contentBean.getString("requireId");
                notifyConfirmMedicineModel.setRequireId(requireId);
                String recommedId = contentBean.getString("recommedId");
                notifyConfirmMedicineModel.setRecommedId(recommedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifyConfirmMedicineModel;
    }

    public static VideoStatusModel parse2VideoStatusModel(XCJsonBean xcJsonBean) {
        // Reads patient id, reservation id and reservation status from the nested content; a null
        // bean or missing content leaves the model empty.
        VideoStatusModel videoStatusModel = new VideoStatusModel();
        if (xcJsonBean == null) {
            return videoStatusModel;
        }
        try {
            XCJsonBean contentBean = getContentBean(xcJsonBean);
            if (contentBean != null) {
                String patientId = contentBean.getString("patientId");
                videoStatusModel.setPatientId(patientId);
                String reservationId = contentBean.getString("reservationId");
                videoStatusModel.setReservationId(reservationId);
                String reservationStatus = contentBean.getString("reservationStatus");
                videoStatusModel.setReservationStatus(reservationStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoStatusModel;
    }

    public static ArrayList<String> getUploadLogsType(XCJsonBean xcJsonBean) {
        ArrayList<String> mData = new ArrayList<>();

        try {
            XCJsonBean contentBean = getContentBean(xcJsonBean);
            if (contentBean != null) {
                // Only the first address is kept. If the list is empty or missing, the exception
                // is caught before the type is added, so the result is empty; otherwise it is
                // [email, type].
                ArrayList<String> emailList = contentBean.getStringList("email");
                mData.add(emailList.get(0));
                String type = contentBean.getString("type");
                mData.add(type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mData;
    }

    /**
     * 获取原生mqtt 内容
     *
     * @param xcJsonBean
     * @return
     */
    public static String getOriginMqttJson(XCJsonBean xcJsonBean) {
        // Reads the raw text stored under origin_mqtt_msg_json; a null bean gives an empty string.
        if (xcJsonBean != null) {
            return xcJsonBean.getString("origin_mqtt_msg_json");
        }
        return "";
    }
}
