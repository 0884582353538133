/*
 * Builds the JSON strings for instant-messaging chat messages from a ChatModel, and converts drug
 * lists to and from JSON. getImJson chooses a builder by message type. Text messages and image or
 * voice messages share one envelope: sendTime, lastPlatform, type, a session object, and from and
 * to objects carrying the doctor's and the patient's ids. They differ only in content, which is a
 * plain string for text and a path, timeLength and size object for media. Session, medical record
 * and prescription builders produce separate flat objects. Each builder returns "{}" when an
 * exception it catches interrupts the build.
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelMedicalRecord;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.parse.Parse2DrugBean;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM model to json
 */
public class IMCreateJsonUtil {

    //================================================================================
    //   key
    //================================================================================
    private static final String SENDTIME     = "sendTime";
    private static final String LASTPLATFORM = "lastPlatform";
    private static final String TYPE         = "type";
    private static final String SESSION      = "session";
    private static final String SESSIONID    = "sessionId";
    private static final String FROM         = "from";
    private static final String TO           = "to";
    public static final  String ID           = "id";
    private static final String CONTENT      = "content";
    private static final String PAYTYPE      = "payType";
    private static final String BEGINTIME    = "beginTime";


    /**
     * 创建文本聊天的json
     */
    public static String createTextJson(ChatModel model) {
        // Starting from "{}" means any exception caught below yields an empty object rather than
        // partly built JSON.
        String result = "{}";
        try {
            JSONObject dataJson;
            JSONObject jsonboject;
            dataJson = new JSONObject();
            // sendTime goes through UtilString.toLong here, whereas createVoicePhotoMovieJson puts
            // getMsgTime() without conversion.
            dataJson.put(SENDTIME, UtilString.toLong(model.getMsgTime()));
            dataJson.put(LASTPLATFORM, model.getLastPlatform());
            dataJson.put(TYPE, model.getMsgType());
            dataJson.put(CONTENT, model.getMessageText());
            // jsonboject is reassigned to a new object each time, so session, to and from each get
            // their own nested object.
            jsonboject = new JSONObject();
            jsonboject.put(SESSIONID, model.getSessionId());
            jsonboject.put(BEGINTIME, model.getSessionBeginTime());
            jsonboject.put(PAYTYPE, model.getPayMode());
            dataJson.put(SESSION, jsonboject);
            // to
            jsonboject = new JSONObject();
            // The "to" object holds the patient id and the "from" object holds the doctor's own
            // id, so this envelope describes a message from doctor to patient.
            jsonboject.put(ID, model.getUserPatient().getPatientId());
            dataJson.put(TO, jsonboject);
            // from
            jsonboject = new JSONObject();
            jsonboject.put(ID, model.getUserDoctor().getDoctorSelfId());
            dataJson.put(FROM, jsonboject);
            // result is replaced only after every put has succeeded.
            result = dataJson.toString();
            XCApplication.base_log.i("createTextJson ---" + dataJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //================================================================================
    //   处方
    //================================================================================
    // bakup,  备注，从批量审核结果DrugBean 里面
    // productId, 商品id，从批量审核结果DrugBean 里面
    // skuId, SKU ID，从批量审核结果DrugBean 里面
    // productName, 商品名称，从批量审核结果DrugBean 里面
    // commonName, 通用名，从批量审核结果DrugBean 里面
    // quantity, 数量，从批量审核结果DrugBean 里面
    // combin, 从批量审核结果DrugBean 里面
    // usage, 用法，从批量审核结果DrugBean 里面
    // spec, 规格，从批量审核结果DrugBean 里面
    //================================================================================

    /**
     * 转换成json array
     *
     * @param list - list
     * @return jsonarray string
     */
    public static String drugBean2JsonArrayString(List<DrugBean> list) {
        // drugBean2JsonArray always returns an array, so a blank list serializes to "[]".
        return drugBean2JsonArray(list).toString();
    }

    /**
     * Keys for each drug item object built in drugBean2JsonArray.
     */
    private static final String QUANTITY    = "quantity";
    private static final String SPEC        = "spec";
    private static final String USAGE       = "usage";
    private static final String COMBIN      = "combin";
    private static final String PRODUCTID   = "productId";
    private static final String PRODUCTNAME = "productName";
    private static final String COMMONNAME  = "commonName";
    private static final String BAKUP       = "bakup";
    private static final String SKUID       = "skuId";

    /**
     * 转换成json array
     *
     * @param list - list
     * @return jsonarray
     */
    private static JSONArray drugBean2JsonArray(List<DrugBean> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            // A list that CollectionUtil.isBlank rejects returns the empty array straight away.
            if (CollectionUtil.isBlank(list)) {
                return jsonArray;
            }

            // count supplies consecutive indexes from 0, so put(index, object) appends the items
            // in list order.
            int count = 0;
            for (DrugBean bean : list) {
                JSONObject object = new JSONObject();
                // bakup, quantity and usage are read from getMedicineUsageBean(); the other fields
                // come straight from the DrugBean.
                object.put(BAKUP, bean.getMedicineUsageBean().getBakUp());
                object.put(PRODUCTID, bean.getId());
                object.put(SKUID, bean.getSkuId());
                object.put(PRODUCTNAME, bean.getName());
                object.put(COMMONNAME, bean.getCommonName());
                object.put(QUANTITY, bean.getMedicineUsageBean().getQuantity());
                object.put(COMBIN, bean.getCombin());
                object.put(USAGE, bean.getMedicineUsageBean().getUsages());
                object.put(SPEC, bean.getSpec());
                jsonArray.put(count++, object);
            }
        } catch (Exception e) {
            // The array is still returned with the items built before the failure; for example, if
            // the third bean throws, the result holds the first two.
            e.printStackTrace();
        }

        return jsonArray;
    }

    //====================================================================================
    //   解析推荐用药的信息
    //====================================================================================

    /**
     * 解析推荐用药chatmodel的messagetext,然后返回list
     *
     * @param model - model
     * @return list
     */
    public static List<DrugBean> recommandMedicineMsg2Drugs(ChatModel model) {
        // The message text is parsed as a JSON list, one XCJsonBean per recommended drug.
        List<XCJsonBean> listJsonBean = XCJsonParse.getJsonListParseData(model.getMessageText());
        if (CollectionUtil.isBlank(listJsonBean)) {
            // Returns null rather than an empty list when nothing is parsed, so callers must check
            // for null.
            return null;
        }

        List<DrugBean> result = new ArrayList<>();
        DrugBean drugBean;
        Parse2DrugBean parse2DrugBean = new Parse2DrugBean();
        for (XCJsonBean xcJsonBean : listJsonBean) {
            drugBean = new DrugBean();
            // The bean returned by parse2ImDrugBean is the one added, not necessarily the fresh
            // instance passed in.
            drugBean = parse2DrugBean.parse2ImDrugBean(drugBean, xcJsonBean);
            result.add(drugBean);
        }

        return result;
    }

    //====================================================================================
    //   华丽的分割线 - 以下是代码重构部分
    //====================================================================================
    public static String getImJson(ChatModel model) {
        // A null model gives "" rather than "{}".
        String json = "";
        if (null == model) {
            return json;
        }
        // Type codes: "1" is text; "2" (image) and "4" (voice) share the media builder; "8"
        // (video) and any other code leave json as "".
        switch (model.getMsgType()) {
            case "1":// 文本
                json = createTextJson(model);
                break;
            case "2"://图片
            case "4"://语音
                json = createVoicePhotoMovieJson(model);
                break;
            case "8"://视频，不生成json
                break;
        }
        return json;
    }

    /**
     * voice / photo / movie 的reciver致json
     *
     * @param model - model
     * @return json string
     */
    private static String createVoicePhotoMovieJson(ChatModel model) {
        // Same "{}" fallback as createTextJson when a caught exception interrupts the build.
        String result = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put(SENDTIME, model.getMsgTime());
            json.put(LASTPLATFORM, model.getLastPlatform());
            json.put(TYPE, model.getMsgType());
            JSONObject jsonSession = new JSONObject();
            jsonSession.put(SESSIONID, model.getSessionId());
            jsonSession.put(BEGINTIME, model.getSessionBeginTime());
            jsonSession.put(PAYTYPE, model.getPayMode());
            json.put(SESSION, jsonSession);
            String filePath = "";
            // The file path source depends on the type: voice uses the voice URI, image the photo
            // URI, video the movie URI, and any other type leaves the path "".
            if ("4".equals(model.getMsgType())) {
                filePath = model.getVoiceHttpUri();
            } else if ("2".equals(model.getMsgType())) {
                filePath = model.getChatModelPhoto().getPhotoHttpUri();
            } else if ("8".equals(model.getMsgType())) {
                filePath = model.getMoveHttpUri();
            }
            // Content here is a nested object, unlike the plain string that createTextJson puts
            // under the same key.
            JSONObject jsonContent = new JSONObject();
            jsonContent.put(PATH, filePath);
            jsonContent.put(TIMELENGTH, model.getMediaDuration());
            jsonContent.put(SIZE, model.getMediaSize());
            json.put(CONTENT, jsonContent);
            JSONObject jsonFrom = new JSONObject();
            jsonFrom.put(ID, model.getUserDoctor().getDoctorSelfId());
            json.put(FROM, jsonFrom);
            JSONObject jsonTo = new JSONObject();
            jsonTo.put(ID, model.getUserPatient().getPatientId());
            json.put(TO, jsonTo);

            result = json.toString();
            XCApplication.base_log.i("createVoicePhotoMovieJson---" + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Keys for the media content object in createVoicePhotoMovieJson.
     */
    private static final String PATH       = "path";
    private static final String TIMELENGTH = "timeLength";
    private static final String SIZE       = "size";


    /**
     * createSessionData
     * 创建session数据
     * <p>
     * String 返回类型
     */
    public static String createSessionJson(ChatModel model) {
        // Only JSONException is caught here; in that case the result stays "{}".
        String result = "{}";
        try {
            JSONObject json = new JSONObject();
            json.put("consultSourceType", model.getChatSession().getConsultSourceType());
            result = json.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * createMedicalRecroedJson 创建
     *
     * @return String 返回类型
     */
    public static String createMedicalJson(ChatModel model) {
        // bean is read before the try block. Only JSONException is caught below, and it leaves the
        // result as "{}".
        ChatModelMedicalRecord bean = model.getChatModelMedicalRecord();
        String result = "{}";
        try {
            JSONObject json = new JSONObject();

            json.put("patientName",bean.getPatientName());
            json.put("gender",bean.getGender());
            json.put("age",bean.getAge());
            json.put("mainComplaint",bean.getMainComplaint());
            json.put("diagnosis",bean.getDiagnosis());
            json.put("doctorsSummary",bean.getDoctorsSummary());
            json.put("medicalRecordId",bean.getMedicalRecordId());
            // recommandId comes from the ChatModel itself, while every other field comes from the
            // medical record bean.
            json.put("recommandId",model.getRecommandId());
            json.put("auditDesc",bean.getAuditDesc());
            json.put("checkingStatus",bean.getCheckingStatus());
            result = json.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    //recommandId，serialNumber，diagnosis，requireId，expiration，
    //checkingStatus，auditDesc，items（药品数组）。

    /**
     * @Title: createMedicineJson
     * @Description: 创建处方单json
     * <p>
     */
    public static String createMedicineJson(ChatModel bean) {
        String result = "{}";
        try {
            // The message text must be JSON array text. Otherwise the JSONArray constructor throws
            // JSONException and "{}" is returned, so the items never need rebuilding from
            // DrugBeans.
            JSONArray jsonItems=new JSONArray(bean.getMessageText());
            JSONObject json = new JSONObject();
            json.put("recommandId",bean.getRecommandId());
            json.put("serialNumber",bean.getSerialNumber());
            json.put("diagnosis",bean.getDiagnosis());
            json.put("requireId",bean.getRequireId());
            json.put("expiration",bean.getExpiration());
            // The checkingStatus key is filled from getRecommandStatus().
            json.put("checkingStatus",bean.getRecommandStatus());
            json.put("auditDesc",bean.getAuditDesc());
            json.put("items",jsonItems);
            result = json.toString();
        } catch (JSONException e) {
        }
        return result;
    }

}
