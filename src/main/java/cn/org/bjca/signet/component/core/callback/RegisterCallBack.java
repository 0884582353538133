package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.enums.RegisterType;
import cn.org.bjca.signet.component.core.factory.RegResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

/**
 * 用激活码注册（协同签名）：联网检查、预检、注册、设置 PIN、申请证书
 */
public abstract class RegisterCallBack extends SignetBaseCallBack {

    public RegisterCallBack(Context context, String authCode, RegisterType registerType) {
        super(context, CoreConstsInterface.RequestCodeConsts.REQ_REGISTER_COORDINATE, null);
        getBundle().putString("BUNDLE_KEY_ACTIVE_CODE", authCode);
    }

    public abstract void onRegisterResult(RegisterResult registerResult);

    @Override
    public void deliverResult() {
        onRegisterResult(RegResultFactory.getInstance().createRegResult());
    }
}
