package cn.org.bjca.signet.component.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.org.bjca.signet.component.core.callback.SignetBaseCallBack;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

/**
 * 组件入口：记下回调和请求码，打开 SignetCoreApiActivity 执行
 */
public class SignetCoreApi {

    public static void useCoreFunc(SignetBaseCallBack callBack) {
        Context context = callBack.getContext();
        SignetResultFactory.resultMap.clear();
        SignetResultFactory.tmpResult.clear();
        SignetResultFactory.resultMap.put("REQ_CODE", callBack.getReqCode());
        if (!StringUtil.isEmpty(callBack.getMsspId())) {
            ShareStoreUtil.setInfo(context, "CURRENT_MSSP_ID", callBack.getMsspId());
        }
        SignetCoreApiActivity.callBack = callBack;
        Intent intent = new Intent(context, SignetCoreApiActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
