/*
 * Builds a RegisterResult from the inherited resultMap, copying error code, error message,
 * USER_MSSPID, USER_NAME and USER_MOBILE as strings, then calls clearData.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.interfaces.RegResultInterface;

public class RegResultFactory extends SignetResultFactory implements RegResultInterface {

    private static RegResultFactory instance;

    private RegResultFactory() {
    }

    public static RegResultFactory getInstance() {
        if (instance == null) {
            synchronized (RegResultFactory.class) {
                instance = new RegResultFactory();
            }
        }
        return instance;
    }

    @Override
    public RegisterResult createRegResult() {
        RegisterResult regResult = new RegisterResult();
        regResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        regResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        regResult.setMsspID(String.valueOf(resultMap.get("USER_MSSPID")));
        regResult.setUserName(String.valueOf(resultMap.get("USER_NAME")));
        // Unlike the device list result, this copies the mobile number whole, with no masking.
        regResult.setUserMobile(String.valueOf(resultMap.get("USER_MOBILE")));
        // clearData runs after all five reads, so every value comes from the same map state.
        clearData();
        return regResult;
    }
}
