package cn.org.bjca.wsecx.interfaces;

/**
 * 安全引擎异常；消息以错误码开头（如 1001 未登录、1020 参数为空）。
 */
public class WSecurityEngineException extends RuntimeException {

    public WSecurityEngineException(int errorCode, String message) {
        super(errorCode + ":" + message);
    }

    public WSecurityEngineException(int errorCode, Throwable cause) {
        super(errorCode + ":" + cause, cause);
    }
}
