/*
 * Implements SdkInterface as one entry point that validates the caller's arguments, sets up the
 * shared static stores and then hands each request to a matching manager class. Asynchronous
 * operations report to the YWXListener as a JSON string built from a result bean, with codes such
 * as 1001 (no certificate), 1003 (empty parameter), 1004 (permission missing) and 1006 (batch too
 * large). Query methods return their values directly. State is shared through singletons and
 * static models (GlobalValue, ApiUrls, LocalDataManager, UserModel, LogModel), so almost every
 * method calls init with its Context before reading or changing them.
 */
package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.bean.CertResultBean;
import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.bean.UserBean;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.manage.BatchSignManage;
import cn.org.bjca.sdk.core.inner.manage.BatchSignManage2;
import cn.org.bjca.sdk.core.inner.manage.CertManage;
import cn.org.bjca.sdk.core.inner.manage.PinSignManage;
import cn.org.bjca.sdk.core.inner.manage.QrSignManage;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.HttpModel;
import cn.org.bjca.sdk.core.inner.model.LogModel;
import cn.org.bjca.sdk.core.inner.model.StampModel;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.CertEnvType;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.RequestState;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.manage.StampPicUtils;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.utils.JsonUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.ValidatorUtil;
import cn.org.bjca.sdk.core.utils.network.IHttpResult;
import cn.org.bjca.sdk.core.utils.network.entity.HttpResult;
import cn.org.bjca.sdk.core.values.ConstantValue;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.sdk.core.values.EnvType;

import java.util.HashMap;
import java.util.List;

public final class SDKManager implements SdkInterface {

    /**
     * Upper bound on how many data items sign and signForTeam accept in one call; 100 passes, 101
     * is rejected with code 1006 before any initialization happens.
     */
    private static final int SIGN_BATCH_MAX_NUM = 100;

    private static final String TAG = "SdkInterface";

    @Override
    public void changeActionBar(ActionbarBean actionbar) {
        GlobalValue.getInstance().setActionBarBean(actionbar);
    }

    @Override
    public String setServerUrl(EnvType environment) {
        if(checkParamIsEmpty(null, environment)) {
            return null;
        }
        // The environment is written to both GlobalValue and ApiUrls so later reads of the
        // environment and later URL lookups agree.
        GlobalValue.getInstance().setEnvType(environment);
        ApiUrls.getInstance().setEnvType(environment);
        return EnvCheck.getUrlByEnvType(environment);
    }

    /**
     * Shorthand for the two-argument init with a null clientId, used by the query methods that
     * receive no clientId.
     */
    private void init(Context context) {
        this.init(context, null);
    }

    /**
     * Prepares local storage, the user model, URL table, global values (with the given clientId)
     * and the log model for this context; public methods call it before touching any of these
     * stores.
     */
    protected void init(Context context, String clientId) {
        LocalDataManager.init(context);
        UserModel.init(context);
        ApiUrls.getInstance().init(context);
        GlobalValue.getInstance().initLocalData(context, clientId);
        LogModel.getInstance(context).init();
    }

    @Override
    public EnvType getServerEnvType() {
        return GlobalValue.getInstance().getEnvType();
    }

    @Override
    public boolean existsStamp(Context context) {
        // True only when the stored stamp picture is non-null and non-empty; a null context yields
        // null from getStampPic and therefore false.
        String stampPic = getStampPic(context);
        return !TextUtils.isEmpty(stampPic);
    }

    @Override
    public String getStampPic(Context context) {
        if(checkParamIsEmpty(null, context)) {
            return null;
        }
        init(context);
        return StampPicUtils.getStampPic(context);
    }

    @Override
    public boolean isPinExempt(Context context) {
        if(checkParamIsEmpty(null, context)) {
            return false;
        }
        init(context);
        return PinSignManage.hasValidPin();
    }

    @Override
    public String getOpenId(Context context) {
        if(checkParamIsEmpty(null, context)) {
            return null;
        }
        init(context);
        return UserModel.getOpenId();
    }

