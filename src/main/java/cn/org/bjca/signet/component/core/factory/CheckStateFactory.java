/*
 * Turns the map held by the SignetResultFactory parent into a UserStateResult. The error code and
 * message are copied as text, and the raw user state code is translated through
 * SignetCoreApiConfig.servClientErrCodeMap before clearData runs.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.UserStateResult;
import cn.org.bjca.signet.component.core.config.SignetCoreApiConfig;
import cn.org.bjca.signet.component.core.interfaces.CheckStateInterface;

public class CheckStateFactory extends SignetResultFactory implements CheckStateInterface {

    private static CheckStateFactory instance;

    private CheckStateFactory() {}

    public static CheckStateFactory getInstance() {
        if (instance == null) {
            synchronized (CheckStateFactory.class) {
                // The second null check inside the lock stops a caller that waited on the lock
                // from replacing an instance another caller just created.
                if (instance == null) {
                    instance = new CheckStateFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public UserStateResult createStateResult() {
        UserStateResult userStateResult = new UserStateResult();
        userStateResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        userStateResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        userStateResult.setUserStateCode(SignetCoreApiConfig.servClientErrCodeMap.get(String.valueOf(resultMap.get("USER_STATE_CODE"))));
        clearData();
        return userStateResult;
    }

}
