package com.xiaocoder.android.fw.general.http;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.dialog.XCSystemVDialog;
import com.xiaocoder.android.fw.general.util.UtilString;

import org.apache.http.entity.StringEntity;

/**
 * 异步http请求（loopj android-async-http）
 * <p/>
 * 登录后每个请求都带上doctorId和token（json请求由调用者拼在url上）；
 * showDialog为true时显示加载框，XCHttpResponseHandler.onFinish()中关闭。
 */
public class XCHttpAsyn {

    private static final String USER_ID = "doctorId";
    private static final String TOKEN = "token";

    private static AsyncHttpClient client = new AsyncHttpClient();

    private static XCSystemVDialog loadingDialog;

    public static void getAsyn(Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        getAsyn(true, context, url, params, handler);
    }

    public static void getAsyn(boolean isShowDialog, Context context, String url, RequestParams params,
                               XCHttpResponseHandler handler) {
        params = addCommonParams(params);
        handler.setRequest(context, "get", url, params.toString());
        showLoadingDialog(isShowDialog, true, context);
        client.get(context, url, params, handler);
    }

    public static void postAsyn(Context context, String url, RequestParams params, XCHttpResponseHandler handler) {
        postAsyn(true, context, url, params, handler);
    }

    public static void postAsyn(boolean isShowDialog, Context context, String url, RequestParams params,
                                XCHttpResponseHandler handler) {
        params = addCommonParams(params);
        handler.setRequest(context, "post", url, params.toString());
        showLoadingDialog(isShowDialog, true, context);
        client.post(context, url, params, handler);
    }

    /**
     * post一个json
     *
     * @param isDialogCancelable 加载框能否按返回键取消
     */
    public static void postAsync(boolean isShowDialog, boolean isDialogCancelable, Context context, String url,
                                 String json, XCHttpResponseHandler handler) {
        handler.setRequest(context, "post", url, json);
        showLoadingDialog(isShowDialog, isDialogCancelable, context);
        StringEntity entity = new StringEntity(json, "UTF-8");
        entity.setContentType("application/json");
        client.post(context, url, entity, "application/json", handler);
    }

    public static void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadingDialog = null;
    }

    private static RequestParams addCommonParams(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        String userId = XCApplication.base_sp.getString(USER_ID, "");
        String token = XCApplication.base_sp.getString(TOKEN, "");
        if (!UtilString.isBlank(userId) && !params.has(USER_ID)) {
            params.put(USER_ID, userId);
        }
        if (!UtilString.isBlank(token) && !params.has(TOKEN)) {
            params.put(TOKEN, token);
        }
        return params;
    }

    private static void showLoadingDialog(boolean isShowDialog, boolean isCancelable, Context context) {
        if (!isShowDialog || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new XCSystemVDialog(context);
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.show();
    }
}
