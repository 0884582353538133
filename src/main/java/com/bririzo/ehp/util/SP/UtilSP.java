/*
 * Wraps one key-value store, XCApplication.base_sp, with named getters and setters for login data,
 * doctor profile fields, messaging settings and template choices. Every method is static and reads
 * or writes that store directly, and nothing is cached here, so each call sees the latest write.
 * Many keys are built at call time from getUserId(), which ties them to the doctor id last saved
 * with putUserId. That id must therefore be stored before per-user values are written or read.
 * Most string setters turn null or empty input into a fixed default before writing.
 */
package com.bririzo.ehp.util.SP;

import android.text.TextUtils;

import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.Arrays;

/**
 * sp 辅助类
 */
public class UtilSP {

    /**
     * These key names are public and not final, so assigning a new string to one from elsewhere
     * changes the key that every getter and setter here uses from then on; values saved under the
     * old key are no longer read through these methods.
     */
    public static String    USER_ID         = "doctorId";              // 医生id
    public static String    USER_NAME       = "user_name";             // 用户名
    public static String    USER_PHONE      = "user_phone";            // 用户电话
    public static String    USER_TOKEN      = "token";                 // 用户token
    public static String    IS_LOGIN        = "is_login";              // 是否登录过
    public static String    IS_LOUDSPEAK    = "is_loud_speaker";       // 是否使用扬声器
    public static String    NEW_PATIENT_NUM = "new_patient_num";       // 消息列表新患者数量
    public static String    GROUP_SEND_TEXT = "groupSendText";         // 群发消息未发送文字
    public static String    NEW_PATIENT_IDS = "new_patient_ids";       // 消息列表新患者ids
    public static String    PUBLIC_KEY      = "publicKey";             // 公钥
    public static final String PATIENT_SUM       = "patientSum";            // 患者总数
    /**
     * Private, so title-record state is reached only through setTitleRecord and getTitleRecord,
     * which append this name directly to the user id.
     */
    private static final String TITLE_RECORD      = "TITLE_RECORD";          // 新用户第一次登录是否选择职称
    public static final String DEVICE_TOKEN      = "deviceToken";           // 设备token

    /***
     * 我的
     */
    public static final String USER_HEADER_IMAGE = "myPhotoUrl";             // 用户头像连接
    public static final String  AUTH_STATUS         = "authStatus";          // 医生认证状态
    public static final String  DOCTOR_STATUS       = "doctorStatus";        // 医生状态

    /**
     * 消息
     */
    public static final String LAST_ISAPPFOREGROUND = "last_isAppForeground_new";   // 上次活动状态
    /**
     * Suffix only; getDistrubSettingKey builds the stored key per user as "<userId>_DisturbMode".
     */
    public static final String DISTURB_MODE         = "DisturbMode";                 // 是否开启打扰模式
    public static final String DISTURB_AUTO_REPLY   = "disturb_auto_reply";          // 打扰模式是否开启自动回复
    public static final String DISTURB_AUTO_REPLY_CONTENT   = "disturb_auto_reply_content";  // 打扰模式自动回复内容
    public static final String DISTURB_BEGIN_TIME   = "disturb_begin_time";   // 打扰开始时间
    public static final String DISTURB_BND_TIME     = "disturb_end_time";     // 打扰结束时间
    public static final String IS_UPDATE_HTML5 = "isUpdateHtml5";        // h5是否更新
    public static final String CONTACTS_LIST     = "contacts_list";        //***** 通讯录数据

    /***
     *
     * @Description 常用语
     *
     */
    private static final String      TEMPLATE = "template";   // 常用语模板

    /**
     * Key suffix for the comma-joined list of saved template ids that setStoreTemplate appends to
     * and isContainTemplate searches.
     */
    private static final String      STORE_TEMPLATE = "storeTemplate";   //saveTemplate

