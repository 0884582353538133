package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;

public interface ISignetSign {
    void signDataWithPinCallBack(SignDataPinResult result);

    void signDataPinResult(SignDataPinResult result);
}
