package cn.org.bjca.wsecx.outter;

import android.content.Context;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 安全引擎对外接口。
 */
public interface IWSecurityEngine {

    int setEnv(Context context) throws WSecurityEngineException;

    int connectDevice(String deviceName, String alias);

    int login(String containerName) throws WSecurityEngineException;

    boolean isLogin();

    boolean logout() throws WSecurityEngineException;

    List<Map<String, String>> findDevices();

    boolean disconnectDevice();

    String getDeviceInfo(int type) throws WSecurityEngineException;

    void setContainerName(String containerName);

    void register(Context context, BluetoothKeyListener listener);

    Vector<String> getContainerList() throws WSecurityEngineException;

    boolean finalizeEvn() throws WSecurityEngineException;

    WSecXAppInterface loadWSecXAppInterface();

    WSecXCertContainerInterface loadWSecXCertContainerInterface();

    WSecXDevicePinInterface loadWSecXDevicePinInterface();

    WSecXDataInterface loadWSecXDataInterface();

    WSecXCounterSignerInterface loadWSecXCounterSignerInterface();
}
