package cn.org.bjca.sdk.core.inner.listener;

public interface ISignGetId {
    void signIdGetSuccess(String signId, String signJobType);

    void signIdGetFailure(String status, String message);
}
