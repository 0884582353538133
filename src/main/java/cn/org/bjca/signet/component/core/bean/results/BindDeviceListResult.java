package cn.org.bjca.signet.component.core.bean.results;

import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import java.util.List;

public class BindDeviceListResult extends SignetBaseResult {
    private List<DeviceInfo> list;
    private String mobile;

    public void setList(List<DeviceInfo> list) {
        this.list = list;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