    public static final String DEPARTMENT_ID    = "departmentId";        // 科室
    private static final String DEPARTMENT_NAME = "departmentName";       // 科室名称
    private static final String FIRST_DEPARTMENT_NAME = "firstDepartmentName";       // 第一次获取到的科室
    private static final String HOSPITAL_NAME = "hospitalName";           // 医院名称
    public static final String INIT_NOTICE = "InitNotice";               // 是否显示新版本提示
    public static final String INIT_NOTICE_YES = "InitNoticeYES";        // 是否显示新版本提示
    public static final String INIT_NOTICE_NO = "InitNoticeNO";          // 是否显示新版本提示
    public static final String FIRST_FLAG = "firstFlag";                 // 是否新用户
    public static final String USER_SIG          = "user_sig";              // 用户签名
    private static final String SYSTEM_MESSAGE    = "systemMessage";         // 系统消息
    private static final String DEL_FROM          = "delFrom";
    private static final String NOTICE_DOT        = "noticeDot";          // "我的"小红点 true显示 false/默认 隐藏
    private static final String LATE_TITLE        = "lateTitle";          // 刚注册职称

    private static final String UNLOCK_STATUS        = "unlockStatus";
    //我的-指小斑学习法-解锁状态
    public static String getUnlockStatus() {
        // Defaults to "1" when nothing is stored, the same value setUnlockStatus writes for null
        // or empty input, so an unset status and a blanked one read back alike.
        String unlockStatus= XCApplication.base_sp.getString(UNLOCK_STATUS, "1");
        return unlockStatus;
    }


    public static void setUnlockStatus(String unlockStatus) {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both become "1"
        // here.
        unlockStatus = TextUtils.isEmpty(unlockStatus) ? "1" : unlockStatus;
        XCApplication.base_sp.putString(UNLOCK_STATUS, unlockStatus);
    }


    // 辅助问诊页面-拒绝让提醒
    private static final String REMINDER_CONSULTATION        = "reminder_consultation";
    public static String getReminderConsultation() {
        // The default "0" matches the substitution in setReminderConsultation, so unset and
        // blanked values read the same.
        String consultation= XCApplication.base_sp.getString(REMINDER_CONSULTATION, "0");
        return consultation;
    }
    public static void setReminderConsultation(String consultation) {
        consultation = TextUtils.isEmpty(consultation) ? "0" : consultation;
        XCApplication.base_sp.putString(REMINDER_CONSULTATION, consultation);
    }


    // 是否进入过肝病健康咨询页面页面
    private static final String HEPATOPAGTHY        = "hepatopathy";

    public static boolean isHepatopathyShow() {
        // The key is "<userId>_hepatopathy", e.g. "1001_hepatopathy". Before any user id is saved,
        // getUserId() gives "" and the key becomes "_hepatopathy".
        boolean isHepatopathy = XCApplication.base_sp.getBoolean(getUserId()+ "_" +HEPATOPAGTHY,false);
        return isHepatopathy;
    }
    public static void setHepatopathyShow(boolean isShow) {
        XCApplication.base_sp.putBoolean(getUserId()+ "_" +HEPATOPAGTHY,isShow);
    }

    /**
     * 获得医疗规范模板
     * @param subject
     * @return
     */
    public static int getMedicalTemplate(String subject) {
        // Joins the user id, an underscore, the subject and the suffix, with no separator between
        // the last two: user "1001" and subject "abc" give "1001_abctemplate". Returns 1 when
        // nothing is stored for that pair.
        int template = XCApplication.base_sp.getInt(getUserId()+"_"+subject+TEMPLATE,1);
        return template;
    }

    public static void setMedicalTemplate(int template,String subject) {
        XCApplication.base_sp.putInt(getUserId()+"_"+subject+TEMPLATE,template);
    }

