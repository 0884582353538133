package cn.org.bjca.signet.component.core.bean.params;

public class ParamActiveUser {
    private String pinOne;
    private String otp;

    public String getPinOne() {
        return pinOne;
    }

    public void setPinOne(String pinOne) {
        this.pinOne = pinOne;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
