package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.DocuInfoResult;

public interface DocuInfoInterface {
    DocuInfoResult createDocuInfoResult();
}