    /**
     * 降级,只读接口
     */
    public static String getOnlyBackups() {
        // Per-user key "<userId>_protocol"; returns "" when unset.
        String  onlyBackup= XCApplication.base_sp.getString(getUserId()+ "_protocol","");
        return onlyBackup;
    }
    public static void setOnlyBackups(String onlyBackups) {
        onlyBackups = TextUtils.isEmpty(onlyBackups) ? "" : onlyBackups;
        XCApplication.base_sp.putString(getUserId()+ "_protocol",onlyBackups);
    }


    public static String getGroupSendText() {
        // The user id is appended after the name with no underscore, so user "1001" reads
        // "groupSendText1001", unlike the prefix form most per-user keys here use.
        String  groupSendText= XCApplication.base_sp.getString(GROUP_SEND_TEXT+ getUserId(),"");
        return groupSendText;
    }
    public static void setGroupSendText(String groupSendText) {
        groupSendText = TextUtils.isEmpty(groupSendText) ? "" : groupSendText;
        XCApplication.base_sp.putString(GROUP_SEND_TEXT+ getUserId(),groupSendText);
    }
    /**
     * 设置登录时的的UserSig
     */
    public static void setUserSig(String userSig){
        // Stored under a fixed key, not a per-user one; null or empty input is written as "".
        userSig = TextUtils.isEmpty(userSig) ? "" : userSig;
        XCApplication.base_sp.putString(USER_SIG,userSig);
    }

    public static String getDepartmentId(){
        // Returns "" when no department id is stored; setDepartmentId maps null or empty input to
        // the same "".
        String departmentId = XCApplication.base_sp.getString(DEPARTMENT_ID,"");
        return departmentId;
    }
    public static void setDepartmentId(String departmentId){
        departmentId = TextUtils.isEmpty(departmentId) ? "" : departmentId;
        XCApplication.base_sp.putString(DEPARTMENT_ID,departmentId);
    }

    public static void setFirstFlag(String  firstFlag){
        firstFlag = TextUtils.isEmpty(firstFlag) ? "" : firstFlag;
        XCApplication.base_sp.putString(FIRST_FLAG,firstFlag);
    }
    public static String getFirstFlag(){
        return XCApplication.base_sp.getString(FIRST_FLAG,"");
    }

    /**
     * 获得公钥
     * @return
     */
    public static String getPublicKey(){
        // Reads the value that putPublicKey writes; returns "" when none has been saved.
        String publicKey = XCApplication.base_sp.getString(PUBLIC_KEY,"");
        return publicKey;
    }
    /*
     * 获得新用户所有患者数量
     **/
    public static String getPatientSum(){
        String patientSum = XCApplication.base_sp.getString(PATIENT_SUM,"");
        // A stored value that UtilString.isBlank rejects is reported as "0", so callers receive a
        // number-like string instead of a blank one.
        patientSum = UtilString.isBlank(patientSum) ? "0" : patientSum;
        return patientSum;
    }
    /*
     * 设置新用户所有患者数量
     **/
    public static void setPatientSum(String patientSum){
        // Writes the value unchanged, without the empty check other setters use; getPatientSum is
        // what replaces a blank value with "0".
        XCApplication.base_sp.putString(PATIENT_SUM,patientSum);
    }

    /**
     * 消息
     */
    public static void setLastIsappforeground(String url) {
        // Stores the given string unchanged under one fixed key; getLastIsappforeground returns ""
        // until it has been set.
        XCApplication.base_sp.putString(LAST_ISAPPFOREGROUND, url);
    }
    public static String getLastIsappforeground() {
        return (XCApplication.base_sp.getString(LAST_ISAPPFOREGROUND,""));
    }
    public static void setInitNotice(String str){
        str = TextUtils.isEmpty(str) ? "" : str;
        XCApplication.base_sp.putString(INIT_NOTICE,str);
    }
    public static String getInitNotice(){
        return (XCApplication.base_sp.getString(INIT_NOTICE,""));
    }


