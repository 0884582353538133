/*
 * Serializable value holder for a user's alias, msspId, openId and stamp data (stampPic and
 * stampValue), with getters and setters only.
 */
package cn.org.bjca.sdk.core.inner.bean;

import java.io.Serializable;

public class UserInnerBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the field list.
     */
    private static final long serialVersionUID = -1741855389480482468L;
    private String alias;
    private String msspId;
    private String openId;
    private String stampPic;
    private String stampValue;

    public String getMsspId() {
        return this.msspId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setMsspId(String msspId) {
        this.msspId = msspId;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStampPic() {
        return this.stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public String getStampValue() {
        return this.stampValue;
    }

    public void setStampValue(String stampValue) {
        this.stampValue = stampValue;
    }
}
