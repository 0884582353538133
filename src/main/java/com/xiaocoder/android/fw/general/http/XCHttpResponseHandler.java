package com.xiaocoder.android.fw.general.http;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.db.HttpBean;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * 接口返回的处理：返回的json为 {"code": "0", "msg": "...", "data": [...]}
 * <p/>
 * onSuccess里解析出result_bean（XCJsonBean），yourCompanyLogic()按code判断result_boolean，
 * 构造时给了class的再用gson解析出mResultModel；onFinish关闭加载框。每次请求都记录在HttpBeanDb中。
 */
public class XCHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    private static final String CODE = "code";
    private static final String MSG = "msg";
    /** 接口成功的code */
    private static final String SUCCESS_CODE = "0";

    /** 请求成功且code为成功 */
    public boolean result_boolean;
    /** 返回的json */
    public XCJsonBean result_bean;
    /** 返回的json用gson解析的model */
    public T mResultModel;
    /** 返回的原始字符串 */
    public String response;

    /** 发请求时传入的context（没有时为构造时传入的activity） */
    public Context context;

    private Class<T> resultModelClass;

    // 请求的信息，由XCHttpAsyn设置，用于记录
    private String requestType;
    private String requestUrl;
    private String requestParams;
    private long requestTime;

    public XCHttpResponseHandler() {
        this(null, null);
    }

    public XCHttpResponseHandler(Activity activity) {
        this(activity, null);
    }

    public XCHttpResponseHandler(Activity activity, Class<T> resultModelClass) {
        super();
        this.context = activity;
        this.resultModelClass = resultModelClass;
    }

    void setRequest(Context context, String type, String url, String params) {
        if (context != null) {
            this.context = context;
        }
        requestType = type;
        requestUrl = url;
        requestParams = params;
        requestTime = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = responseBody == null ? "" : new String(responseBody, Charset.forName("UTF-8"));
        response = body;
        result_bean = XCJsonParse.getJsonParseData(body);
        if (result_bean == null) {
            result_boolean = false;
        } else {
            yourCompanyLogic();
            if (resultModelClass != null) {
                try {
                    mResultModel = new Gson().fromJson(body, resultModelClass);
                } catch (Exception e) {
                    e.printStackTrace();
                    result_boolean = false;
                }
            }
        }
        record(result_bean == null ? String.valueOf(statusCode) : getCode(), body);
        if (result_boolean) {
            success();
        } else {
            fail();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        result_boolean = false;
        String body = responseBody == null ? String.valueOf(error) : new String(responseBody, Charset.forName("UTF-8"));
        XCApplication.base_log.i(XCConfig.TAG_HTTP, "onFailure--" + statusCode + "--" + requestUrl + "--" + body);
        record(String.valueOf(statusCode), body);
        fail();
    }

    /** 接口成功（result_boolean为true）时回调 */
    public void success() {
    }

    /** 请求失败或接口返回不成功时回调 */
    public void fail() {
    }

    @Override
    public void onFinish() {
        XCHttpAsyn.closeLoadingDialog();
    }

    /** 按code判断接口是否成功，子类可改 */
    public void yourCompanyLogic() {
        result_boolean = SUCCESS_CODE.equals(getCode());
    }

    /** 返回的code，没有返回json时为null */
    public String getCode() {
        return result_bean == null ? null : result_bean.getString(CODE);
    }

    /** 返回的msg，没有返回json（网络异常）时为网络的提示 */
    public String getMsg() {
        return result_bean == null ? "网络连接失败，请检查网络" : result_bean.getString(MSG);
    }

    private void record(String code, String data) {
        if (!XCConfig.IS_OUTPUT || context == null) {
            return;
        }
        XCApplication.base_log.i(XCConfig.TAG_HTTP, requestType + "--" + requestUrl + "?" + requestParams + "--" + data);
        String title = context instanceof Activity ? String.valueOf(((Activity) context).getTitle()) : "";
        try {
            new HttpBeanDb(context).insert(new HttpBean(context.getClass().getName(), title, requestType,
                    String.valueOf(requestTime), String.valueOf(System.currentTimeMillis()), requestUrl,
                    requestParams, code, data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
