package com.bririzo.sign.config;

import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 电子签名业务的配置：接口路径、服务类型、实名状态和签名方式
 */
public class SignConfig {

    /** 接口签名密钥 */
    public static final String SECRET_KEY = AppConfig.SECRET_KEY;

    public static final String realname_code = "/realname/code";
    public static final String realname_check = "/realname/check";
    public static final String backups_detail = "/backups/detail";
    public static final String get_sign_type = "/signType/get";
    public static final String save_sign_type = "/signType/save";
    public static final String get_password_status = "/password/status";
    public static final String get_time = "/time";
    public static final String sendSms = "/sms/send";
    public static final String set_password = "/password/set";

    private static final String REALNAME_STATUS = "sign_realname_status";
    private static final String SIGN_TYPE = "sign_type";

    public static String getUrl(String path) {
        return AppConfig.getSignSetting("sign.url") + path;
    }

    /**
     * 电子签名服务类型 1：CA 2：电子签 3：实名认证
     */
    public static String getSeviceName() {
        return AppConfig.getSignSetting("sign.service");
    }

    /**
     * 签章类型 1：文字签章
     */
    public static String getSealType() {
        return AppConfig.getSignSetting("sign.sealType");
    }

    public static String getName() {
        return UtilSP.getUserName();
    }

    public static String getUserPhone() {
        return UtilSP.getUserPhone();
    }

    /**
     * 实名认证状态 "1" 已实名
     */
    public static String getRealnameStatus() {
        return XCApplication.base_sp.getString(UtilSP.getUserId() + "_" + REALNAME_STATUS, "0");
    }

    public static void setRealnameStatus(String status) {
        XCApplication.base_sp.putString(UtilSP.getUserId() + "_" + REALNAME_STATUS, status == null ? "0" : status);
    }

    /**
     * 选中的签名方式在列表中的位置
     */
    public static int getSpSignType(int defValue) {
        return XCApplication.base_sp.getInt(UtilSP.getUserId() + "_" + SIGN_TYPE, defValue);
    }

    public static void setSpSignType(int index) {
        XCApplication.base_sp.putInt(UtilSP.getUserId() + "_" + SIGN_TYPE, index);
    }
}
