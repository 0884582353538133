package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * 设备与口令管理接口。
 */
public interface WSecXDevicePinInterface {

    int modifyUserPin(String oldUserPin, String newUserPin) throws WSecurityEngineException;

    int modifyAdminPin(String oldAdminPin, String newAdminPin);

    int unLockDevice(String adminPin, String userPin) throws WSecurityEngineException;

    int initDevice(String adminPin, String newAdminPin, String newUserPin, int retryNum) throws WSecurityEngineException;

    int deleteContainer(String adminPin) throws WSecurityEngineException;
}
