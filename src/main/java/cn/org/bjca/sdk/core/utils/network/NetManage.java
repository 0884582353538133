package cn.org.bjca.sdk.core.utils.network;

import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.manage.RequestState;
import cn.org.bjca.sdk.core.utils.JsonUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.values.ConstantValue;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与医网签服务端的请求：GET（查询参数）、POST（JSON）、POST（表单）。
 * 请求头带上 RequestState 中的客户端信息；应答按 {status, message, data} 解析为 NetBean，在主线程回调。
 */
public final class NetManage {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, ?> params, INet listener) {
        enqueue("GET", url + (url.contains("?") ? "&" : "?") + form(params), null, null, listener);
    }

    public static void post(String url, Map<String, ?> params, INet listener) {
        enqueue("POST", url, new Gson().toJson(params), "application/json;charset=UTF-8", listener);
    }

    public static void postForm(String url, Map<String, ?> params, INet listener) {
        enqueue("POST", url, form(params), "application/x-www-form-urlencoded;charset=UTF-8", listener);
    }

    private static void enqueue(final String method, final String url, final String body, final String contentType,
                                final INet listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetBean netBean = null;
                try {
                    netBean = JsonUtils.toBean(execute(method, url, body, contentType), NetBean.class);
                } catch (Exception e) {
                    Logs.e(url, e);
                }
                if (netBean == null) {
                    netBean = new NetBean();
                    netBean.setStatus("2001");
                    netBean.setMessage(ConstantValue.ERROR_NET_TIP);
                }
                final NetBean result = netBean;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.callback(result);
                    }
                });
            }
        }).start();
    }

    /** 发送请求并返回应答正文；非 200 时抛出异常 */
    public static String execute(String method, String url, String body, String contentType) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(method);
        for (Map.Entry<String, String> header : RequestState.getParams().entrySet()) {
            if (header.getValue() != null) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        try {
            if (conn.getResponseCode() != 200) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String form(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            Logs.e("form", e);
        }
        return sb.toString();
    }
}
