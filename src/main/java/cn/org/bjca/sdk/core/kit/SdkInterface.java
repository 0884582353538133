package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.inner.values.CertEnvType;
import cn.org.bjca.sdk.core.values.EnvType;

import java.util.List;

public interface SdkInterface {
    void changeActionBar(ActionbarBean actionbar);

    String setServerUrl(EnvType environment);

    EnvType getServerEnvType();

    boolean existsStamp(Context context);

    String getStampPic(Context context);

    boolean isPinExempt(Context context);

    String getOpenId(Context context);

    void certDown(Activity activity, String clientId, String phone, YWXListener ywxCallBack);

    void qrDispose(Activity activity, String clientId, String userId, YWXListener ywxCallBack);

    void showCertActivity(Activity activity, String clientId, YWXListener ywxCallBack);

    void certUpdate(Activity activity, String clientId, YWXListener ywxCallBack);

    void certResetPin(Activity activity, String clientId, YWXListener ywxCallBack);

    void drawStamp(Activity activity, String clientId, YWXListener ywxCallBack);

    boolean existsCert(Context context);

    String clearCert(Context context);

    boolean clearPin(Context context);

    void initCertEnvType(CertEnvType env);

    void signForTeam(Activity activity, String clientId, List<String> dataList, YWXListener ywxCallBack);

    void getUserInfo(Context context, String clientId, YWXListener listener);

    void sign(Activity activity, String clientId, List<String> dataList, YWXListener ywxCallBack);

    void keepPin(Activity activity, String clientId, int validTime, YWXListener ywxCallBack);

    void alterFingerSignState(Context context, FingerSignState targetState, YWXListener listener);

    FingerSignState getFingerSignState(Context context);

    String getVersion();
}
