package cn.org.bjca.signet.component.core.callback;

import android.content.Context;
import android.os.Bundle;

/**
 * 交给 SignetCoreApi.useCoreFunc 的回调：带着请求码和参数，结束时由 SignetCoreApiActivity 调用 deliverResult
 */
public abstract class SignetBaseCallBack {
    private final Context context;
    private final int reqCode;
    private final String msspId;
    private final Bundle bundle = new Bundle();

    protected SignetBaseCallBack(Context context, int reqCode, String msspId) {
        this.context = context;
        this.reqCode = reqCode;
        this.msspId = msspId;
    }

    public Context getContext() {
        return context;
    }

    public int getReqCode() {
        return reqCode;
    }

    public String getMsspId() {
        return msspId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** 用结果工厂取出结果并回调 */
    public abstract void deliverResult();
}
