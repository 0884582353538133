package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealImg;

public interface EnterPriseSealImgInterface {
    EnterpriseSealImg createEnterpriseSealImgResult();
}
