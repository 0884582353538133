package cn.org.bjca.sdk.core.utils.network;

import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;

public interface IHttpResult {
    void onSuccess(HttpResult httpResult);

    void onFailure(HttpResult httpResult);
}
