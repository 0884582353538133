package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.BindDeviceListResult;

public interface GetDeviceListInterface {
    BindDeviceListResult createDeviceListResult();
}
