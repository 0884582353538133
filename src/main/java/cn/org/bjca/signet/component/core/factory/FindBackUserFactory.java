/*
 * Builds a FindBackUserResult from the inherited resultMap, with the error code, error message and
 * the USER_MSSPID entry as its MsspID. clearData is called after all three reads.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.interfaces.FindBackUserResultInterface;

public class FindBackUserFactory extends SignetResultFactory implements FindBackUserResultInterface {

    private static FindBackUserFactory instance;

    private FindBackUserFactory() {}

    public static FindBackUserFactory getInstance() {
        if (instance == null) {
            synchronized (FindBackUserFactory.class) {
                instance = new FindBackUserFactory();
            }
        }
        return instance;
    }


    @Override
    public FindBackUserResult createFindBackUserResult() {
        FindBackUserResult findBackUserResult = new FindBackUserResult();
        findBackUserResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        findBackUserResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // RegResultFactory reads the same USER_MSSPID key, so both results take the id from one
        // map entry name.
        findBackUserResult.setMsspID(String.valueOf(resultMap.get("USER_MSSPID")));
        clearData();
        return findBackUserResult;
    }
}
