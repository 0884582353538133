package cn.org.bjca.wsecx.core.cms;

public class CmsException extends Exception {

    public CmsException(String message, Exception cause) {
        super(message, cause);
    }
}