    /***
     * 公共的get方法
     */
    public static String get(String name , String defValue) {
        // Generic accessors that return the default when the key has no stored value. They add no
        // per-user prefix, so callers that want user-scoped data must build the key themselves,
        // e.g. with getContactsListKey().
        return XCApplication.base_sp.getString(name , defValue);
    }
    public static boolean get(String name , boolean defVlaue) {
        return XCApplication.base_sp.getBoolean(name,defVlaue);
    }

    /***
     * 公共的put方法
     */
    public static void put(String key ,String value){
        // Unlike setKeyValue, this writes the value exactly as given, with no empty-to-""
        // substitution.
        XCApplication.base_sp.putString(key,value);
    }
    public static void put(String key ,boolean value){
        XCApplication.base_sp.putBoolean(key,value) ;
    }
    public static void putPublicKey(String value){
        XCApplication.base_sp.putString(PUBLIC_KEY,value);
    }


    /***
     *  通讯录
     */
    public static String getContactsListKey(){
        // These key builders are public so that callers of the generic get and put methods reach
        // the same per-user entries as the typed methods here. Each returns "<userId>_<suffix>";
        // for user "1001" this one gives "1001_contacts_list".
        return getUserId() + "_" + CONTACTS_LIST;
    }
    public static String getNewPatientNumKey(){
        return getUserId() + "_" + NEW_PATIENT_NUM;
    }

    public static String getNewPatientIdsKey(){
        return getUserId() + "_" + NEW_PATIENT_IDS;
    }

    public static String getDistrubSettingKey(){
        return getUserId() + "_" + DISTURB_MODE;
    }

    public static String getDistrubBeginTimeKey(){
        return getUserId() + "_" + DISTURB_BEGIN_TIME;
    }
    public static String getDistrubEndTimeKey(){
        return getUserId() + "_" + DISTURB_BND_TIME;
    }
    public static String getDistrubAutoReplyKey(){
        return getUserId() + "_" + DISTURB_AUTO_REPLY;
    }

    public static String getDistrubAutoReplyContentKey(){
        return getUserId() + "_" + DISTURB_AUTO_REPLY_CONTENT;
    }

    public static String getSpeakSettingKey(){
        return getUserId() + "_" + IS_LOUDSPEAK;
    }


    public static void putContactsList(String contactsList){
        XCApplication.base_sp.putString(getContactsListKey(),contactsList);
    }
    public static String getContactsList(){
        String contactsList = XCApplication.base_sp.getString(getContactsListKey(),"");
        return contactsList;
    }


    public static void putNewPatientIds(String contactsList){
        XCApplication.base_sp.putString(getNewPatientIdsKey(),contactsList);
    }
    public static String getNewPatientIds(){
        String patientIds = XCApplication.base_sp.getString(getNewPatientIdsKey(),"");
        return patientIds;
    }


    public static void putNewPatientNum(int newNum){
        // Stored as an int, so it must be read back with getNewPatientNum, which returns 0 when
        // unset.
        XCApplication.base_sp.putInt(getNewPatientNumKey(),newNum);
    }
    public static int getNewPatientNum(){
        int newNum = XCApplication.base_sp.getInt(getNewPatientNumKey(),0);
        return newNum;
    }

    public static boolean getIsSpeakLoud(){
        // The loudspeaker setting defaults to on (true) for a user who has never changed it.
        return (XCApplication.base_sp.getBoolean(getSpeakSettingKey(), true)) ;
    }

    public static void setIsSpeakLoud(boolean newNum){
        XCApplication.base_sp.putBoolean(getSpeakSettingKey(), newNum) ;
    }

    /***
     *  开启打扰模式s
     **/
    public static boolean getDistrubSetting(){
        // Do-not-disturb defaults to off (false) until setDistrubSetting stores a value for this
        // user.
        return (XCApplication.base_sp.getBoolean(getDistrubSettingKey(), false)) ;
    }

    public static void setDistrubSetting(boolean newNum){
        XCApplication.base_sp.putBoolean(getDistrubSettingKey(), newNum) ;
    }

