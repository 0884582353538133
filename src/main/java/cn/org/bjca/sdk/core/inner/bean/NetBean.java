/*
 * Holds a server response as data, status and message. A new instance starts as a failure, with
 * status "-1", a default message and an empty DataBean. toJson serializes the whole object with
 * Gson.
 */
package cn.org.bjca.sdk.core.inner.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class NetBean implements Serializable {
    private static final long serialVersionUID = 1360541984622801161L;
    private DataBean data;
    private String status = "-1";
    private String message = "服务器获取数据失败";

    public NetBean() {
        this.data = new DataBean();
    }

    public String getStatus() {
        return this.status;
    }

    public DataBean getData() {
        return this.data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean check() {
        return this.status.equals("0");
    }

    /**
     * Compares status with a code the caller supplies instead of the success code "0".
     */
    public boolean check(String s) {
        return this.status.equals(s);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
