/*
 * Builds a SignetBaseResult for device deletion that holds only the error code and message from
 * the inherited resultMap, then calls clearData.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.interfaces.DeleteDeviceResultInterface;

public class DeleteDeviceFactory extends SignetResultFactory implements DeleteDeviceResultInterface {

    private static DeleteDeviceFactory instance;

    private DeleteDeviceFactory() {
    }


    public static DeleteDeviceFactory getInstance() {
        if (instance == null) {
            synchronized (DeleteDeviceFactory.class) {
                if (instance == null) {
                    instance = new DeleteDeviceFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public SignetBaseResult createDeleteDevice() {
        SignetBaseResult signetBaseResult = new SignetBaseResult();
        // String.valueOf turns a missing key into the text "null", not a Java null.
        signetBaseResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        signetBaseResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // Both values are read before clearData runs, so the result does not depend on what
        // clearData does to the map.
        clearData();
        return signetBaseResult;
    }
}
