package com.xiaocoder.android.fw.general.db;

import java.io.Serializable;

/**
 * 一次http请求的记录（HttpBeanDb中的一行）
 */
public class HttpBean implements Serializable {

    private static final long serialVersionUID = 1L;

    String className;     // 发请求的页面类名
    String activityTitle; // 页面标题
    String requestType;   // get / post
    String requestTime;   // 请求时间，毫秒
    String responseTime;  // 响应时间，毫秒
    String url;
    String params;
    String code;          // 返回的code，http出错时为http状态码
    String data;          // 返回的内容

    HttpBean() {
    }

    public HttpBean(String className, String activityTitle, String requestType, String requestTime, String responseTime,
                    String url, String params, String code, String data) {
        this.className = className;
        this.activityTitle = activityTitle;
        this.requestType = requestType;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.url = url;
        this.params = params;
        this.code = code;
        this.data = data;
    }

    public String getClassName() {
        return className;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
