package cn.org.bjca.signet.component.core.bean.protocols;

public class MsspResponseBase {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
