package cn.org.bjca.wsecx.core.impl;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.soft.SoftWirelessImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 软证书引擎：密钥保存在本机数据库中，没有外接介质。
 */
public class SoftWSecurityEngine extends WSecurityEngine {

    @Override
    public int setEnv(Context context) throws WSecurityEngineException {
        bacaInterface = new SoftWirelessImpl();
        config = new ContainerConfig(0);
        int ret = bacaInterface.setEnv(context);
        loadContext();
        return ret;
    }

    /**
     * 选中已有的第一个容器
     */
    @Override
    protected void loadContext() throws WSecurityEngineException {
        Vector<String> list = bacaInterface.getContainerList();
        if (!list.isEmpty()) {
            config.setContainerAlias(list.get(0));
        }
    }

    @Override
    public int connectDevice(String deviceName, String alias) {
        return 1999;
    }

    @Override
    public List<Map<String, String>> findDevices() {
        return new ArrayList<Map<String, String>>();
    }

    @Override
    public boolean disconnectDevice() {
        return true;
    }

    @Override
    public String getDeviceInfo(int type) throws WSecurityEngineException {
        return bacaInterface.getDeviceInfo(type);
    }

    @Override
    public void setContainerName(String containerName) {
        config.setContainerAlias(containerName);
    }

    @Override
    public void register(Context context, BluetoothKeyListener listener) {
        // 软证书没有蓝牙介质
    }

    @Override
    public Vector<String> getContainerList() throws WSecurityEngineException {
        return bacaInterface.getContainerList();
    }
}
