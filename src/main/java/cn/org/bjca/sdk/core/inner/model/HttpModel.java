package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.IHttpResult;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * GET 请求，结果在主线程回调；cancel() 之后（直到 resetState）到达的结果不再回调
 */
public class HttpModel {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int generation;

    public HttpModel(Context context) {
    }

    public void request(final String url, final HashMap<String, String> params, final IHttpResult result) {
        final int requestGeneration = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                boolean ok = false;
                try {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        query.append(query.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    content = NetManage.execute("GET", url + query, null, null);
                    ok = true;
                } catch (Exception e) {
                    Logs.e(url, e);
                }
                final HttpResult httpResult = new HttpResult(content);
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration != generation) {
                            return;
                        }
                        if (success) {
                            result.onSuccess(httpResult);
                        } else {
                            result.onFailure(httpResult);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        generation++;
    }

    public void resetState(Context context) {
        generation++;
    }

    public boolean hasCert() {
        return UserModel.existsCert();
    }
}
