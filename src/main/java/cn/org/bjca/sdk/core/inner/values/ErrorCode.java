package cn.org.bjca.sdk.core.inner.values;

/**
 * 协同签名组件的错误码转换为对外的错误码
 */
public final class ErrorCode {

    public static String getErrorCode(String code) {
        if ("0x00000000".equals(code)) {
            return "0";
        }
        if ("0x11000001".equals(code)) {
            return "3000";
        }
        return code;
    }
}
