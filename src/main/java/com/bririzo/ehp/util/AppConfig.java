package com.bririzo.ehp.util;

import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.xiaocoder.android.fw.general.application.XCApplication;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址和接口路径。各服务的根地址读自应用自带的设置文件 assets/ehp.properties
 */
public class AppConfig {

    /** 设置文件 */
    public static final String SETTINGS_FILE = "ehp.properties";

    private static Properties settings;

    /** 是否打开友盟（关闭） */
    public static final boolean IS_OPEN_UMENG = false;

    /** 接口签名密钥 */
    public static final String SECRET_KEY = getSetting("secret.key");

    // ------------------------------ Host ------------------------------
    public static final String login_getPublicKey = "/login/getPublicKey";
    public static final String login_validateRegist = "/login/validateRegist";
    public static final String login_regist = "/login/regist";
    public static final String login_genLoginKey = "/login/genLoginKey";
    public static final String login_login = "/login/login";
    public static final String sendSms = "/sms/send";
    public static final String user_center = "/user/center";
    public static final String user_detail = "/user/detail";
    public static final String user_saveBase = "/user/saveBase";
    public static final String user_authData = "/user/authData";
    public static final String patient_my = "/patient/my";
    public static final String charge_getCost = "/charge/getCost";
    public static final String checkVersion = "/version/check";
    public static final String customAdd = "/custom/add";
    public static final String initNotice = "/notice/init";
    public static final String inventory_info = "/inventory/info";

    // ------------------------------ Chat ------------------------------
    public static final String chatRecordList = "/chat/record/list";
    public static final String chat_mediaUpload = "/chat/media/upload";
    public static final String chat_sendMessage = "/chat/message/send";
    public static final String mqttChatAddress = "/mqtt/chatAddress";
    public static final String serverTimeAndStatus = "/session/serverTimeAndStatus";
    public static final String session_details = "/session/details";

    // ------------------------------ Record ------------------------------
    public static final String patient_disease = "/patient/disease";

    // ------------------------------ Tuijian ------------------------------
    public static final String prescriptionDetail = "/recom/detail";
    public static final String prescriptionInit = "/recom/init";
    public static final String recomConfirm = "/recom/confirm";
    public static final String recomSave = "/recom/save";
    public static final String verify_send = "/verify/send";
    public static final String medicine_list = "/medicine/list";

    // ------------------------------ Push ------------------------------
    public static final String pushToken = "/push/token";

    // ------------------------------ H5 ------------------------------
    public static final String doctor_service_contract = "/doctor-service-contract.html";
    public static final String doctor_private_publicy = "/doctor-private-policy.html";

    /**
     * 设置文件中的一项, 没有时为空串
     */
    private static synchronized String getSetting(String key) {
        if (settings == null) {
            Properties p = new Properties();
            InputStream in = null;
            try {
                if (XCApplication.getInstance() != null) {
                    in = XCApplication.getInstance().getAssets().open(SETTINGS_FILE);
                } else {
                    in = AppConfig.class.getResourceAsStream("/assets/" + SETTINGS_FILE);
                }
                if (in != null) {
                    p.load(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (p.isEmpty()) {
                return "";
            }
            settings = p;
        }
        return settings.getProperty(key, "");
    }

    public static String getHostUrl(String path) {
        return getSetting("host.url") + path;
    }

    public static String getChatUrl(String path) {
        return getSetting("chat.url") + path;
    }

    public static String getRecordUrl(String path) {
        return getSetting("record.url") + path;
    }

    public static String getTuijianUrl(String path) {
        return getSetting("tuijian.url") + path;
    }

    public static String getVcHostUrl(String path) {
        return getSetting("vc.url") + path;
    }

    public static String getPushUrl(String path) {
        return getSetting("push.url") + path;
    }

    public static String getH5Url(String path) {
        return getSetting("h5.url") + path;
    }

    /**
     * 电子签名业务的设置项（sign.url, sign.service, sign.sealType）
     */
    public static String getSignSetting(String key) {
        return getSetting(key);
    }

    /**
     * mqtt 的 clientId: 一个医生的每台设备一个（设备id即登录时发的deviceSN），同一账号的两台设备不互相挤下线，
     * 另一台的登录由状态topic告知
     */
    public static String getMqttClientID(String doctorId) {
        return "ehp_android_" + doctorId + "_" + GlobalConfigSP.getDeviceId(XCApplication.getInstance());
    }
}
