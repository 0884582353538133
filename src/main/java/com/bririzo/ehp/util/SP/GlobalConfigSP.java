/*
 * Stores app-wide settings in the shared key-value store XCApplication.base_sp. Most settings are
 * a public key constant with a getter that reads it and supplies a fallback, plus a setter that
 * writes it and often ignores or normalises empty input. Other code can reuse the public keys
 * directly with the same store. getDeviceId reads the system device id on first use and caches it.
 * getLimitValue(key, limitKey, defaultValue) parses the JSON text saved by setLimitValue to pick
 * one integer out of it.
 */
package com.bririzo.ehp.util.SP;

import android.content.Context;
import android.text.TextUtils;

import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilSystem;

import java.util.List;

/**
 * 配置文件的操作直接向里面加方法
 */
public class GlobalConfigSP {

    /**
     * Private key, so only getFloatBtnFlag and setFloatBtnFlag in this class can reach this
     * setting.
     */
    private static final String FLOAT_BTN_FLAG = "floatBtnFlag";
    /**
     * Private key read and written only through getRequiredFlag and setRequiredFlag.
     */
    private static final String REQUIRED_FLAG = "requiredFlag";

    /**
     * app的版本号
     */
    public static final String APP_VERSION = "app_version";

    public static final String IS_SEND_NOTICE = "isSendNotice";

    /**
     * These three keys hold the bulk-message texts; each getter supplies its own built-in fallback
     * text.
     */
    public static final String DEFAULT_MSG = "defaultMsg";
    public static final String RED_MSG = "redMsg";
    public static final String GREEN_MSG = "greenMsg";

    /**
     * No getter or setter in this class uses these recommendation keys; callers must use them with
     * base_sp themselves.
     */
    public static final String RECOM_NUM = "recomNum";// 推荐数量
    public static final String RECOM_USAGE = "recomUsage";// 推荐用法
    public static final String RECOM_DAILY_USAGE = "recomDailyUsage";// 推荐每天用量
    public static final String RECOM_OTHER_UNIT = "recomOtherUnit";// 推荐别的单位
    public static final String RECOM_CYCLE_DAY = "recomCycleDay";// 推荐别的天数
    public static final String RECOM_REMARK = "recomRemark";// 推荐用药的备注信息

    /**
     * 是否需要进行版本更新
     */
    public static final String IS_VERSION_UPDATE = "is_version_update";

    public static final String BATCH_MESSAGE_CONTENT = "batchMessageContent";

    /**
     * api的地址对应的类型
     */
    public static final String URL_TYPE = "urlType";

    /**
     * 电话号码匹配信息, 用于手机通讯录搜索
     */
    public static final String PHONE_CONTACT_SEARCH = "phoneContactSearch";

    public static final String QUICK_REPLY = "quickReply";

    public static final String PATIENT_LIST_JSON = "patient_list_json";

    public static final String PATIENT_GROUP_NAME = "patientGroupName";

    /**
     * 会话设置备注姓名
     */
    public static final String PATIENT_REMARK_NAME = "patientRemarkName";

    /**
     * 会话设置备注地址
     */
    public static final String PATIENT_REMARK_ADDRESS = "patientRemarkAddress";

    /**
     * 会话设置备注疾病描述
     */
    public static final String PATIENT_REMARK_DISEASE = "patientRemarkDisease";

    public static final String CASE_DOCTOR_ORDER = "caseDoctorOrder ";
    public static final String CASEMAINCOMPLAINT = "caseMainComplaint";
    /**
     * 个人信息的疾病描述
     */
    public static final String CASEPRESENTDISEASE = "casePresentDisease";
    public static final String CASEPAST = "casePast";
    public static final String MORE_EXAMIN = "caseMoreExamin";
    public static final String ALT = "caseAlt";
    public static final String AST = "caseAst";
    public static final String DIASTOLE_PRESSURE = "caseDiastole";

    public static final String SYSTOLIC_PRESSURE = "caseSystolic";
    /**
     * 心率
     */
    public static final String HEART_RATE = "caseHeartRete";
    /**
     * 体温
     */
    public static final String TEMPERATURE = "caseTemperature";
    /**
     * 体重
     */
    public static final String WEIGHT = "caseWeight";

    public static final String HBV_DNA = "caseHbvDna";
    /**
     * 文档版本
     */
    public static final String HTML5_VERSION = "htmlVersion";

    /**
     * 医生用户名
     */
    public static final String REALNAME = "realName";

    /**
     * 电子处方定制科室
     */
    public static final String CUSTOMDEPARTMENT = "customDepartment";

