package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.component.core.factory.DeleteDeviceFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

/**
 * 开启（校验 PIN 后保存指纹密文）或关闭（清除指纹密文）指纹签名
 */
public abstract class SetFingerCallBack extends SignetBaseCallBack {

    public SetFingerCallBack(Context context, String msspId, SetFingerOperType operType) {
        super(context, operType == SetFingerOperType.ENABLE_FINGER
                ? CoreConstsInterface.RequestCodeConsts.REQ_SET_FINGER
                : CoreConstsInterface.RequestCodeConsts.REQ_CLOSE_FINGER, msspId);
    }

    public abstract void onSetFingerResult(SignetBaseResult signetBaseResult);

    @Override
    public void deliverResult() {
        onSetFingerResult(DeleteDeviceFactory.getInstance().createDeleteDevice());
    }
}
