/*
 * Named data storage built on BJCAWirelessInterface's file calls: write, read, delete and list.
 * Write and delete report bad arguments as return codes, while read throws a
 * WSecurityEngineException. Only deleteData consults the login state in the shared
 * ContainerConfig, returning 1001 when no user is logged in.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.Vector;

public class WSecXDataInterfaceImpl implements WSecXDataInterface {

    private BJCAWirelessInterface wirelessInterface;
    private ContainerConfig containerConfig;

    public WSecXDataInterfaceImpl(BJCAWirelessInterface wirelessInterface,ContainerConfig containerConfig) {
        this.wirelessInterface = wirelessInterface;
        this.containerConfig = containerConfig;
    }

    @Override
    public int writeData(String dataName, byte[] dataToWrite) {
        // An empty name or null data is rejected with 1020. An empty array is passed through to
        // the engine.
        if ((dataName == null) || (dataName.equals("")) || (dataToWrite == null)) {
            return 1020;
        }
        return wirelessInterface.writeFile(dataName,dataToWrite);
    }

    @Override
    public byte[] readData(String dataName) throws WSecurityEngineException {
        if ((dataName == null) || (dataName.equals(""))) {
            throw  new WSecurityEngineException(1020,"readData param error");
        }
        // Whatever the engine returns, including null, is handed back unchanged.
        return wirelessInterface.readFile(dataName);
    }

    @Override
    public int deleteData(String dataName) {

        // Login is checked before the name, so a logged-out call with a bad name returns 1001
        // rather than 1020.
        if (!containerConfig.isLogin()) {
            //用户未登录
            return 1001;
        }

        if ((dataName == null) || (dataName.equals(""))) {
            return 1020;
        }
        return wirelessInterface.deleteFile(dataName);
    }

    @Override
    public Vector<String> findDataList() {

        Vector<String> result = wirelessInterface.getFileList();

        // A null list from the engine becomes an empty Vector, so callers can iterate without a
        // null check.
        if (result == null) {
            result = new Vector<String>();
        }
        return result;
    }
}
