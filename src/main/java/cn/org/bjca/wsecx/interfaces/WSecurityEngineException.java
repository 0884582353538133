package cn.org.bjca.wsecx.interfaces;

/**
 * 安全引擎异常，带错误码（如 1001 未登录、1020 参数为空）。
 */
public class WSecurityEngineException extends RuntimeException {

    private final int errorCode;

    public WSecurityEngineException(int errorCode, String message) {
        super(errorCode + ":" + message);
        this.errorCode = errorCode;
    }

    public WSecurityEngineException(int errorCode, Throwable cause) {
        super(errorCode + ":" + cause, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
