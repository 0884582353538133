package cn.org.bjca.signet.component.core.bean.protocols;

public class GetKeyStateResponse extends MsspResponseBase {
    private String state;
    private long lockTime;

    public String getState() {
        return state;
    }

    public long getLockTime() {
        return lockTime;
    }
}
