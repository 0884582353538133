/*
 * Decodes the JSON text in a ChatModel's content into the typed sub-model for each message kind.
 * parseContent first attaches any "additionalNotice", then switches on the numeric msgType to a
 * helper. Each helper parses the content again and writes into its part of the same ChatModel.
 * When msgType is blank, the record helper infers 10002, 10003 or 10004 from marker phrases in the
 * "text" field. Within parseContent every exception is caught and printed.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.AdditionalNoticeModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelMedicineRecord;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

/**
 * <b>功能描述：</b>解析ChatContent <br />
 * <b>使用方法：</b><br />
 */
public class Parse2ChatContent {

    /**
     * 文本包含此内容时消息类型为 10002
     */
    private static final String MEDICINE_RECORD_EG = "患者已填写完病历请查看后给出治疗意见";

    /**
     * 文本包含此内容时消息类型为 10003
     */
    private static final String MEDICINE_RECORD_LAST_EG = "查询到患者最近的一份病历记录";

    /**
     * 文本包含此内容时消息类型为 10004
     */
    private static final String MEDICINE_RECORD_REMIND_EG = "为患者推荐用药，需要完善的病历信息，患者尚未填写，建议您先提醒患者填写";

    /**
     * The notice is parsed before the type switch, so it is attached whatever the message kind.
     */
    public static void parseContent(ChatModel chatModel) {
        try {
            //解析额外提示信息
            parserAdditionalNoticeModel(chatModel);
            // If msgType cannot be read as a number, the -1 fallback matches no case and takes
            // default.
            int msgType = UtilString.toInt(chatModel.getMsgType(), -1);
            switch (msgType) {
                case 10002:
                    parseMedicineRecordContent(chatModel);
                    break;

                case 16:
                    parseMedicineContent(chatModel);
                    break;

                case 10003:
                    parseMedicineRecordContent(chatModel);
                    break;

                case 10004:
                    parseMedicineRecordContent(chatModel);
                    break;

                case 1024:
                    parsePaidContent(chatModel);
                    break;

                case 10005:
                    parserMedicalRecord(chatModel);
                    break;

                // The default branch uses the same record parser as 10002 to 10004. That parser is
                // where a blank msgType gets inferred from the text.
                default:
                    parseMedicineRecordContent(chatModel);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收费类型点单处理
     */
    private static void parsePaidContent(ChatModel chatModel) {
        // Like the other helpers here, this returns early when the content does not parse as JSON
        // and leaves the model unchanged.
        XCJsonBean xCJsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (xCJsonBean == null) {
            return;
        }
        chatModel.getChatModelPaid().setPaidDetail(xCJsonBean.getString("detail"));
        chatModel.getChatModelPaid().setPaidPrice(xCJsonBean.getString("price"));
    }

    /**
     * 格式 {"text":"..."}
     */
    private static void parseMedicineRecordContent(ChatModel chatModel) {
        XCJsonBean xCJsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (xCJsonBean == null) {
            return;
        }
        ChatModelMedicineRecord chatModelMedicineRecord = chatModel.getChatModelMedicineRecord();
        String text = xCJsonBean.getString("text");
        chatModelMedicineRecord.setText(text);

        //消息类型为空时按文本内容推断类型
        if (UtilString.isBlank(chatModel.getMsgType()) && !UtilString.isBlank(text)) {
            // The phrases are tested in this order, so text containing both the first and the
            // second phrase becomes "10002".
            if (text.contains(MEDICINE_RECORD_EG)) {
                chatModel.setMsgType("10002");
            } else if (text.contains(MEDICINE_RECORD_LAST_EG)) {
                chatModel.setMsgType("10003");
            } else if (text.contains(MEDICINE_RECORD_REMIND_EG)) {
                chatModel.setMsgType("10004");
            }
        }
    }

    /**
     * 病历点单处理
     */
    public static void parserMedicalRecord(ChatModel chatModel) {
        // This method is public and has no try block, so a caller that uses it outside
        // parseContent receives any exception it raises.
        XCJsonBean xCJsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (xCJsonBean == null) {
            return;
        }
        chatModel.getChatModelMedicalRecord().setPatientName(xCJsonBean.getString("patientName"));
        chatModel.getChatModelMedicalRecord().setGender(xCJsonBean.getString("gender"));

        chatModel.getChatModelMedicalRecord().setAge(xCJsonBean.getString("age"));
        chatModel.getChatModelMedicalRecord().setMainComplaint(xCJsonBean.getString("mainComplaint"));
        chatModel.getChatModelMedicalRecord().setDiagnosis(xCJsonBean.getString("diagnosis"));
        chatModel.getChatModelMedicalRecord().setDoctorsSummary(xCJsonBean.getString("doctorsSummary"));
        chatModel.getChatModelMedicalRecord().setMedicalRecordId(xCJsonBean.getString("medicalRecordId"));
        // recommandId is stored on the ChatModel itself, not on the medical record sub-model like
        // the other fields.
        chatModel.setRecommandId(xCJsonBean.getString("recommandId"));
        chatModel.getChatModelMedicalRecord().setAuditDesc(xCJsonBean.getString("auditDesc"));
        chatModel.getChatModelMedicalRecord().setCheckingStatus(xCJsonBean.getString("checkingStatus"));
    }

    /**
     * 用药
     */
    private static void parseMedicineContent(ChatModel chatModel) {
        XCJsonBean xCJsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
        if (xCJsonBean == null) {
            return;
        }
    }

    public static void parserAdditionalNoticeModel(ChatModel chatModel) {
        AdditionalNoticeModel additionalNoticeModel = new AdditionalNoticeModel();
        try {
            XCJsonBean xcJsonBean;
            xcJsonBean = XCJsonParse.getJsonParseData(chatModel.getContent());
            // Returning here skips the final assignment, so content without "additionalNotice"
            // keeps the chat's previous notice model. An exception after this check still assigns
            // the partly filled new model.
            if (xcJsonBean == null || !xcJsonBean.containsKey("additionalNotice")) {
                return;
            }
            XCJsonBean xcJsonBeanAdditionalNotice = xcJsonBean.getModel("additionalNotice");
            additionalNoticeModel.setDetail(xcJsonBeanAdditionalNotice.getString("detail"));
            additionalNoticeModel.setDisplayPosition(xcJsonBeanAdditionalNotice.getString("displayPosition"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        chatModel.setAdditionalNoticeModel(additionalNoticeModel);
    }

}