    @Override
    public void certDown(Activity activity, String clientId, String phone, YWXListener ywxCallBack) {
        // The listener itself is not among the checked values, so a null listener with valid
        // arguments passes this check.
        if(checkParamIsEmpty(ywxCallBack, activity, clientId, phone)) {
            return;
        }

        // The phone format is checked before init, so an invalid number is reported as 1009
        // without touching local state.
        if(!ValidatorUtil.isPhone(phone)) {
            String callbackStr = new ResultBean("1009", ErrorHint.PHONE_ERROR).toJson();
            ywxCallBack.callback(callbackStr);
            return;
        }

        init(activity, clientId);

        // Starts the permission request with request code 101 and reports 1004 immediately,
        // without waiting for the user's answer, so the caller has to call certDown again once
        // permissions are granted.
        if(lackPermissions(activity)) {
            if(ywxCallBack != null) {
                PermissionActivity.requestPermissions(activity, 101, PermissionChecker.permissions);
                ywxCallBack.callback(new ResultBean("1004", ErrorHint.PERMISSION_REFUSE).toJson());
            }
            return;
        }

        new CertManage().downloadCert(activity, clientId, phone, ywxCallBack);
    }

    @Override
    public void qrDispose(Activity activity, String clientId, String userId, YWXListener ywxCallBack) {
        if(checkParamIsEmpty(ywxCallBack, activity, clientId, userId)) {
            return;
        }
        init(activity, clientId);

        // QR signing runs only after the shared permission and certificate checks in enableSignP1
        // pass; otherwise the listener has already received 1004 or 1001.
        if(enableSignP1(activity, ywxCallBack)) {
            QrSignManage.scanQrSign(activity, clientId, userId, ywxCallBack);
        }
    }

    @Override
    public void showCertActivity(Activity activity, String clientId, YWXListener ywxCallBack) {
        // Unlike the other certificate operations, this one does no empty-parameter check before
        // init and delegation.
        init(activity, clientId);
        new CertManage().showCertDetail(activity, clientId, ywxCallBack);
    }

    @Override
    public void certUpdate(Activity activity, String clientId, YWXListener ywxCallBack) {
        if(checkParamIsEmpty(ywxCallBack, activity, clientId)) {
            return;
        }
        init(activity, clientId);
        new CertManage().updateCert(activity, clientId, ywxCallBack);
    }

    @Override
    public void certResetPin(Activity activity, String clientId, YWXListener ywxCallBack) {
        if(checkParamIsEmpty(ywxCallBack, activity, clientId)) {
            return;
        }
        init(activity, clientId);
        new CertManage().resetCert(activity, clientId, ywxCallBack);
    }

    @Override
    public void drawStamp(final Activity activity, final String clientId, final YWXListener ywxCallBack) {
        if(checkParamIsEmpty(ywxCallBack, activity, clientId)) {
            return;
        }
        // checkParamIsEmpty does not receive the listener, so this throw is reached only when
        // ywxCallBack is null while the other arguments are valid.
        if(activity == null || TextUtils.isEmpty(clientId) || ywxCallBack == null) {
            throw new Error("参数不能为空");
        }
        init(activity, clientId);

        if(UserModel.existsCert()) {
            // The activity and listener are stored on the StampModel singleton so StampActivity
            // can reach them; only clientId and userId travel in the Intent.
            StampModel.getInstance().setActivity(activity);
            StampModel.getInstance().setListener(ywxCallBack);
            Intent intent = new Intent(activity, StampActivity.class);
            intent.putExtra("clientId", clientId);
            intent.putExtra("userId", UserModel.getUserId());
            activity.startActivity(intent);
        } else {
            String callbackStr = new CertResultBean("1001", ErrorHint.CERT_NOT_EXISTS).toJson();
            ywxCallBack.callback(callbackStr);
        }
    }

    @Override
    public boolean existsCert(Context context) {
        if(checkParamIsEmpty(null, context)) {
            return false;
        }
        init(context);
        return UserModel.existsCert();
    }

    @Override
    public String clearCert(Context context) {
        if(checkParamIsEmpty(null, context)) {
            return "";
        }
        // The HTTP model is fetched before init so its pending requests can be cancelled once the
        // local certificate is cleared.
        HttpModel httpModel = RequestState.getModel(context);
        init(context);
        // Returns "" for a null context, null when no certificate exists, and otherwise the openId
        // read before clearing; an exception while clearing or cancelling is only logged, and the
        // openId is still returned.
        if(!UserModel.existsCert()) {
            return null;
        }
        String openId = UserModel.getOpenId();
        try {
            UserModel.clearLocalCert();
            httpModel.cancel();
        } catch(Exception e) {
            Logs.e("clearCert()", e);
        }
        return openId;
    }

