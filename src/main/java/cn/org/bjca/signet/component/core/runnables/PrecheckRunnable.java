/*
 * Runs a pre-registration check against the server, then either starts the next step on a new
 * thread or reports back to mainHandler. The request's content depends on REQ_CODE in
 * SignetResultFactory.resultMap. Codes 1003 and 1005 add a user type and an encoded activation
 * code from the bundle, 1012 adds identity details from the bundle, and any other code sends only
 * the app ID and device info. On success, the server's result string selects
 * RegwithAuthCodeRunnable, a NO_USER message, or ActiveDeviceRunnable. Each follow-up thread gets
 * the same context, handler and bundle.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.component.core.bean.params.UserInfoBean;
import cn.org.bjca.signet.component.core.bean.protocols.PrecheckRequest;
import cn.org.bjca.signet.component.core.bean.protocols.PrecheckResponse;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

public class PrecheckRunnable implements
        CoreConstsInterface.BundleConsts, CoreConstsInterface.ServInterfaceConst, CoreConstsInterface.RequestCodeConsts,
        CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.UserStateConst,
        CoreConstsInterface.UserTypeConst, CoreConstsInterface.OperTypeConst, Runnable {

    private Context context = null;
    private Handler mainHandler = null;
    private Bundle bundle = null;

    public PrecheckRunnable(Context context, Handler mainHandler, Bundle bundle) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.bundle = bundle;
        DialogUtil.showProcessDialog(context);
    }


    public void run() {
        // Gives this worker thread a Looper for the duration of run(); it is torn down at the end
        // of the method.
        Looper.prepare();
        try {
            PrecheckRequest request = new PrecheckRequest();

            String appID = ShareStoreUtil.getInfo(context, "APP_ID");
            request.setAppId(appID);
            request.setDeviceInfo(AndroidUtil.getDeviceInfo(context));
            // The stored value goes through String.valueOf before parsing, so any object whose
            // string form is an integer works. A missing key yields "null" and a
            // NumberFormatException, which the generic catch reports.
            int reqCode = Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")));
            switch (reqCode) {
                case 1003:
                case 1005:
                    // When no ActiveCodeBean is obtained, the user type falls back to PERSONAL and
                    // the auth code to an empty string.
                    ActiveCodeBean activeCodeBean = JsonUtil.json2Object(
                            bundle.getString("BUNDLE_KEY_ACTIVE_CODE"), ActiveCodeBean.class);
                    if (activeCodeBean != null) {
                        // Only the two enterprise operation types mark the user ENTERPRISE; they
                        // are matched ignoring case, so "activeenterprise" also counts, and any
                        // other value gives PERSONAL.
                        if (activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterprise") ||
                                activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterpriseOperator")) {
                            request.setUserType("ENTERPRISE");
                        } else {
                            request.setUserType("PERSONAL");
                        }
                    } else {
                        request.setUserType("PERSONAL");
                    }
                    if (activeCodeBean != null) {
                        // The bean is serialised back to JSON, turned into UTF-8 bytes and then
                        // base64-encoded; the bundle string is not sent as is.
                        request.setAuthCode(StringUtil.base64Encode(JsonUtil.object2Json(activeCodeBean).getBytes("utf-8")));
                    } else {
                        request.setAuthCode("");
                    }
                    break;
                case 1012:
                    // For code 1012 no auth code is set and the user type is always PERSONAL.
                    UserInfoBean userInfo = new UserInfoBean();
                    userInfo.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
                    userInfo.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                    userInfo.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
                    userInfo.setIdCardPositivePicture(bundle.getString("BUNDLE_KEY_IDCARD_POSPIC_FIELD"));
                    userInfo.setIdCardNegtivePicture(bundle.getString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD"));
                    request.setUserInfo(userInfo);
                    request.setUserType("PERSONAL");
                    break;
            }
            PrecheckResponse response = HttpUtil.postRequest(context, "m2/precheck",
                    JsonUtil.object2Json(request), PrecheckResponse.class);
            // Error "0x80001009" is thrown with its code kept, so handleException receives it. Any
            // other failure is recorded in resultMap as "0x81100002" with the server message and
            // signalled with message 2111 instead of an exception.
            if (!response.getErrCode().equalsIgnoreCase("0")) {
                if (response.getErrCode().equalsIgnoreCase("0x80001009")) {
                    throw new SignetApiException(response.getErrCode(), response.getErrMsg());
                } else {
                    SignetResultFactory.resultMap.put("ERR_CODE", "0x81100002");
                    SignetResultFactory.resultMap.put("ERR_MSG", response.getErrMsg());
                    AndroidUtil.sendMessage(2111, null, mainHandler);
                }
            } else {
                if (response.getResult().equalsIgnoreCase("AUTHCODE_RIGHT")) {
                    // The follow-up thread is stored in the shared static field and started
                    // without being joined; this run() continues straight to its finally block.
                    SignetCoreApiActivity.signetReqThread = new Thread(new RegwithAuthCodeRunnable(context,mainHandler,bundle));
                    SignetCoreApiActivity.signetReqThread.start();
                } else if (response.getResult().equalsIgnoreCase("NO_USER")) {
                    AndroidUtil.sendMessage(2025, null, mainHandler);
                } else {
                    SignetCoreApiActivity.signetReqThread = new Thread(new ActiveDeviceRunnable(context,mainHandler,bundle));
                    SignetCoreApiActivity.signetReqThread.start();
                }
            }
        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        } catch (Exception e) {
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
        } finally {
            DialogUtil.closeProcessDialog();
        }
        // quitSafely is called before loop(), so loop() only delivers messages already due and
        // then returns instead of blocking the thread.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
