/*
 * Checks PIN and device-management arguments, then forwards each call to the wrapped
 * BJCAWirelessInterface and returns its result unchanged. A null required argument raises
 * WSecurityEngineException with code 1020 before the device is touched. The ContainerConfig shared
 * with the engine is read only by initDevice, which returns early for some device types.
 */
package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public class WSecXDevicePinInterfaceImpl implements WSecXDevicePinInterface {

    /**
     * Device channel that every operation delegates to; it comes from the engine and is not
     * null-checked here.
     */
    private BJCAWirelessInterface wirelessInterface;
    /**
     * Read only for getDeviceType in initDevice.
     */
    private ContainerConfig config;

    public WSecXDevicePinInterfaceImpl(BJCAWirelessInterface i, ContainerConfig containerConfig) {
        wirelessInterface = i;
        config = containerConfig;
    }


    @Override
    public int modifyUserPin(String oldUserPin, String newUserPin) throws WSecurityEngineException {
        if (oldUserPin == null || newUserPin == null) {
            throw new WSecurityEngineException(1020, "参数输入为空");
        }
        return wirelessInterface.modifyUserPin(oldUserPin, newUserPin);
    }

    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {
        if (oldAdminPin == null || newAdminPin == null) {
            throw new WSecurityEngineException(1020, "参数输入为空");
        }
        return wirelessInterface.modifyAdminPin(oldAdminPin, newAdminPin);
    }

    @Override
    public int unLockDevice(String adminPin, String userPin) throws WSecurityEngineException {
        if (adminPin == null || userPin == null) {
            throw new WSecurityEngineException(1020, "unLockDevice参数输入为空");
        }
        return wirelessInterface.unLockDevice(adminPin, userPin);
    }

    @Override
    public int initDevice(String adminPin, String newAdminPin, String newUserPin, int retryNum) throws WSecurityEngineException {
        if (newUserPin == null) {
            throw new WSecurityEngineException(1020, "initDevice参数输入为空");
        }
        if (retryNum <= 0) {
            throw new WSecurityEngineException(1020, "initDevice参数错误retryNum：" + retryNum);
        }

        // device types 1 and 2 are not initialised here
        if ((config.getDeviceType() == 1 || config.getDeviceType() == 2)) {
            return 1;
        }

        return wirelessInterface.initDevice(adminPin, newAdminPin, newUserPin, retryNum);
    }

    @Override
    public int deleteContainer(String adminPin) throws WSecurityEngineException {
        if (adminPin == null) {
            throw new WSecurityEngineException(1020, "deleteContainer参数输入为空");
        }
        return wirelessInterface.deleteContainer(adminPin);
    }
}
