/*
 * Builds an EnterpriseSealBaseInfo from the inherited resultMap. Error code, error message and
 * enterprise name are copied as strings, the ENTERPRISE_SEAL_LIST entry is passed through as a raw
 * List, and clearData runs last.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealBaseInfo;
import cn.org.bjca.signet.component.core.interfaces.EnterpriseSealBaseInterface;

import java.util.List;

public class EnterpriseSealBaseFactory extends SignetResultFactory implements EnterpriseSealBaseInterface {

    private static EnterpriseSealBaseFactory instance;

    private EnterpriseSealBaseFactory() {
    }

    public static EnterpriseSealBaseFactory getInstance() {
        if (instance == null) {
            synchronized (EnterpriseSealBaseFactory.class) {
                instance = new EnterpriseSealBaseFactory();
            }
        }
        return instance;
    }

    @Override
    public EnterpriseSealBaseInfo createEnterpriseSealBaseResult() {
        EnterpriseSealBaseInfo enterpriseSealBaseInfo = new EnterpriseSealBaseInfo();
        enterpriseSealBaseInfo.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        enterpriseSealBaseInfo.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        enterpriseSealBaseInfo.setEnterpriseName(String.valueOf(resultMap.get("ENTERPRISE_NAME")));
        // The raw List cast checks only that the entry is a List or null. Element types are not
        // checked here, so a wrong element type shows up only where an element is first used.
        enterpriseSealBaseInfo.setList((List) resultMap.get("ENTERPRISE_SEAL_LIST"));
        clearData();
        return enterpriseSealBaseInfo;
    }
}
