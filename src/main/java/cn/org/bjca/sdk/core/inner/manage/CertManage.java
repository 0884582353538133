/*
 * Drives certificate download, update and reset, and shows certificate details. Download is a
 * chain of asynchronous steps. An activation request returns user and app identifiers and an auth
 * code, and signet registers with that code and yields an msspId. The certificate is then read
 * from signet and a bind request is posted before the account is saved locally. Instance fields
 * carry the identifiers and certType from step to step, so a second flow on the same instance
 * overwrites them mid-chain. Update and reset first look up the user's phone number, then enter
 * the same chain.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.bean.CertActiveBean;
import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.handler.CertActiveHandler;
import cn.org.bjca.sdk.core.inner.listener.ICertActive;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.model.CertSessionManager;
import cn.org.bjca.sdk.core.inner.model.StampModel;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorCode;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.RequestState;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.CommUtils;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.enums.RegisterType;

import java.util.HashMap;
import java.util.Map;

public final class CertManage {
    private Context context;
    private String clientId;
    /**
     * Selects the operation. Its ordinal is sent as operateType, and it also decides whether temp
     * data is saved and request state is reset.
     */
    private certTypeEnum certType;
    /**
     * Receives the final success or failure of the chain. Each startDownload replaces it with a
     * new CertActiveHandler.
     */
    private ICertActive activeListener;
    private String userId = "";
    private String appId = "";
    private String phoneNum = "";
    private String msspId = "";
    private final String successCode = "0x00000000";

    /**
     * Entry point for a first download. The certType set to down here becomes back if the server
     * reports an existing certificate.
     */
    public void downloadCert(Context context, String clientId, String phoneNum, YWXListener listener) {
        this.context = context;
        this.activeListener = new CertActiveHandler(context, listener);
        this.phoneNum = phoneNum;
        this.clientId = clientId;
        this.certType = certTypeEnum.down;
        startDownload(context, clientId, phoneNum, listener);
    }

    void startDownload(final Context context, String clientId, String phoneNum, final YWXListener listener) {
        this.context = context;
        this.activeListener = new CertActiveHandler(context, listener);
        this.clientId = clientId;
        this.phoneNum = phoneNum;
        // This loading dialog is closed in the activation callback whatever the outcome.
        DialogUtils.showLoading(context);
        requestActivation(context, clientId, phoneNum, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                if (netBean.check()) {
                    DataBean dataBean = netBean.getData();
                    // Only a first download with hasCert true turns into back; update and reset
                    // keep their type.
                    if (CertManage.this.certType == certTypeEnum.down && dataBean.isHasCert()) {
                        CertManage.this.certType = certTypeEnum.back;
                    }
                    CertManage.this.applyUserData(context, dataBean, listener);
                    return;
                }
                // A failed activation reaches the caller as the raw NetBean JSON, not wrapped in a
                // CertResultBean as the other entry points do.
                listener.callback(netBean.toJson());
            }
        });
    }

    public void updateCert(final Context context, final String clientId, final YWXListener listener) {
        // certType is set before the existence check, so it changes even when the call returns
        // error 1001.
        this.certType = certTypeEnum.update;
        if (!UserModel.existsCert()) {
            CertResultBean result = new CertResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
            listener.callback(result.toJson());
            return;
        }
        DialogUtils.showLoading(context);
        UserModel.getUserInfo(context, clientId, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                if (netBean.check()) {
                    DataBean data = netBean.getData();
                    String phoneNum = data.getPhoneNum();
                    // The update goes ahead only when the days left before endDate are fewer than
                    // certUpdateTipDay.
                    if (CertManage.this.isWithinUpdateWindow(data)) {
                        CertManage.this.startDownload(context, clientId, phoneNum, listener);
                        return;
                    } else {
                        CertResultBean result2 = new CertResultBean("1007", ErrorHint.CERT_UPDATE_TIME_NOT_ALLOW);
                        listener.callback(result2.toJson());
                        return;
                    }
                }
                CertResultBean result3 = new CertResultBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
                listener.callback(result3.toJson());
            }
        });
    }

    public void resetCert(final Context context, final String clientId, final YWXListener listener) {
        if (!UserModel.existsCert()) {
            CertResultBean result = new CertResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
            listener.callback(result.toJson());
            return;
        }
        // Unlike updateCert, the type is set only after the certificate is known to exist.
        this.certType = certTypeEnum.reset;
        DialogUtils.showLoading(context);
        UserModel.getUserInfo(context, clientId, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                if (netBean.check()) {
                    // Reset has no time window: the phone number from the user info goes straight
                    // into the download chain.
                    String phoneNum = netBean.getData().getPhoneNum();
                    CertManage.this.startDownload(context, clientId, phoneNum, listener);
                    return;
                }
                CertResultBean result2 = new CertResultBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
                listener.callback(result2.toJson());
            }
        });
    }

    public void showCertDetail(final Activity activity, String certId, final YWXListener listener) {
        if (!UserModel.existsCert()) {
            ResultBean resultBean = new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS);
            listener.callback(resultBean.toJson());
            return;
        }
        DialogUtils.showLoading(activity);
        UserModel.getCertInfo(activity, certId, new INet() {
            @Override
            public void callback(NetBean netBean) {
                DialogUtils.closeLoading();
                // Starts from the server's status and message so failures pass through unchanged.
                // On success both are overwritten after the activity is launched.
                ResultBean objectResp = new ResultBean(netBean.getStatus(), netBean.getMessage());
                if (netBean.check()) {
                    Intent intent = new Intent(activity, CertActivity.class);
                    CertBean certBean = new CertBean(netBean.getData());
                    intent.putExtra("certBean", certBean);
                    activity.startActivity(intent);
                    objectResp.setStatus("0");
                    objectResp.setMessage("获取证书详情成功，正在跳转证书页面");
                }
                listener.callback(objectResp.toJson());
            }
        });
    }

    /**
     * Declaration order matters: down is 0, back 1, update 2 and reset 3, and postCertBinding
     * sends that ordinal as operateType. Reordering or inserting constants changes the value sent
     * to the server.
     */
    private enum certTypeEnum {
        down,
        back,
        update,
        reset
    }

    private void registerSignet(final Context context, String appId, String cis) {
        // The signet instance must carry the msspAppId before useCoreFunc starts registration with
        // the auth code cis.
        SignetManager.getSignetInstance(context).setAppId(appId);
        SignetCoreApi.useCoreFunc(new RegisterCallBack(context, cis, RegisterType.COORDINATE) {
            @Override
            public void onRegisterResult(RegisterResult registerResult) {
                // On success the chain moves to binding, using the msspId from registration and
                // the userId stored by applyUserData.
                if (TextUtils.equals(registerResult.getErrCode(), "0x00000000")) {
                    CertManage.this.bindCertificate(CertManage.this.userId, registerResult.getMsspID());
                    return;
                }
                if (TextUtils.equals(registerResult.getErrCode(), "0x11000001")) {
                    Logs.e(registerResult.getErrMsg() + "[errorCode:]" + registerResult.getErrCode());
                }
                // Any other code ends the chain through activeListener.failure. The signet message
                // gets the suffix [X] and the code is passed through ErrorCode.
                NetBean netBean = new NetBean();
                netBean.setStatus(ErrorCode.getErrorCode(registerResult.getErrCode()));
                netBean.setMessage(registerResult.getErrMsg() + "[X]");
                CertActiveBean activeBean = new CertActiveBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
                CertManage.this.activeListener.failure(activeBean);
            }
        });
    }

    /**
     * Sends its userId argument under the key clientId, together with phoneNum, as a GET to the
     * activation-code URL. iNet receives the parsed NetBean.
     */
    private void requestActivation(Context context, String userId, String phone, INet iNet) {
        String url = DoctorUrl.getInstance(context).getActiveCode();
        Map paramsMap = new HashMap<>();
        paramsMap.put("clientId", userId);
        paramsMap.put("phoneNum", phone);
        NetManage.get(url, paramsMap, iNet);
    }

    /**
     * Stores userId and msspAppId (as appId) first, because fetchSignetCert, saveTempCert and the
     * bind callback later read them from the fields.
     */
    private void applyUserData(Context context, DataBean data, YWXListener listener) {
        setUserAndAppId(data.getUserId(), data.getMsspAppId());
        registerSignet(context, data.getMsspAppId(), data.getAuthCode());
    }

    /**
     * Order matters: local PIN data is cleared first, msspId is stored before saveTempCert reads
     * it, and the bind request goes out last.
     */
    private void bindCertificate(String userId, String msspId) {
        resetLocalState();
        String cert = fetchSignetCert(msspId);
        this.msspId = msspId;
        saveTempCert(cert);
        postCertBinding(userId, msspId, cert);
    }

    /**
     * A new certificate drops any remembered PIN and the fingerSignOn entry, and the global flags
     * make the user be asked again to save a PIN. Request state is reset only for down and back,
     * not for update or reset.
     */
    private void resetLocalState() {
        LocalDataManager.remove("savePin");
        LocalDataManager.remove("savePinSafe");
        LocalDataManager.remove("fingerSignOn");
        GlobalValue.getInstance().setNeedSavePin(true);
        GlobalValue.getInstance().setTipSavePin(true);
        if (this.certType == certTypeEnum.back || this.certType == certTypeEnum.down) {
            RequestState.getModel(this.context).resetState(this.context);
        }
    }

    private void postCertBinding(String userId, String msspId, String cert) {
        this.msspId = msspId;
        DoctorUrl doctorUrl = DoctorUrl.getInstance(this.context);
        String url = doctorUrl.bindCert();
        // For example, a download the server reported as already having a certificate becomes
        // back, so operateType is 1.
        int operateType = this.certType.ordinal();
        Map paramsMap = new HashMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("deviceId", DeviceUtil.getDeviceId(this.context));
        paramsMap.put("operateType", operateType);
        paramsMap.put("cert", cert);
        paramsMap.put("deviceType", "01");
        DialogUtils.showLoading(this.context);
        NetManage.post(url, paramsMap, new CertActiveCallback(this.activeListener));
    }

    /**
     * Inner, not static, so it reads appId, msspId, phoneNum and userId from the outer instance
     * when the response arrives, not when the request is sent.
     */
    public class CertActiveCallback implements INet {
        private ICertActive activeListener;

        public CertActiveCallback(ICertActive activeListener) {
            this.activeListener = activeListener;
        }

        @Override
        public void callback(NetBean netBean) {
            DialogUtils.closeLoading();
            // The account is persisted and the stamp picture saved only after a successful bind.
            // The same stampPic is passed on in the success bean.
            if (netBean.check()) {
                CertManage.this.saveSessionData(CertManage.this.appId, CertManage.this.msspId, CertManage.this.phoneNum, CertManage.this.userId);
                StampModel.getInstance().saveStampPic(netBean.getData().getStampPic());
                CertActiveBean activeBean = new CertActiveBean("0", ErrorHint.SUCCESS, CertManage.this.msspId, CertManage.this.phoneNum, CertManage.this.appId, CertManage.this.userId, netBean.getData().getStampPic());
                this.activeListener.success(activeBean);
                return;
            }
            CertActiveBean activeBean2 = new CertActiveBean(ErrorCode.getErrorCode(netBean.getStatus()), netBean.getMessage());
            this.activeListener.failure(activeBean2);
        }
    }

    private String fetchSignetCert(String msspId) {
        // Sets the signet appId before reading the certificate for msspId, using the appId stored
        // by setUserAndAppId.
        SignetManager.getSignetInstance(this.context).setAppId(this.appId);
        return SignetManager.getCert(this.context, msspId);
    }

    private void setUserAndAppId(String userId, String appId) {
        this.userId = userId;
        this.appId = appId;
    }

    private void saveTempCert(String cert) {
        // Only a plain first download keeps a tempCertBean copy of the identifiers and
        // certificate; back, update and reset skip it.
        if (this.certType == certTypeEnum.down) {
            CertActiveBean tempCert = new CertActiveBean();
            tempCert.setAppId(this.appId);
            tempCert.setMsspId(this.msspId);
            tempCert.setPhone(this.phoneNum);
            tempCert.setClientId(this.clientId);
            tempCert.setUserId(this.userId);
            tempCert.setCert(cert);
            LocalDataManager.save("tempCertBean", tempCert);
        }
    }

    private void saveSessionData(String appId, String msspId, String phoneNum, String userId) {
        // Cached account and session data are cleared before the new identifiers are written under
        // the keys msspId, appId, userId and phoneNum.
        CertSessionManager.getInstance().clearAccount();
        CertSessionManager.getInstance().clearCache();
        LocalDataManager.save("msspId", msspId);
        LocalDataManager.save("appId", appId);
        LocalDataManager.save("userId", userId);
        LocalDataManager.save("phoneNum", phoneNum);
    }

    private boolean isWithinUpdateWindow(DataBean dataBean) {
        String nowDate = dataBean.getNowDate();
        String endDate = dataBean.getEndDate();
        // The comparison is strict: with certUpdateTipDay 30, a diff of 29 allows the update and a
        // diff of 30 refuses it.
        int diff = CommUtils.getIntervalDay(nowDate, endDate);
        int updateTipDay = dataBean.getCertUpdateTipDay();
        return diff < updateTipDay;
    }
}