    @Override
    public boolean clearPin(Context context) {
        if(checkParamIsEmpty(null, context)) {
            return false;
        }
        init(context);
        // The two saved-PIN keys are removed only when a user openId is present; with no openId
        // nothing is removed and false is returned.
        if(TextUtils.isEmpty(UserModel.getOpenId())) {
            return false;
        }
        LocalDataManager.remove("savePin");
        LocalDataManager.remove("savePinSafe");
        return true;
    }

    @Override
    public void initCertEnvType(CertEnvType env) {
        GlobalValue.getInstance().initCertEnvType(env);
    }

    @Override
    public void signForTeam(Activity activity, String clientId, List<String> dataList, YWXListener ywxCallBack) {
        if(checkParamIsEmpty(ywxCallBack, activity, clientId, dataList)) {
            return;
        }
        // Same size gate as sign: a list of 101 entries gets code 1006 with the limit of 100
        // formatted into the message.
        if(dataList.size() > SIGN_BATCH_MAX_NUM){
            ywxCallBack.callback(new ResultBean("1006",
                    String.format(ErrorHint.SIGN_BATCH_LIMIT_NUMBER,SIGN_BATCH_MAX_NUM)).toJson());
            return;
        }

        init(activity, clientId);

        if(enableSignP1(activity, ywxCallBack)) {
            BatchSignManage2.signBatch(activity, clientId, dataList, ywxCallBack);
        }
    }

    @Override
    public void getUserInfo(Context context, String clientId, final YWXListener listener) {
        if(checkParamIsEmpty(listener, context, clientId)) {
            return;
        }

        init(context, clientId);

        HttpModel httpModel = RequestState.getModel(context);

        // Without a local certificate no request is sent; the listener gets a UserBean with status
        // 1001 at once.
        if(UserModel.existsCert()) {
            String userInfoUrl = DoctorUrl.getInstance(context).getUserInfo();
            // The userId sent to the server is read from local storage under the key "userId".
            String userId = LocalDataManager.getString("userId");

            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("openId", UserModel.getOpenId());
            params.put("clientId", clientId);
            IHttpResult iHttpResult = new IHttpResult() {
                @Override
                public void onSuccess(HttpResult httpResult) {
                    NetBean netBean = null;
                    try {
                        netBean = JsonUtils.toBean(httpResult.getContent(), NetBean.class);
                    } catch(Exception e) {
                        Logs.e("getUserInfo", e);
                    }
                    // A body that fails to parse is logged and replaced by a bean with status
                    // 007x001 and the internal-error hint, so the listener still gets exactly one
                    // answer.
                    if(netBean == null) {
                        netBean = new NetBean();
                        netBean.setStatus("007x001");
                        netBean.setMessage(ErrorHint.ERROR_INNER);       //返回服务器解析错误！
                    }
                    callbackUserBean(netBean, listener);
                }

                @Override
                public void onFailure(HttpResult httpResult) {
                    // On failure, status and message are always overwritten with 2001 and the
                    // network tip, whatever the server body held.
                    NetBean netBean = JsonUtils.toBean(httpResult.getContent(), NetBean.class);
                    if(netBean == null) {
                        netBean = new NetBean();
                    }
                    netBean.setStatus("2001");
                    netBean.setMessage(ConstantValue.ERROR_NET_TIP);
                    callbackUserBean(netBean, listener);
                }
            };
            httpModel.request(userInfoUrl, params, iHttpResult);
        } else {
            NetBean netBean = new NetBean();
            netBean.setStatus("1001");
            netBean.setMessage(ErrorHint.CERT_NOT_EXISTS);
            callbackUserBean(netBean, listener);
        }
    }

    /**
     * Turns a NetBean into the JSON UserBean given to the listener; a null listener means the JSON
     * is built but not delivered.
     */
    private void callbackUserBean(NetBean netBean, YWXListener listener) {
        UserBean userBean = new UserBean();
        userBean.setStatus(netBean.getStatus());
        // Only on status "0" is deviceFit set, by comparing the device id in the request header
        // with the one returned in the data; for any other status it stays unset.
        if(TextUtils.equals(netBean.getStatus(), "0")) {
            boolean areSame = TextUtils.equals(RequestState.getHead().getDeviceId(), netBean.getData().getDeviceId());
            userBean.setDeviceFit(areSame);
        }
        userBean.setValues(netBean);
        String json = userBean.toJson();
        if(listener != null) {
            listener.callback(json);
        }
    }

