package cn.org.bjca.signet.component.core.interfaces;

import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;

public interface DeleteDeviceResultInterface {
    SignetBaseResult createDeleteDevice();
}
