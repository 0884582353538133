/*
 * Builds an EnterpriseSealTotalInfo from the inherited resultMap. The error code and message are
 * copied as strings, the ENTERPRISE_SEAL_TOTAL entry is taken as an EnterpriseResultInfo object,
 * and clearData runs last.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.params.EnterpriseResultInfo;
import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealTotalInfo;
import cn.org.bjca.signet.component.core.interfaces.EnterpriseSealTotalInterface;

public class EnterpriseSealTotalFactory extends SignetResultFactory implements EnterpriseSealTotalInterface {

    private static EnterpriseSealTotalFactory instance;

    private EnterpriseSealTotalFactory() {
    }

    public static EnterpriseSealTotalFactory getInstance() {
        if (instance == null) {
            synchronized (EnterpriseSealTotalFactory.class) {
                instance = new EnterpriseSealTotalFactory();
            }
        }
        return instance;
    }

    @Override
    public EnterpriseSealTotalInfo createEnterpriseTotalInfo() {
        EnterpriseSealTotalInfo enterpriseSealTotalInfo = new EnterpriseSealTotalInfo();
        enterpriseSealTotalInfo.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        enterpriseSealTotalInfo.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // This entry is cast rather than turned into a string. It must already be an
        // EnterpriseResultInfo or null; otherwise ClassCastException is thrown before clearData is
        // reached.
        enterpriseSealTotalInfo.setEnterPriseResultInfo((EnterpriseResultInfo)resultMap.get("ENTERPRISE_SEAL_TOTAL"));
        clearData();
        return enterpriseSealTotalInfo;
    }
}