    public static void setDistrubAutoReply(boolean newNum){
        XCApplication.base_sp.putBoolean(getDistrubAutoReplyKey(), newNum) ;
    }

    public static void setDistrubAutoReplyContent(String str){
        XCApplication.base_sp.putString(getDistrubAutoReplyContentKey(), str) ;
    }
    public static String getDistrubBeginTime(){

        // Begin and end times are stored as plain strings in whatever format the caller passes;
        // both read "" when unset.
        return (XCApplication.base_sp.getString(getDistrubBeginTimeKey(), "")) ;
    }

    public static void setDistrubBeginTime(String str){
        XCApplication.base_sp.putString(getDistrubBeginTimeKey(), str) ;
    }

    public static String getDistrubEndTime(){

        return (XCApplication.base_sp.getString(getDistrubEndTimeKey(), "")) ;
    }

    public static void setDistrubEndTime(String str){
        XCApplication.base_sp.putString(getDistrubEndTimeKey(), str) ;
    }

    /***
     *
     * @Description  IM 数据库名称
     *
     */
    public static String getIMDetailDbName(String idPre , String idLast){
        // If either part is blank the result is null, so callers must check for null before using
        // it as a database name. Otherwise the parts are joined with an underscore: "12" and "34"
        // give "12_34".
        if(UtilString.isBlank(idPre) || UtilString.isBlank(idLast)){
            return null ;
        }
        return idPre + "_" + idLast;
    }



    public static String getKeyValue(String key){
        // Same as getKeyValue(key, "").
        return getKeyValue(key , "") ;
    }

    public static String getKeyValue(String key , String defValue){
        return XCApplication.base_sp.getString(key , defValue) ;
    }

    public static void setKeyValue(String keyName  ,String value){
        // Null or empty input becomes "", so this never stores null, unlike put(String, String).
        value = TextUtils.isEmpty(value) ? "" : value;
        XCApplication.base_sp.putString(keyName , value);
    }

    public static void clear(){
        // Delegates to base_sp.clear(), the same store that holds every key in this class: user
        // id, token and per-user entries alike.
        XCApplication.base_sp.clear();
    }

    public static String getUserId() {
        // Supplies the prefix for the per-user keys. It returns "" until putUserId has run, so
        // prefixed keys such as "_noticeDot" then fall back to one name shared by every session
        // with no saved id.
        String value = XCApplication.base_sp.getString(USER_ID, "");
        return value;
    }

    public static void putUserId(String userId) {
        // Changing this id switches every per-user key built from getUserId(). Values saved for
        // the previous doctor stay in the store but are not read again until that id is saved
        // again.
        XCApplication.base_sp.putString(USER_ID, userId);
    }

    /**
     * 返回医生的姓名
     *
     * @return
     */
    public static String getUserName() {
        String value = XCApplication.base_sp.getString(USER_NAME, "");
        return value;
    }

    public static void setUserName(String name) {
        XCApplication.base_sp.putString(USER_NAME, name);
    }

    /**
     * 返回医生的电话号码
     *
     * @return
     */
    public static String getUserPhone() {
        String value = XCApplication.base_sp.getString(USER_PHONE, "");
        return value;
    }

    public static void setUserPhone(String phone) {
        XCApplication.base_sp.putString(USER_PHONE, phone);
    }

    /**
     * 返回是否已登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Defaults to false, so a store with no login record reads as not logged in.
        boolean value = (boolean) XCApplication.base_sp.getBoolean(IS_LOGIN, false);
        return value;
    }

    public static void putLogin(boolean isLogin) {
        XCApplication.base_sp.putBoolean(IS_LOGIN, isLogin);
    }

    public static String getUserToken() {
        String value = XCApplication.base_sp.getString(USER_TOKEN, "");
        return value;
    }

    public static void putUserToken(String token) {
        XCApplication.base_sp.putString(USER_TOKEN, token);
    }


    /**
     * 返回用户头像的url
     *
     * @return
     */
    public static String getUserHeaderImage() {
        return XCApplication.base_sp.getString(USER_HEADER_IMAGE, "");
    }
    public static void putUserHeader(String url) {
        // A blank url is ignored rather than stored, so the previous header image link is kept.
        if (!UtilString.isBlank(url)) {
            XCApplication.base_sp.putString(USER_HEADER_IMAGE, url);
        }
    }

