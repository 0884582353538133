/*
 * Builds a LoginResult from the inherited resultMap. Error code, error message, user certificate
 * and signing job id are copied as strings, SIGN_DATA_LIST is passed through as a raw List, and
 * clearData runs last.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.interfaces.LoginResultInterface;

import java.util.List;

public class LoginResultFactory extends SignetResultFactory implements LoginResultInterface {

    private static LoginResultFactory instance;

    private LoginResultFactory() {
    }


    public static LoginResultFactory getInstance() {
        if (instance == null) {
            synchronized (LoginResultFactory.class) {
                instance = new LoginResultFactory();
            }
        }
        return instance;
    }

    @Override
    public LoginResult createLoginResult() {
        LoginResult loginResult = new LoginResult();
        loginResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        loginResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        loginResult.setCert(String.valueOf(resultMap.get("USER_CERT")));
        // The list is cast, not converted, so a missing entry leaves the sign data list null while
        // the string fields read "null".
        loginResult.setSignDataInfos((List) (resultMap.get("SIGN_DATA_LIST")));
        loginResult.setSignDataJobId(String.valueOf(resultMap.get("SIGN_DATA_JOB_ID")));
        clearData();
        return loginResult;
    }
}
