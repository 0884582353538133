package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.EnterpriseSeal;
import java.util.List;

public class EnterpriseSealBaseInfo extends SignetBaseResult {
    private List<EnterpriseSeal> list;
    private String enterpriseName;

    public void setList(List<EnterpriseSeal> list) {
        this.list = list;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
}