    /**
     * 登录密码
     */
    public static final String PASSWORD = "password";

    /**
     * HTML5 本地的路径
     */
    public static final String HTML5_NATIVE_PATH = "html5NativePath";

    /**
     * 创建session的时间
     */
    public static final String SESSION_TIME_OUT = "sessionTimeout";

    /**
     * 是否用是单点登录
     */
    public static final String SINGLE_LOGIN_STATE = "single_login_state";

    /**
     * 单点登录提示信息
     */
    public static final String SINGLE_LOGIN_MSG = "single_login_msg";

    /**
     * 服务时间段
     */
    public static final String SERVER_TIME = "serverTime";

    /**
     * 服务电话号码
     */
    public static final String CUSTOMER_SERV_PHONE = "customerServPhone";
    /**
     * 服务时间
     */
    public static final String CUSTOMER_SERVICE_TIME = "customerTime";
    /**
     * 服务微信号
     */
    public static final String CUSTOMER_WECHAT = "customerWechat";

    /**
     *     服药时间
     */

    public static final String MEDICINE_EAT_TIME = "medicineEatTime";
    /**
     *     服药单元
     */

    public static final String MEDICINE_UNIT = "medicineUnit";
    /**
     *     服药用法
     */

    public static final String MEDICINE_DIRECTION = "medicineDirection";
    /**
     * 设备id
     */
    public static final String DEVICE_ID = "device_id";
    /**
     * 定制建议限制值
     */
    public static final String LIMIT_VALUE = "limitValue";

    /**
     *     药品检索
     */

    public static final String MEDICINE_SEARCH = "medicineSearch";

    /**
     * 患者检索
     */

    public static final String PATIENT_SEARCH = "patientSearch";
    /**
     *     病历电子文档数量
     */
    public static final String PATIENT_RECORD_PIC_NUM = "patientRecordPicNum";

    /**
     * 患者录入病例源信息文本
     */
    public static final String PATIENTRECORDTEXT = "patientRecordText";

    /**
     * 个体化定制信息
     */
    public static final String SAVE_INDIVIDUATION_COST_INFO = "saveIndividuationCostInfo";

    public static final String CONSULT_CHARGE_LIST = "consultChargeList";

    public static final String MESSAGE_CHARGE_AMOUNT = "messageChargeAmount";

    public static final String CUSTOM_CHARGE_AMOUNT = "customChargeAmount";
    public static final String CUSTOM_CHARGE_NAME = "customChargeName";
    public static final String CUSTOM_CHARGE_SYNOPSIS = "customChargeSynopsis";

    public static final String DISTURB_REPLY = "disturbReply";

    public static final String EXPERTISE = "expertise";
    public static final String INTRODUCTION = "introduction";

    /**
     * 是否显示悬浮按钮
     *
     * @return false 不显示
     */
    public static boolean getFloatBtnFlag() {
        // Falls back to false, so the button stays hidden until setFloatBtnFlag(true) has been
        // called.
        return XCApplication.base_sp.getBoolean(FLOAT_BTN_FLAG, false);
    }

    /**
     * 设置是否显示悬浮按钮
     *
     * @param flag
     */
    public static void setFloatBtnFlag(boolean flag) {
        XCApplication.base_sp.putBoolean(FLOAT_BTN_FLAG, flag);
    }

    /**
     * 病例采纳是否强制手机号与姓名
     *
     * @return “0” 不是 “1”是强制
     */
    public static String getRequiredFlag() {
        // Falls back to "1", so a device that has never received the flag treats phone and name as
        // required.
        return XCApplication.base_sp.getString(REQUIRED_FLAG, "1");
    }

    public static void setRequiredFlag(String string) {
        // Null or empty input is stored as "1", the same as the getter's fallback, so an empty
        // value never reaches the store.
        String str = TextUtils.isEmpty(string) ? "1" : string;
        XCApplication.base_sp.putString(REQUIRED_FLAG, str);
    }

    /**
     * 获取请求地址的标识类型
     *
     * @return
     */
    public static String getUrlType() {
        // Falls back to "0" when no type has been saved.
        return XCApplication.base_sp.getString(URL_TYPE, "0");
    }

    /**
     * 设置请求地址的标识类型
     *
     * @param string
     */
    public static void setUrlType(String string) {
        // Null or empty input becomes "0", matching the getter's fallback.
        String str = TextUtils.isEmpty(string) ? "0" : string;
        XCApplication.base_sp.putString(URL_TYPE, str);
    }

