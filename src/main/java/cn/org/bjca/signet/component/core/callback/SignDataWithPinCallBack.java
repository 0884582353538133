package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.factory.SignDataPinFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

/**
 * 按签名任务 ID 用已记住的 PIN 签名（不弹键盘）
 */
public abstract class SignDataWithPinCallBack extends SignetBaseCallBack {

    public SignDataWithPinCallBack(Context context, String msspId, String signId, String pin) {
        super(context, CoreConstsInterface.RequestCodeConsts.REQ_SIGN_WITH_PIN, msspId);
        getBundle().putString("BUNDLE_KEY_SIGN_ID", signId);
        getBundle().putString("BUNDLE_KEY_USER_PIN", pin);
    }

    public abstract void onSignDataPinResult(SignDataPinResult signDataPinResult);

    @Override
    public void deliverResult() {
        onSignDataPinResult(SignDataPinFactory.getInstance().createSignDataPinResult());
    }
}
