/*
 * String keys for stored user data: TABLE_NAME gives the table, and every other constant names one
 * field, covering identity, PIN and token, SM2 and RSA certificates, fingerprint and handwriting
 * data, and random values. Each constant's value is exactly its own name.
 */
package cn.org.bjca.signet.component.core.database;

public class DataBaseConsts {


    //数据表名
    public static final String TABLE_NAME = "userinfos";

    /**
     * Because each key's value equals its constant name, changing a value rather than a name
     * changes what is written and looked up under that key.
     */
    public static final String _ID_CARD_NUM = "_ID_CARD_NUM";

    public static final String _USER_NAME = "_USER_NAME";

    public static final String _MSSP_ID = "_MSSP_ID";

    public static final String _USER_PHONE = "_USER_PHONE";
    //随机PIN
    public static final String _RANDOM_PIN = "_RANDOM_PIN";
    //激活码
    public static final String _TOKEN = "_TOKEN";

    /**
     * SM2 认证证书
     */
    public static final String _SM2_AUTH_CERT = "_SM2_AUTH_CERT";

    /**
     * RSA认证证书
     */
    public static final String _RSA_AUTH_CERT = "_RSA_AUTH_CERT";
    /**
     * SM2 签名证书
     */
    public static final String _SM2_SIGN_CERT = "_SM2_SIGN_CERT";

    /**
     * RSA签名证书
     */
    public static final String _RSA_SIGN_CERT = "_RSA_SIGN_CERT";

    //指纹注册结果
    public static final String _FINGER_ENC_RESULT = "_FINGER_ENC_RESULT";
    public static final String _FINGER_IV = "_FINGER_IV";
    //手写注册图片路径
    public static final String _HANDWRITE_IMG = "_HANDWRITE_IMG";

    /**
     * rsa认证随机数
     */
    public static final String _RSA_AUTH_RANDOM = "_RSA_AUTH_RANDOM";
    /**
     * The random-value keys cover the four pairings of algorithm (SM2, RSA) and use (auth, sign),
     * matching the certificate keys above.
     */
    public static final String _SM2_AUTH_RANDOM = "_SM2_AUTH_RANDOM";
    public static final String _SM2_SIGN_RANDOM = "_SM2_SIGN_RANDOM";
    public static final String _RSA_SIGN_RANDOM = "_RSA_SIGN_RANDOM";

    /**
     * SM2离线签名证书
     */
    public static final String _SM2_OFFLINE_SIGN_CERT = "_SM2_OFFLINE_SIGN_CERT";
    /**
     * SM2离线认证证书
     */
    public static final String _SM2_OFFLINE_AUTH_CERT = "_SM2_OFFLINE_AUTH_CERT";

    /**
     * RSA离线签名证书
     */
    public static final String _RSA_OFFLINE_SIGN_CERT = "_RSA_OFFLINE_SIGN_CERT";
    /**
     * RSA离线认证证书
     */
    public static final String _RSA_OFFLINE_AUTH_CERT = "_RSA_OFFLINE_AUTH_CERT";

    //离线随机数
    public static final String _SM2_OFFLINE_SIGN_RANDOM = "_SM2_OFFLINE_SIGN_RANDOM";
    /**
     * The offline random keys mirror the offline certificate keys: the SM2 pair first, then the
     * RSA pair.
     */
    public static final String _SM2_OFFLINE_AUTH_RANDOM = "_SM2_OFFLINE_AUTH_RANDOM";



    public static final String _RSA_OFFLINE_SIGN_RANDOM = "_RSA_OFFLINE_SIGN_RANDOM";
    public static final String _RSA_OFFLINE_AUTH_RANDOM = "_RSA_OFFLINE_AUTH_RANDOM";


}
