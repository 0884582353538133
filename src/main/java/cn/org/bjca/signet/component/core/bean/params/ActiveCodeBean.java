package cn.org.bjca.signet.component.core.bean.params;

public class ActiveCodeBean {
    private String operType;

    public String getOperType() {
        return operType;
    }
}
