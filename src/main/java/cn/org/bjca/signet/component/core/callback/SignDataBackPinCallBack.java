package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.factory.SignDataPinFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

/**
 * 按签名任务 ID 签名，用户在键盘上输入 PIN，结果带回 PIN
 */
public abstract class SignDataBackPinCallBack extends SignetBaseCallBack {

    public SignDataBackPinCallBack(Context context, String msspId, String signId) {
        super(context, CoreConstsInterface.RequestCodeConsts.REQ_SIGN_BACK_PIN, msspId);
        getBundle().putString("BUNDLE_KEY_SIGN_ID", signId);
    }

    public abstract void onSignDataPinResult(SignDataPinResult signDataPinResult);

    @Override
    public void deliverResult() {
        onSignDataPinResult(SignDataPinFactory.getInstance().createSignDataPinResult());
    }
}
