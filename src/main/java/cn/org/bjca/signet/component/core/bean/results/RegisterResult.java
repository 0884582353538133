package cn.org.bjca.signet.component.core.bean.results;

public class RegisterResult extends SignetBaseResult {
    private String msspID;
    private String userName;
    private String userMobile;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
