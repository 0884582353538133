package cn.org.bjca.signet.component.core.bean.protocols;

import cn.org.bjca.signet.component.core.bean.params.EnterpriseSeal;
import java.util.List;

public class EnterPriseSealResponse extends MsspResponseBase {
    private String name;
    private List<EnterpriseSeal> enterpriseSeal;

    public String getName() {
        return name;
    }

    public List<EnterpriseSeal> getEnterpriseSeal() {
        return enterpriseSeal;
    }
}
