/*
 * Submits a self-registration on a worker thread, assembling user details that earlier steps left
 * in SignetResultFactory's shared maps. Name and ID number come from ocrInfoMap, the mobile number
 * from resultMap, and the two ID pictures from tmpResult. The request, with the stored APP_ID, is
 * posted to m2/selfreg. On success, the returned auth code is handed as BUNDLE_KEY_ACTIVE_CODE to
 * a RegwithAuthCodeRunnable started on a new SignetCoreApiActivity.signetReqThread, so
 * registration continues there. Failures go to AndroidUtil.handleException, and the progress
 * dialog closes in finally.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.SelfRegUserInfo;
import cn.org.bjca.signet.component.core.bean.protocols.SelfRegRequest;
import cn.org.bjca.signet.component.core.bean.protocols.SelfRegResponse;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class SelfRegRunnable implements CoreConstsInterface.ServInterfaceConst,CoreConstsInterface.BundleConsts,CoreConstsInterface.IdTypeConst,Runnable{

    private Context context;
    private Handler mainHandler;
    private Bundle bundle;

    @SuppressWarnings("unused")
    private SelfRegRunnable(){
    }

    /**
     * Shows the progress dialog on the constructing thread; run() closes it.
     */
    public SelfRegRunnable(Context context, Handler mainHandler, Bundle bundle) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.bundle = bundle;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            SelfRegRequest request = new SelfRegRequest();

            request.setAppId(ShareStoreUtil.getInfo(context, "APP_ID"));

            SelfRegUserInfo userInfo = new SelfRegUserInfo();

            userInfo.setName(SignetResultFactory.ocrInfoMap.get("USER_NAME"));

            // String.valueOf turns a missing mobile entry into the text "null" rather than a null
            // value.
            userInfo.setMobile(String.valueOf(SignetResultFactory.resultMap.get("USER_MOBILE")));

            //证件类型:身份证
            userInfo.setIdCardType("SF");

            userInfo.setIdCard(SignetResultFactory.ocrInfoMap.get("USER_ID_CARD_NUMBER"));

            userInfo.setIdCardPositivePicture(SignetResultFactory.tmpResult.get("TEMP_ID_POSPIC_FIELD"));

            userInfo.setIdCardNegtivePicture(SignetResultFactory.tmpResult.get("TEMP_ID_NEGPIC_FIELD"));

            request.setUserInfo(userInfo);

            SelfRegResponse response = HttpUtil.postRequest(context,"m2/selfreg", JsonUtil.object2Json(request),SelfRegResponse.class);
            if(response.getErrCode().equalsIgnoreCase("0")){

                Bundle reg_bundle = new Bundle();

                reg_bundle.putString("BUNDLE_KEY_ACTIVE_CODE",response.getAuthCode());

                // Replaces the shared thread reference; this run then ends and its finally closes
                // its own dialog.
                SignetCoreApiActivity.signetReqThread = new Thread(new RegwithAuthCodeRunnable(context,mainHandler,reg_bundle));
                SignetCoreApiActivity.signetReqThread.start();

            }else{

                // A non-"0" code turns the server message into an exception that is reported
                // through mainHandler.
                throw new SignetApiException(response.getErrMsg());

            }
        } catch (SignetApiException e) {
            AndroidUtil.handleException(e,mainHandler);
        }finally {
            DialogUtil.closeProcessDialog();
        }
    }

}
