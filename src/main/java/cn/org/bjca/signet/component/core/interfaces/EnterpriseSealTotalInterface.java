package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealTotalInfo;

public interface EnterpriseSealTotalInterface {
    EnterpriseSealTotalInfo createEnterpriseTotalInfo();
}