    public static void  setAuthStatus(String st){
        st = TextUtils.isEmpty(st) ? "" : st;
        // Null or empty input becomes "", which getAuthStatus() also returns when unset.
        // getAuthStatus(String) lets a caller choose a different default for the unset case.
        XCApplication.base_sp.putString(AUTH_STATUS,st);
    }
    public static String getAuthStatus(){
        return XCApplication.base_sp.getString(AUTH_STATUS,"");
    }

    public static String getAuthStatus(String status){
        // The supplied default applies only when no status has been stored; a stored "" is
        // returned as "".
        return XCApplication.base_sp.getString(AUTH_STATUS,status);
    }

    public static  String getDoctorStatus(){
        // Returns "0" when no doctor status has been stored.
        return  XCApplication.base_sp.getString(DOCTOR_STATUS,"0");
    }

    public static void setDoctorStatus(String status){
        XCApplication.base_sp.putString(DOCTOR_STATUS,status);
    }

    public static String getDepartmentName(){
        String departmntName = XCApplication.base_sp.getString(DEPARTMENT_NAME,"");
        return departmntName;
    }

    public static void setDepartmentName(String departmntName){
        departmntName = TextUtils.isEmpty(departmntName) ? "" : departmntName;
        XCApplication.base_sp.putString(DEPARTMENT_NAME,departmntName);
    }
    public static String getHospitalName(){
        String hospitalName = XCApplication.base_sp.getString(HOSPITAL_NAME,"");
        return hospitalName;
    }

    public static void setHospitalName(String hospitalName){
        hospitalName = TextUtils.isEmpty(hospitalName) ? "" : hospitalName;
        XCApplication.base_sp.putString(HOSPITAL_NAME,hospitalName);
    }

    public static String getDelFrom() {
        // Returns "1" when nothing is stored. setDelFrom writes "" for null or empty input, so
        // after such a call this returns "" rather than "1".
        String delFrom = XCApplication.base_sp.getString(DEL_FROM, "1");
        return delFrom;
    }

    public static void setDelFrom(String delFrom) {
        delFrom = TextUtils.isEmpty(delFrom) ? "" : delFrom;
        XCApplication.base_sp.putString(DEL_FROM, delFrom);
    }

    public static void setLateTitle(String lateTitle) {
        lateTitle = TextUtils.isEmpty(lateTitle) ? "" : lateTitle;
        // Per-user key "<userId>_lateTitle"; null or empty input is written as "".
        XCApplication.base_sp.putString(getUserId() +"_"+ LATE_TITLE, lateTitle);
    }

    public static String getLateTitle() {
        String lateTitle = XCApplication.base_sp.getString(getUserId()+ "_" + LATE_TITLE, "");
        return lateTitle;
    }

    public static String getSystemMessage() {
        String systemMessage = XCApplication.base_sp.getString(getUserId()+ "_" +SYSTEM_MESSAGE, "");
        return systemMessage;
    }

    public static String getDoctorSunshine(){
        // Always returns the constant "1"; nothing is read from the store.
        return "1";
    }

    public static void setSystemMessage(String systemMessage) {
        systemMessage = TextUtils.isEmpty(systemMessage) ? "" : systemMessage;
        XCApplication.base_sp.putString(getUserId() + "_" +SYSTEM_MESSAGE, systemMessage);
    }

    public static void setNoticeDot(boolean hasNoticeDot) {
        // Per-user flag; isNoticeDot reads false until it is set to true.
        XCApplication.base_sp.putBoolean(getUserId() + "_" + NOTICE_DOT, hasNoticeDot);
    }

