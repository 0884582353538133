/*
 * Signs the item given by uniqueId through the signet component for the current user's msspId.
 * signBySignet picks the path. A remembered PIN that passes pinValid is handed straight to signet;
 * otherwise signet is asked to sign without a supplied PIN. Each path passes the SignDataPinResult
 * to a different ISignetSign method, logging it first unless its code is 0x00000000 or 0x11000001.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.PinRememberBean;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.callback.SignDataBackPinCallBack;
import cn.org.bjca.signet.component.core.callback.SignDataWithPinCallBack;

public final class SignetSignManage {
    public static void signBySignet(Context context, String uniqueId, ISignetSign sign) {
        // Called only for its effect; the returned instance is not used.
        SignetManager.getSignetInstance(context);
        PinRememberBean pinRemember = PinSignManage.getPinRemember();
        // pinValid can also remove the stored PIN entries once they have expired, so the next call
        // takes the other path.
        if (pinRemember != null && pinRemember.pinValid()) {
            signBySignIdWithPin(context, uniqueId, pinRemember.getPin(), sign);
        } else {
            signBySignIdBackPin(context, uniqueId, sign);
        }
    }

    public static void signBySignIdBackPin(final Context context, final String uniqueId, final ISignetSign sign) {
        SignetManager.getSignetInstance(context);
        String msspId = UserModel.getMsspId();
        SignetCoreApi.useCoreFunc(new SignDataBackPinCallBack(context, msspId, uniqueId) {
            @Override
            public void onSignDataPinResult(SignDataPinResult signDataPinResult) {
                if (!TextUtils.equals(signDataPinResult.getErrCode(), "0x00000000") && !TextUtils.equals(signDataPinResult.getErrCode(), "0x11000001")) {
                    Logs.e("[errorCode:]" + signDataPinResult.getErrCode() + signDataPinResult.getErrMsg());
                }
                sign.signDataPinResult(signDataPinResult);
            }
        });
    }

    public static void signBySignIdWithPin(Context context, String uniqueId, String pinCode, final ISignetSign sign) {
        SignetManager.getSignetInstance(context);
        // The loading dialog is shown only on the with-PIN path, and it is closed when the result
        // arrives.
        DialogUtils.showLoading(context);
        String msspId = UserModel.getMsspId();
        SignetCoreApi.useCoreFunc(new SignDataWithPinCallBack(context, msspId, uniqueId, pinCode) {
            @Override
            public void onSignDataPinResult(SignDataPinResult signDataPinResult) {
                DialogUtils.closeLoading();
                if (!TextUtils.equals(signDataPinResult.getErrCode(), "0x00000000") && !TextUtils.equals(signDataPinResult.getErrCode(), "0x11000001")) {
                    Logs.e(signDataPinResult.getErrCode() + "[errorCode:]" + signDataPinResult.getErrMsg());
                }
                // The result goes to signDataWithPinCallBack, while the other path uses
                // signDataPinResult, so callers can tell the paths apart by which method is
                // called.
                sign.signDataWithPinCallBack(signDataPinResult);
            }
        });
    }
}