    @Override
    public void sign(Activity activity, String clientId, List<String> dataList, YWXListener ywxCallBack) {
        if(checkParamIsEmpty(ywxCallBack, activity, clientId, dataList)) {
            return;
        }
        // Rejects oversized lists before init, so a rejected call leaves local state untouched.
        if(dataList.size() > SIGN_BATCH_MAX_NUM){
            ywxCallBack.callback(new ResultBean("1006",
                    String.format(ErrorHint.SIGN_BATCH_LIMIT_NUMBER,SIGN_BATCH_MAX_NUM)).toJson());
            return;
        }

        init(activity, clientId);

        // Uses BatchSignManage for this path, while signForTeam goes through BatchSignManage2
        // after the same checks.
        if(enableSignP1(activity, ywxCallBack)) {
            BatchSignManage.signDataList(activity, clientId, dataList, ywxCallBack);
        }
    }

    @Override
    public void keepPin(Activity activity, String clientId, int validTime, YWXListener ywxCallBack) {
        // validTime is boxed to an Integer, which the empty check treats as present, so 0 or a
        // negative number passes on to PinSignManage unchanged.
        if(checkParamIsEmpty(ywxCallBack, activity, clientId, validTime)) {
            return;
        }
        init(activity, clientId);

        PinSignManage.requestSign(activity, clientId, validTime, ywxCallBack);

    }

    /**
     * Shared gate for the signing paths: permissions are checked first, then the certificate. The
     * first failure reports 1004 or 1001 and returns false. Only true lets the caller continue to
     * its manager.
     */
    private boolean enableSignP1(Activity activity, YWXListener ywxCallBack) {
        if(lackPermissions(activity)) {
            if(ywxCallBack != null) {
                PermissionActivity.requestPermissions(activity, 101, PermissionChecker.permissions);
                ywxCallBack.callback(new ResultBean("1004", ErrorHint.PERMISSION_REFUSE).toJson());
            }
            return false;
        }
        // existsCert runs the one-argument init again, this time with a null clientId, before it
        // reads UserModel.
        if(!existsCert(activity)) {
            if(ywxCallBack != null) {
                ywxCallBack.callback(new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS).toJson());
            }
            return false;
        }
        return true;
    }

    /**
     * Builds a new checker for each call and tests the fixed permission list from
     * PermissionChecker.permissions.
     */
    private boolean lackPermissions(Activity activity) {
        PermissionChecker checker = new PermissionChecker(activity);
        return checker.isLacking(PermissionChecker.permissions);
    }

    /**
     * 检查参数是否为空，如果为空则回调返回异常错误码 1003，返回true；
     * 如果参数有空值，但ywxCallBack为空，则只打印错误日志，直接返回true。
     * @param ywxCallBack 回调
     * @param params 要检查的参数列表
     * @return 参数有空值，返回true
     */
    private boolean checkParamIsEmpty(YWXListener ywxCallBack, Object... params) {
        // The loop stops at the first empty value. A null, an empty String or an empty List counts
        // as empty, and any other type counts as present. Example: (activity, "id", emptyList)
        // sets empty on the third value. A null params array means nothing is checked and false is
        // returned.
        boolean empty = false;
        if(params != null) {
            for(int i = 0, size = params.length; i < size; i++) {
                Object param = params[i];
                if(param != null) {
                    if(param instanceof String) {
                        empty = TextUtils.isEmpty(String.valueOf(params[i]));
                    } else if(param instanceof List) {
                        empty = ((List) param).size() == 0;
                    }
                } else {
                    empty = true;
                }
                if(empty) {
                    break;
                }
            }
        }
        if(empty) {
            // With no listener the caller gets only true and a log line; the 1003 result is never
            // sent.
            if(ywxCallBack == null) {
                //如果callBack为空，则不继续进行并打印错误日志
                Log.e(TAG, "回调接口YWXListener不能为空");
            } else {
                ywxCallBack.callback(new ResultBean("1003", ErrorHint.PARAMS_NULL).toJson());
            }
        }
        return empty;
    }

    @Override
    public void alterFingerSignState(Context context, FingerSignState targetState, YWXListener listener) {
        // A null context or target state is reported through the listener as 1003 before anything
        // is initialized.
        if(checkParamIsEmpty(listener, context, targetState)) {
            return;
        }
        init(context);
        SignetManager.alterFingerSignState(context, targetState, listener);
    }

    @Override
    public FingerSignState getFingerSignState(Context context) {
        // No empty check here, so a null context goes straight into init.
        init(context);
        return SignetManager.getFingerSignState();
    }

    @Override
    public String getVersion() {
        // Returned as a constant string; no stored or remote version is consulted.
        return "3.2.2";
    }
}
