/*
 * Downloads the app's OCR configuration from m2/getappconfig with the APP_ID from ShareStoreUtil,
 * showing a progress dialog from construction until run() ends. On success the configuration is
 * kept both in SignetResultFactory.tmpResult and in ShareStoreUtil under OCR_CONFIG, and then
 * message 2024 is sent. Errors go to AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetAppConfigRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetAppConfigResponse;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class GetOcrConfigRunnable implements CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable {

    private Context context;

    private Handler mainHandler;

    private GetOcrConfigRunnable() {
    }

    public GetOcrConfigRunnable(Context context, Handler handler) {
        this.context = context;
        this.mainHandler = handler;

        // 显示进度框
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {

            // Only the app id is set: unlike the account requests, no access token or version is
            // sent.
            GetAppConfigRequest request = new GetAppConfigRequest();
            // 获取并设置appId
            request.setAppId(ShareStoreUtil.getInfo(context, "APP_ID"));

            GetAppConfigResponse response = HttpUtil.postRequest(context, "m2/getappconfig", JsonUtil.object2Json(request), GetAppConfigResponse.class);
            if (response.getErrCode().equalsIgnoreCase("0")) {
                // tmpResult, not resultMap, receives the config, and TEMP_OCR_CURRENT_TIME is
                // reset to the string "0" each time a config arrives.
                SignetResultFactory.tmpResult.put("TEMP_OCR_CONFIG", response.getAppConfig());
                SignetResultFactory.tmpResult.put("TEMP_OCR_CURRENT_TIME", String.valueOf(0));
                // The same config text is also written to the store that APP_ID was read from.
                ShareStoreUtil.setInfo(context, "OCR_CONFIG", response.getAppConfig());
                AndroidUtil.sendMessage(2024, null, mainHandler);
            } else {
                throw new SignetApiException(response.getErrMsg());
            }

        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        } finally {

            // 关闭进度框
            DialogUtil.closeProcessDialog();

        }
    }
}