    public static boolean isNoticeDot() {
        return (XCApplication.base_sp.getBoolean(getUserId() + "_" + NOTICE_DOT, false));
    }

    public static void setIsUpdateHtml5( String isUpdate){
        isUpdate = TextUtils.isEmpty(isUpdate) ? "" : isUpdate;
        XCApplication.base_sp.putString(IS_UPDATE_HTML5,isUpdate);
    }

    public static boolean isUpdateHtml5(){
        String isUpdate = XCApplication.base_sp.getString(IS_UPDATE_HTML5,"");
        // Only the exact string "0" turns updating off. An unset value ("") or anything else, such
        // as "1", returns true.
        if ("0".equals(isUpdate)){
            return false;
        }
        return true;
    }


    public static final String IS_CLEAR_UPDATE_FLAG  = "isClearUpdateFlag";

    public static void setIsClearUpdateFlag( String clearUpdate){
        clearUpdate = TextUtils.isEmpty(clearUpdate) ? "" : clearUpdate;
        XCApplication.base_sp.putString(IS_CLEAR_UPDATE_FLAG,clearUpdate);
    }

    public static boolean isClearUpdateFlag(){
        String isUpdate = XCApplication.base_sp.getString(IS_CLEAR_UPDATE_FLAG,"");
        // Only the exact string "1" returns true; an unset value ("") or any other value returns
        // false, the opposite default to isUpdateHtml5.
        if ("1".equals(isUpdate)){
            return true;
        }
        return false;
    }

    public static String getFirstDepartmentName(){
        // The first department name is stored under its own key, apart from DEPARTMENT_NAME, so
        // writing one never changes the other.
        String value = XCApplication.base_sp.getString(FIRST_DEPARTMENT_NAME,"");
        return value;
    }

    public static void setFirstDepartmentName(String departmentName){
        departmentName = TextUtils.isEmpty(departmentName) ? "" : departmentName;
        XCApplication.base_sp.putString(FIRST_DEPARTMENT_NAME,departmentName);
    }

    //判断是否包含该模板
    public static boolean isContainTemplate(String id){
        String templateid = XCApplication.base_sp.getString(getUserId()+ "_" +STORE_TEMPLATE, "");

        // The stored list looks like "7,8,". String.split drops trailing empty strings and gives
        // ["7","8"], so each id is matched exactly and "7" does not match "17".
        if (Arrays.asList(templateid.split(",")).contains(id)) {
            return true;
        }
        return false;
    }

    //收藏话术处理
    public static void setStoreTemplate(String id) {
        // Adds an id only once. With "7," stored, setStoreTemplate("8") writes "7,8,"; a second
        // call with "8" returns early and leaves the list unchanged.
        String templateid = XCApplication.base_sp.getString(getUserId()+ "_" +STORE_TEMPLATE, "");

        if (Arrays.asList(templateid.split(",")).contains(id)) {
            return;
        }
        templateid = templateid + id + ",";
        XCApplication.base_sp.putString(getUserId() + "_" +STORE_TEMPLATE, templateid);
    }

    public static void setTitleRecord(int record) {
        // The key is the user id followed directly by "TITLE_RECORD", e.g. "1001TITLE_RECORD",
        // with no underscore; getTitleRecord returns 0 when unset.
        XCApplication.base_sp.putInt(getUserId()+TITLE_RECORD, record);
    }

    public static int getTitleRecord() {
        return XCApplication.base_sp.getInt(getUserId() + TITLE_RECORD, 0);
    }

    //保存设备token
    public static void setDeviceToken(String token){
         // The device token uses a fixed key, not a per-user one, so changing the saved user id
         // does not change which token is read; getDeviceToken returns "" when unset.
         XCApplication.base_sp.putString(DEVICE_TOKEN, token);
    }

    //获取设备token
    public static String getDeviceToken(){
        String deviceToken = XCApplication.base_sp.getString(DEVICE_TOKEN, "");

        return deviceToken;
    }
}
