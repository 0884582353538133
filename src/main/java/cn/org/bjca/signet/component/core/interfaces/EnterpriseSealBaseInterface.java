package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealBaseInfo;

public interface EnterpriseSealBaseInterface {
    EnterpriseSealBaseInfo createEnterpriseSealBaseResult();
}
