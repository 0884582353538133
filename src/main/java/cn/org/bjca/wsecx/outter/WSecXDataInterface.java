package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import java.util.Vector;

/**
 * 命名数据存储接口。
 */
public interface WSecXDataInterface {

    int writeData(String dataName, byte[] dataToWrite);

    byte[] readData(String dataName) throws WSecurityEngineException;

    int deleteData(String dataName);

    Vector<String> findDataList();
}