    /**
     * 获取缓存的个体化定制信息
     *
     * @return
     */
    public static String getSaveIndividuationCostInfo() {
        return XCApplication.base_sp.getString(SAVE_INDIVIDUATION_COST_INFO, "");
    }

    /**
     * 缓存个体化定制一堆信息
     *
     * @param string
     */
    public static void setSaveIndividuationCostInfo(String string) {
        // Stored as given, with no empty check, unlike most setters here.
        XCApplication.base_sp.putString(SAVE_INDIVIDUATION_COST_INFO, string);
    }

    /**
     * 签约会话中收费的消息个数
     *
     * @return
     */
    public static String[] getConsultChargeList() {
        // The list is kept as one comma-joined string, as written by setConsultChargeList.
        String consultChargeList = XCApplication.base_sp.getString(CONSULT_CHARGE_LIST, "");
        if (!TextUtils.isEmpty(consultChargeList)) {
            // Splits back into strings, not integers; for example "3,5,10" gives {"3","5","10"},
            // and callers must parse each one.
            return consultChargeList.split(",");
        }
        // Returns null rather than an empty array when nothing or an empty list was saved, so
        // callers must check for null.
        return null;
    }

    public static void setConsultChargeList(List<Integer> list) {
        String string = "";
        // Adds a comma after every element except the last, so [3, 5, 10] becomes "3,5,10" with no
        // trailing comma.
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                string = string + String.valueOf(list.get(i)) + ",";
            } else {
                string = string + String.valueOf(list.get(i));
            }
        }
        // An empty list stores "", which getConsultChargeList then reports as null.
        XCApplication.base_sp.putString(CONSULT_CHARGE_LIST, string);
    }

    /**
     * 系统默认消息内容
     *
     * @return
     */
    public static String getDefaultMsg() {
        // The built-in text is only the fallback; setDefaultMsg replaces it with the saved value.
        return XCApplication.base_sp.getString(DEFAULT_MSG, "开始编辑发送内容");
    }

    public static String getRedMsg() {
        return XCApplication.base_sp.getString(RED_MSG, "为了防止打扰用户，今天不能再发群发了");
    }

    public static String getGreenMsg() {
        // The fallback contains a %s placeholder, so the caller must format it with a count before
        // showing it.
        return XCApplication.base_sp.getString(GREEN_MSG, "为了防止打扰用户，今天还可以群发%s次");
    }

    public static void setDefaultMsg(String string) {
        // Null is normalised to "" before writing; the same pattern is used in setRedMsg and
        // setGreenMsg.
        String str = TextUtils.isEmpty(string) ? "" : string;
        XCApplication.base_sp.putString(DEFAULT_MSG, str);
    }

    public static void setRedMsg(String string) {
        String str = TextUtils.isEmpty(string) ? "" : string;
        XCApplication.base_sp.putString(RED_MSG, str);
    }

    public static void setGreenMsg(String string) {
        String str = TextUtils.isEmpty(string) ? "" : string;
        XCApplication.base_sp.putString(GREEN_MSG, str);
    }

    /**
     * 是否发送强制提醒信息
     *
     * @return true 发送
     */
    public static boolean isSendNotice() {
        // Falls back to true, so notices are sent until setSendNotice(false) is called.
        return XCApplication.base_sp.getBoolean(IS_SEND_NOTICE, true);
    }

    public static void setSendNotice(boolean b) {
        XCApplication.base_sp.putBoolean(IS_SEND_NOTICE, b);
    }

    /**
     * 获取app的版本号
     *
     * @return
     */
    public static String getApp_version() {
        return XCApplication.base_sp.getString(APP_VERSION, "");
    }

    /**
     * 设置app的版本号
     *
     * @param string
     */
    public static void setApp_version(String string) {
        XCApplication.base_sp.putString(APP_VERSION, string);
    }

    /**
     * 是否进行版本更新
     */
    public static boolean getIsVersionUpdate() {
        // Falls back to true, so the update path runs unless setISVersionUpdate(false) has been
        // stored.
        return XCApplication.base_sp.getBoolean(IS_VERSION_UPDATE, true);
    }

    /**
     * 设置是否进行版本更新
     */
    public static void setISVersionUpdate(boolean flag) {
        XCApplication.base_sp.putBoolean(IS_VERSION_UPDATE, flag);
    }

    /**
     * 保存当前患者列表的MD5
     */
    public static void putMD5PatientListJson(String md5Json) {
        // The key name mentions the list JSON, but the value written is whatever digest string the
        // caller passes in.
        XCApplication.base_sp.putString(PATIENT_LIST_JSON, md5Json);
    }

    public static String getMD5PatientListJson() {
        return XCApplication.base_sp.getString(PATIENT_LIST_JSON, "");
    }

    /**
     * 创建session的时间
     *
     * @param sessionTime
     */
    public static void setSessionTimeOut(String sessionTime) {
        // Null is normalised to "" before writing.
        String str = TextUtils.isEmpty(sessionTime) ? "" : sessionTime;
        XCApplication.base_sp.putString(SESSION_TIME_OUT, str);
    }

    public static String getSessionTimeOut() {
        return XCApplication.base_sp.getString(SESSION_TIME_OUT, "");
    }

    /**
     * 获取是否使用单点登录
     *
     * @return
     */
    public static boolean getSingleLoginState() {
        // Falls back to false until the state is set.
        return XCApplication.base_sp.getBoolean(SINGLE_LOGIN_STATE, false);
    }

    /**
     * 设置是否使用单点登录
     *
     * @param flag
     */
    public static void setSingleLoginState(boolean flag) {
        XCApplication.base_sp.putBoolean(SINGLE_LOGIN_STATE, flag);
    }

    /***
     * 设置单点登录提示
     *
     * @param string
     */
    public static void setSingleLoginMsg(String string) {
        // Null is normalised to "" before writing.
        String str = TextUtils.isEmpty(string) ? "" : string;
        XCApplication.base_sp.putString(SINGLE_LOGIN_MSG, str);
    }

    /***
     * 获取单点登录提示
     *
     * @return
     */
    public static String getSingleLoginMsg() {
        return XCApplication.base_sp.getString(SINGLE_LOGIN_MSG, "");
    }

    /**
     * 设置html5的版本
     *
     * @param version
     */
    public static void setHtml5Version(String version) {
        XCApplication.base_sp.putString(HTML5_VERSION, version);
    }

    /**
     * 获取现在html5的版本
     *
     * @return
     */
    public static String getHtml5Version() {
        return XCApplication.base_sp.getString(HTML5_VERSION, "");
    }

    /**
     * 设置Html5文档本地完整路径
     *
     * @param nativePath
     */
    public static void setHtml5NativePath(String nativePath) {
        // Empty or null paths are ignored, so a previously saved path is kept rather than cleared.
        if (TextUtils.isEmpty(nativePath))
            return;
        XCApplication.base_sp.putString(HTML5_NATIVE_PATH, nativePath);
    }

    public static String getHtml5NativePath() {
        return XCApplication.base_sp.getString(HTML5_NATIVE_PATH, "");
    }

    /**
     * 获取服务时间段, 未设置时为 09:00-23:00
     *
     * @return
     */
    public static String getServerTime() {
        String str = XCApplication.base_sp.getString(SERVER_TIME, "");
        // A stored value that UtilString.isBlank rejects, including the unset "" fallback, is
        // replaced by the fixed default range.
        if (UtilString.isBlank(str)) {
            str = "09:00-23:00";
        }
        return str;
    }

    /**
     * 设置服务时间段
     *
     * @param
     */
    public static void setServerTime(String str) {
        // Blank input is ignored, so the last saved range is kept.
        if (UtilString.isBlank(str))
            return;
        XCApplication.base_sp.putString(SERVER_TIME, str);
    }

    /**
     * 获取服务热线
     *
     * @return
     */
    public static String getCustomerServPhone() {
        String serv_phone = XCApplication.base_sp.getString(CUSTOMER_SERV_PHONE, "");
        // A blank stored value is returned as "".
        if (UtilString.isBlank(serv_phone)) {
            serv_phone = "";
        }
        return serv_phone;
    }

    /**
     * 设置服务热线
     *
     * @param
     */
    public static void setCustomerServPhone(String str) {
        // Empty input is ignored, so an existing number is never overwritten with an empty one.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(CUSTOMER_SERV_PHONE, str);
    }

    /**
     * 获取服务时间
     *
     * @return
     */
    public static String getCustomerServiceTime() {
        String serv_phone = XCApplication.base_sp.getString(CUSTOMER_SERVICE_TIME, "");
        // Uses the same "09:00-23:00" fallback as getServerTime, but it is kept under a separate
        // key.
        if (UtilString.isBlank(serv_phone)) {
            serv_phone = "09:00-23:00";
        }
        return serv_phone;
    }

    /**
     * 设置服务时间
     *
     * @param
     */
    public static void setCustomerServiceTime(String str) {
        // Empty input is ignored, so the last saved value is kept.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(CUSTOMER_SERVICE_TIME, str);
    }

    /**
     * 设置服务微信
     *
     * @param
     */
    public static void setCustomerWechat(String str) {
        // Empty input is ignored, so the last saved value is kept.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(CUSTOMER_WECHAT, str);
    }

    /**
     * 获取服务微信
     *
     * @return
     */
    public static String getCustomerWechat() {
        String serv_phone = XCApplication.base_sp.getString(CUSTOMER_WECHAT, "");
        if (UtilString.isBlank(serv_phone)) {
            serv_phone = "";
        }
        return serv_phone;
    }

    /**
     * 药品检索上次按检索条件
     *
     * @param
     */
    public static void setMedicineEatTime(String str) {
        // Empty input is ignored; this class has no getter for this key, so the value is read
        // elsewhere through MEDICINE_EAT_TIME.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(MEDICINE_EAT_TIME, str);
    }

    /**
     * 药品检索上次按检索条件
     *
     * @param
     */
    public static void setMedicineUnit(String str) {
        // Empty input is ignored; there is no getter for MEDICINE_UNIT in this class.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(MEDICINE_UNIT, str);
    }

    /**
     * 药品检索上次按检索条件
     *
     * @param
     */
    public static void setMedicineDirection(String str) {
        // Empty input is ignored; there is no getter for MEDICINE_DIRECTION in this class.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(MEDICINE_DIRECTION, str);
    }

    /**
     * 获取设备id, 未缓存时从系统取得并缓存
     *
     * @return
     */
    public static String getDeviceId(Context context) {
        // The cached id is returned first, so the system is asked only when nothing usable is
        // cached.
        String id = XCApplication.base_sp.getString(DEVICE_ID, "");
        if (UtilString.isBlank(id)) {
            // On a miss the id comes from UtilSystem and is cached right away. If that id is
            // blank, "" is stored and the next call asks the system again.
            id = UtilSystem.getDeviceId(context);
            setDeviceId(id);
        }
        return id;
    }

    /**
     * 设置设备id
     */
    private static void setDeviceId(String str) {
        // Null becomes "" so the store never receives null.
        String deviceId = TextUtils.isEmpty(str) ? "" : str;
        XCApplication.base_sp.putString(DEVICE_ID, deviceId);
    }

    /**
     * 设置定制建议限制值
     */
    public static void setLimitValue(String str) {
        // Empty input is ignored, so the last saved JSON text is kept.
        if (TextUtils.isEmpty(str))
            return;
        XCApplication.base_sp.putString(LIMIT_VALUE, str);
    }

    /**
     * 获取定制建议限制值
     */
    public static String getLimitValue() {
        String limit_values = XCApplication.base_sp.getString(LIMIT_VALUE, "");
        // Blank stored text is returned as "", which the overload below treats as "use the
        // default".
        if (UtilString.isBlank(limit_values)) {
            return "";
        }
        return limit_values;
    }

    /**
     * 获取指定定制建议限制值
     * @param key 指定key
     * @param limitKey 限制类型 0 最大值, 1 最小值 , 其他 默认值
     * @param defaultValue 默认值
     * @return
     */
    public static int getLimitValue(String key , int limitKey , int defaultValue) {
        // Reads the JSON object saved by setLimitValue, expecting each key to map to an object
        // with "max", "min" and "def" strings. For example, with
        // {"age":{"max":"120","min":"0","def":"30"}} stored, getLimitValue("age", 0, 50) returns
        // 120 and getLimitValue("age", 7, 50) returns 30. A blank store, a parse failure, a
        // missing key or a thrown exception all lead to defaultValue.
        try {
            String jsonStr = getLimitValue();
            if(!UtilString.isBlank(jsonStr)) {
                XCJsonBean jsonBean = XCJsonParse.getJsonParseData(jsonStr);
                if(null != jsonBean){
                    // The cast throws ClassCastException if the entry is not a JSON object; the
                    // catch below turns that into defaultValue.
                    XCJsonBean jSons = (XCJsonBean) jsonBean.get(key);
                    if(null != jSons){
                        String maxKey = "";
                        // A limitKey of 0 selects "max" and 1 selects "min"; any other number
                        // selects "def".
                        if(limitKey == 0) {
                            maxKey = "max";
                        } else if(limitKey == 1) {
                            maxKey = "min";
                        } else {
                            maxKey = "def";
                        }

                        // Integer.valueOf throws NumberFormatException for text that is not a
                        // decimal integer, which also ends in defaultValue.
                        Integer result = Integer.valueOf(jSons.getString(maxKey));
                        if(null != result) {
                            return result.intValue();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时返回默认值
        }

        return defaultValue;
    }


}
