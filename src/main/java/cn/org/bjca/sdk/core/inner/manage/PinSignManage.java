/*
 * Signs once with the user's PIN so that the PIN can be remembered. It first checks that a
 * certificate exists and that the keep period is 1 to 60 days. It then fetches a business id from
 * the server and asks the signet core to sign it with a callback that returns the PIN. On success
 * it stores the PIN in Base64 together with the keep period and save time. Context, listener and
 * keep days live in static fields that requestSign sets and the later callbacks read. hasValidPin
 * reads the stored record back and asks it whether it is still valid.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignGetId;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名管理
 */
public class PinSignManage {
    private static WeakReference<Context> contextRef;
    private static YWXListener listener;
    /**
     * Number of days the PIN stays remembered, 1 to 60 after requestSign's check; savePin reads
     * it.
     */
    private static int keepDay;

    /**
     * 签名
     *
     * @param listener 回调
     */
    public static void requestSign(Context tContext, String clientId, int tKeepDay, YWXListener listener) {
        // Without a certificate the call ends at once with status 1001 and no network request is
        // made.
        if (!UserModel.existsCert()) {
            if (listener != null)
                listener.callback(new ResultBean("1001", ErrorHint.CERT_NOT_EXISTS).toJson());
            return;
        }
        // The range is inclusive: 0 or 61 gets status 1008, while 1 and 60 pass.
        if (tKeepDay < 1 || tKeepDay > 60) {
            if (listener != null)
                listener.callback(new ResultBean("1008", ErrorHint.PIN_KEEP_DAY_ERROR).toJson());
            return;
        }
        contextRef = new WeakReference<>(tContext);
        PinSignManage.listener = listener;
        keepDay = tKeepDay;
        fetchSignId(clientId, new ISignGetId() {
            @Override
            public void signIdGetSuccess(String signId, String signJobType) {
                // The job type is ignored here; fetchSignId always passes null for it.
                signWithPin(signId);
            }

            @Override
            public void signIdGetFailure(String status, String message) {
                ResultBean bean = new ResultBean(status, message);
                if (PinSignManage.listener != null)
                    PinSignManage.listener.callback(bean.toJson());
            }
        });
    }


    /**
     * Reads contextRef, so requestSign must have stored the context first.
     */
    static void signWithPin(String signId) {
        Context context = contextRef.get();
        //进行签名
        SignetManager.getSignetInstance(context);
        // The MSSP id from UserModel is passed as the app id, together with the context and the
        // sign id from the server.
        String appId = UserModel.getMsspId();
        SignetCoreApi.useCoreFunc(new SignDataBackPinCallBack(context, appId, signId) {
            @Override
            public void onSignDataPinResult(SignDataPinResult result) {
                final String errorCode = result.getErrCode();
                // On success, savePin both stores the PIN and reports success, so no callback is
                // made here.
                if (TextUtils.equals(errorCode, "0x00000000"))
                    savePin(result.getPin());
                else {
                    ResultBean bean = new ResultBean();
                    //自定义错误处理
                    if (TextUtils.equals(errorCode, "0x11000001")) {
                        bean.setStatus("3000");
                        bean.setMessage(result.getErrMsg());
                    } else {
                        bean.setStatus(errorCode);
                        bean.setMessage(result.getErrMsg() + "[X]");
                        Logs.e(result.getErrCode() + "[errorCode:]" + result.getErrMsg());
                    }
                    if (PinSignManage.listener != null)
                        PinSignManage.listener.callback(bean.toJson());
                }
            }
        });
    }

    /**
     * A GET request carrying only the user id; clientId is not added to the request. On success
     * the business id from the response data becomes the sign id.
     */
    static void fetchSignId(String clientId, ISignGetId signIdCallback) {
        String userId = UserModel.getUserId();

        String url = ApiUrls.getInstance().getPinSignIdUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        NetManage.get(url, params, new INet() {
            @Override
            public void callback(NetBean bean) {
                if (!bean.check()) {
                    signIdCallback.signIdGetFailure(bean.getStatus(), bean.getMessage());
                    return;
                }
                signIdCallback.signIdGetSuccess(bean.getData().getBussinessId(), null);
            }
        });
    }

    /**
     * Reads "savePinSafe" first and falls back to "savePin". It returns null when both are empty
     * or when the JSON cannot be parsed, and logs the parse error.
     */
    static PinRememberBean getPinRemember() {
        Gson gson = new Gson();
        String json = LocalDataManager.get("savePinSafe", null);
        if (TextUtils.isEmpty(json)) {
            json = LocalDataManager.get("savePin", null);
            if (TextUtils.isEmpty(json))
                return null;
        }
        PinRememberBean bean = null;
        try {
            bean = gson.fromJson(json, PinRememberBean.class);
        } catch (JsonSyntaxException e) {
            Logs.e("getPinRememberBean()", e);
        }
        return bean;
    }

    public static boolean hasValidPin() {
        PinRememberBean pinRemember = getPinRemember();
        // A missing or unparsable record counts as no valid PIN.
        return pinRemember != null && pinRemember.pinValid();
    }

    private static void savePin(String pin) {
        PinRememberBean pinRemember = new PinRememberBean();
        // A fresh record replaces any earlier one, so each successful signing restarts the keep
        // period from now.
        pinRemember.setKeepDay(keepDay);
        pinRemember.saveTime();
        // Uses the platform default charset and Android's Base64.DEFAULT flags, so the encoded
        // text can contain line breaks.
        String pinSafe = Base64.encodeToString(pin.getBytes(), Base64.DEFAULT);
        pinRemember.setPinSafe(pinSafe);
        //保存记住的pin
        LocalDataManager.save("savePinSafe", pinRemember.getGson());

        //回调成功
        ResultBean bean = new ResultBean("0", ErrorHint.SUCCESS);
        if (listener != null)
            listener.callback(bean.toJson());
    }

}
