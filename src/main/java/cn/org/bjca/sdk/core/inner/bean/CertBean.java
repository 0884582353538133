package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

/**
 * 证书详情（证书页显示）
 */
public class CertBean implements Serializable {
    private String name;
    private String sex;
    private String idTypeDes;
    private String unit;
    private String startTime;
    private String endTime;

    public CertBean(DataBean data) {
        this.name = data.getName();
        this.sex = data.getSex();
        this.idTypeDes = data.getIdTypeDes();
        this.unit = data.getUnit();
        this.startTime = data.getStartTime();
        this.endTime = data.getEndTime();
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIdTypeDes() {
        return idTypeDes;
    }

    public String getUnit() {
        return unit;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
