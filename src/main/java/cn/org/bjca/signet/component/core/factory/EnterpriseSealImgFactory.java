/*
 * Builds an EnterpriseSealImg from the inherited resultMap, taking the error code, error message
 * and ENTERPRISE_SEAL_IMAGE entry as strings, then calls clearData. getInstance creates an
 * instance whenever the static field is still null.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.EnterpriseSealImg;
import cn.org.bjca.signet.component.core.interfaces.EnterPriseSealImgInterface;

public class EnterpriseSealImgFactory extends SignetResultFactory implements EnterPriseSealImgInterface {

    private static EnterpriseSealImgFactory instance;

    private EnterpriseSealImgFactory() {
    }

    public static EnterpriseSealImgFactory getInstance() {
        if (instance == null) {
            synchronized (EnterpriseSealImgFactory.class) {
                instance = new EnterpriseSealImgFactory();
            }
        }
        return instance;
    }

    @Override
    public EnterpriseSealImg createEnterpriseSealImgResult() {
        EnterpriseSealImg enterpriseSealImg = new EnterpriseSealImg();
        enterpriseSealImg.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        enterpriseSealImg.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // String.valueOf turns a missing image entry into the four-letter text "null", so callers
        // cannot test the image for a Java null.
        enterpriseSealImg.setEnterpriseImage(String.valueOf(resultMap.get("ENTERPRISE_SEAL_IMAGE")));
        clearData();
        return enterpriseSealImg;
    }
}
