package cn.org.bjca.signet.component.core.bean.protocols;

public class UserSignDocuFinishRequest {
    private byte[] signData;
    private String taskID;
    private String version;
    private String accessToken;

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
