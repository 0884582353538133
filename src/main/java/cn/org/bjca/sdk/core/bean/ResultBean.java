package cn.org.bjca.sdk.core.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 回调给调用方的结果（JSON）
 */
public class ResultBean implements Serializable {
    private String status;
    private String message;
    private List<String> uniqueIds;
    private List<String> failUniqueIds;
    private String stampPic;

    public ResultBean() {
    }

    public ResultBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUniqueIds(List<String> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    public void setFailUniqueIds(List<String> failUniqueIds) {
        this.failUniqueIds = failUniqueIds;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
