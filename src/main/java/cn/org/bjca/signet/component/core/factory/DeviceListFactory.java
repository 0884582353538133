/*
 * Builds a BindDeviceListResult from the inherited resultMap: the error fields, the DEVICE_LIST
 * entry as the device list, and, when the list has entries, a masked copy of the first device's
 * mobile number. It then calls clearData.
 */
package cn.org.bjca.signet.component.core.factory;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.component.core.bean.results.BindDeviceListResult;
import cn.org.bjca.signet.component.core.interfaces.GetDeviceListInterface;

import java.util.List;

public class DeviceListFactory extends SignetResultFactory implements GetDeviceListInterface {

    private static DeviceListFactory instance;

    private DeviceListFactory() {
    }

    public static DeviceListFactory getInstance() {
        if (instance == null) {
            synchronized (DeviceListFactory.class) {
                instance = new DeviceListFactory();
            }
        }
        return instance;
    }

    @Override
    public BindDeviceListResult createDeviceListResult() {
        BindDeviceListResult bindDeviceListResult = new BindDeviceListResult();
        bindDeviceListResult.setErrCode(String.valueOf(resultMap.get("ERR_CODE")));
        bindDeviceListResult.setErrMsg(String.valueOf(resultMap.get("ERR_MSG")));
        // This is an unchecked cast. The entry must be a List or null, and anything else throws
        // ClassCastException here.
        List<DeviceInfo> deviceInfos = (List<DeviceInfo>) resultMap.get("DEVICE_LIST");
        bindDeviceListResult.setList(deviceInfos);
        // Masking keeps the first three and last four characters, so 13812345678 becomes
        // 138****5678. A mobile number shorter than four characters would make substring throw.
        if(deviceInfos!=null&&deviceInfos.size()!=0){
            // Mask the middle digits of the first device's mobile number
            bindDeviceListResult.setMobile(deviceInfos.get(0).getMobile().substring(0,3) + "****" + deviceInfos.get(0).getMobile().substring(deviceInfos.get(0).getMobile().length() - 4));
        }
        clearData();
        return bindDeviceListResult;
    }
}
