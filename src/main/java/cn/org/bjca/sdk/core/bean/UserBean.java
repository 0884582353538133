package cn.org.bjca.sdk.core.bean;

import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;

import com.google.gson.Gson;

/**
 * 用户信息结果：手机号、证书有效期，以及证书是否绑定在本设备（deviceFit）
 */
public class UserBean {
    private String status;
    private String message;
    private String phoneNum;
    private String endDate;
    private boolean deviceFit;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeviceFit(boolean deviceFit) {
        this.deviceFit = deviceFit;
    }

    public void setValues(NetBean netBean) {
        this.message = netBean.getMessage();
        DataBean data = netBean.getData();
        if (data != null) {
            this.phoneNum = data.getPhoneNum();
            this.endDate = data.getEndDate();
        }
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
