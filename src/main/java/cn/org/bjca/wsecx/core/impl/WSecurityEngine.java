/*
 * Base engine that owns the device channel, an optional BLE channel and a ContainerConfig, and
 * leaves environment setup, connection and discovery to subclasses. Nothing here assigns
 * bacaInterface, bleInterface or config, so a subclass must set them before login, logout or
 * finalizeEvn; otherwise these methods throw code 1010 or 1020. The login flag lives in config:
 * login sets it on success, logout and finalizeEvn clear it, and isLogin reads it only after
 * checking that the device still lists containers. The load methods build one facade of each kind
 * on first use and cache it, handing it the current bacaInterface and config.
 */
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BJCABLEWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class WSecurityEngine implements IWSecurityEngine {

    /**
     * Device channel used by login, logout and finalizeEvn and passed to every facade; null means
     * the engine has not been initialised.
     */
    protected BJCAWirelessInterface bacaInterface = null;
    protected BJCABLEWirelessInterface bleInterface = null;//ble输入

    private WSecXAppInterface appInterface = null;
    private WSecXCertContainerInterface containerInterface = null;
    private WSecXDevicePinInterface devicePinInterface = null;
    private WSecXDataInterface dataInterface = null;
    private WSecXCounterSignerInterface counterSignerInterface = null;
    /**
     * Holds the login flag and container alias read by this class, and is passed to each facade.
     */
    protected ContainerConfig config;


    @Override
    public abstract int setEnv(Context context) throws WSecurityEngineException;

    @Override
    public abstract int connectDevice(String deviceName, String alias);

    protected abstract void loadContext() throws WSecurityEngineException;

    @Override
    public int login(String containerName) throws WSecurityEngineException {
        if (containerName == null) {
            return 1020;
        }
        if (config == null) {
            throw new WSecurityEngineException(1020, "login ContainerConfig 为空");
        }
        if (bacaInterface != null) {
            int ret = bacaInterface.login(containerName);
            // Only an exact 0 marks the session as logged in; positive codes are returned as they
            // are and leave the flag unchanged.
            if (ret == 0) {
                config.setLogin(true);
            }
            if (ret < 0) {
                // map negative device results to engine error codes
                switch (ret) {
                    case -1:
                        return 1009;
                    case -2:
                        return 1008;
                    default:
                        return 1006;
                }
            }
            return ret;
        } else {
            throw new WSecurityEngineException(1010, "请先执行 setEnv 初始化");
        }
    }

    @Override
    public boolean isLogin() {
        if (config == null) {
            return false;
        }
        if (bacaInterface == null) {
            return false;
        }
        try {
            List<?> list = bacaInterface.getContainerList();
            if (list == null || list.size() == 0) {
                return false;
            }
            if (config.getContainerAlias() == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return config.isLogin();
    }

    @Override
    public boolean logout() throws WSecurityEngineException {
        // Only bacaInterface is checked, so a null config throws NullPointerException at setLogin;
        // the flag is cleared before the device call, so it stays false even if the device logout
        // fails.
        if (bacaInterface == null) {
            throw new WSecurityEngineException(1010, "请先执行 init 初始化");
        } else {
            config.setLogin(false);
            return bacaInterface.logout();
        }
    }

    @Override
    public abstract List<Map<String, String>> findDevices();

    @Override
    public abstract boolean disconnectDevice();

    @Override
    public abstract String getDeviceInfo(int type) throws WSecurityEngineException;

    @Override
    public abstract void setContainerName(String containerName);

    @Override
    public abstract void register(Context context, BluetoothKeyListener listener);

    @Override
    public abstract Vector<String> getContainerList() throws WSecurityEngineException;

    @Override
    public boolean finalizeEvn() throws WSecurityEngineException {
        // Same order as logout: the flag is cleared first, then the device environment is
        // finalised.
        if (bacaInterface == null) {
            throw new WSecurityEngineException(1010, "请先执行 init 初始化");
        } else {
            config.setLogin(false);
            return bacaInterface.finalizeEnv();
        }
    }

    @Override
    public WSecXAppInterface loadWSecXAppInterface() {
        if (appInterface == null) {
            appInterface = new WSecXAppInterfaceImpl(bacaInterface, config);
        }
        return appInterface;
    }

    @Override
    public WSecXCertContainerInterface loadWSecXCertContainerInterface() {
        if (containerInterface == null) {
            containerInterface = new WSecXCertContainerInterfaceImpl(bacaInterface, config);
        }
        return containerInterface;
    }


    @Override
    public WSecXDevicePinInterface loadWSecXDevicePinInterface() {
        if (devicePinInterface == null) {
            devicePinInterface = new WSecXDevicePinInterfaceImpl(bacaInterface, config);
        }
        return devicePinInterface;
    }


    @Override
    public WSecXDataInterface loadWSecXDataInterface() {
        if (dataInterface == null) {
            dataInterface = new WSecXDataInterfaceImpl(bacaInterface, config);
        }
        return dataInterface;
    }

    @Override
    public WSecXCounterSignerInterface loadWSecXCounterSignerInterface() {
        if (counterSignerInterface == null) {
            counterSignerInterface = new WSecXCounterSignerInterfaceImpl(bacaInterface, config);
        }
        return counterSignerInterface;
    }
}
