/*
 * Holds the user-facing Chinese messages for SDK errors and states, as static strings that other
 * classes read directly. Most fields are mutable statics; the last three are constants.
 */
package cn.org.bjca.sdk.core.inner.values;

public final class ErrorHint {

    //clientId为空
    public static String CLIENT_ID_NULL = "参数clientId不能为空";
    //当前是否存在本地证书
    public static String CERT_NOT_EXISTS = "不存在本地证书，请先下载证书";
    //网络问题
    public static String NETWORK_ERROR = "网络加载失败！";
    /**
     * Generic message for unexpected internal failures.
     */
    public static String ERROR_INNER = "内部异常";
    //权限判定不允许
    public static String PERMISSION_REFUSE = "缺少程序运行必要的权限";
    //二维码签名验证失败
    public static String QRCODE_SIGN = "二维码签名验证失败";
    //OAuth认证失败！
    public static String OAUTH_FAILURE = "OAuth认证失败！";
    //OAuth签名失败！
    public static String OAUTH_SIGN_FAILURE = "OAuth签名失败！";
    //当前二维码业务无法网签处理！
    public static String QRCODE_FORMAT = "当前二维码业务医网签无法处理";
    //当前二维码模板信息
    public static String QRCODE_TEMPLET = "二维码模板设置错误";

    /**
     * The allowed span for keeping the PIN is 1 to 60 days, with both ends included.
     */
    public static String PIN_KEEP_DAY_ERROR = "免密开启时间范围为1-60天（包含1和60）";

    /**
     * Used as the message of a successful result, for example after a batch signature is
     * submitted.
     */
    public static String SUCCESS = "操作成功";

    //手机号格式不对
    public static String PHONE_ERROR = "手机号格式不正确";

    public static String PARAMS_NULL = "参数不能为空";

    public static String USER_SIGN_CANCEL = "操作取消";

    /**
     * Has a %s placeholder, so it must go through String.format with the maximum batch size before
     * being shown.
     */
    public static String SIGN_BATCH_LIMIT_NUMBER = "批量签名数量过大，请不多于%s条";

    public static String CERT_UPDATE_TIME_NOT_ALLOW = "证书还未到可更新时间";

    /**
     * Progress text shown while a request is running, not an error.
     */
    public static String USER_NETWORK_LOAD = "正在加载中...";

    //未设置签章时提醒
    public static final String SIGN_NOT_STAMP = "未设置签章";

    //指纹签名已经开启时，提醒
    public static final String FINGER_SIGN_STATE_ON = "指纹签名已经开启，请勿重复操作";

    //指纹签名已经关闭时，提醒
    public static final String FINGER_SIGN_STATE_OFF = "指纹签名已经关闭，请勿重复操作";
}
