package cn.org.bjca.signet.component.core.bean.results;

public class FindBackUserResult extends SignetBaseResult {
    private String msspID;

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }
}
