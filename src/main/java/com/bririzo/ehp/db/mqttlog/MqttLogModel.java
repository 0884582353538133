package com.bririzo.ehp.db.mqttlog;

/**
 * mqtt 原始消息日志
 */
public class MqttLogModel {
    private String msg;
    private String time;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
