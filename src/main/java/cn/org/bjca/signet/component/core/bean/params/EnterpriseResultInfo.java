package cn.org.bjca.signet.component.core.bean.params;

import java.util.List;

public class EnterpriseResultInfo {
    private List<EnterPriseImage> value;
    private String gongsiname;

    public void setValue(List<EnterPriseImage> value) {
        this.value = value;
    }

    public void setGongsiname(String gongsiname) {
        this.gongsiname = gongsiname;
    }
}
