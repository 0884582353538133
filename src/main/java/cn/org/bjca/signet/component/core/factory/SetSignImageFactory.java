/*
 * Builds a SignImageResult from the inherited resultMap, taking the error code, error message and
 * the USER_SIGN_IMAGE entry (as the sign image source) as strings, then calls clearData.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.interfaces.SetSignImageInterface;

public class SetSignImageFactory extends SignetResultFactory implements SetSignImageInterface {

    private static SetSignImageFactory instance;

    private SetSignImageFactory() {
    }

    public static SetSignImageFactory getInstance() {
    	if (instance == null) {
            synchronized (SetSignImageFactory.class) {
                instance = new SetSignImageFactory();
            }
        }
    	return instance;
    }
    @Override
    public SignImageResult createSetSignImageResult() {
        SignImageResult signImageResult = new SignImageResult();
        signImageResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        signImageResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // A missing USER_SIGN_IMAGE entry yields the text "null" as the source, rather than an
        // empty or null value.
        signImageResult.setSignImageSrc(String.valueOf(resultMap.get("USER_SIGN_IMAGE")));
        clearData();
        return signImageResult;
    }

}
