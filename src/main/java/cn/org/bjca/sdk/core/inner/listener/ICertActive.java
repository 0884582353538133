package cn.org.bjca.sdk.core.inner.listener;

import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;

public interface ICertActive {
    void success(CertActiveBean resultBean);

    void failure(CertActiveBean resultBean);
}
