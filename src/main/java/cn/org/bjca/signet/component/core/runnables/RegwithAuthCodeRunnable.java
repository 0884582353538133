/*
 * Registers the user with the server using the activation code from the bundle, then saves the
 * returned identity locally. On success, the msspID is inserted into the database with its phone,
 * name and access token. The app policy and the msspID go to shared storage, and msspID, mobile
 * and name go into resultMap before message 2114. A server error instead puts "0x81200001" and the
 * server message in resultMap and sends 2111; exceptions go through handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.bean.params.ActiveCodeBean;
import cn.org.bjca.signet.component.core.bean.protocols.RegWithAuthCodeResponse;
import cn.org.bjca.signet.component.core.bean.protocols.RegwithAuthCodeRequest;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

public class RegwithAuthCodeRunnable
        implements CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.BundleConsts,
        CoreConstsInterface.UserTypeConst, CoreConstsInterface.ServInterfaceConst,
        CoreConstsInterface.RequestCodeConsts, CoreConstsInterface.OperTypeConst, Runnable {
    private Context context = null;
    private Handler mainHandler = null;
    private Bundle bundle = null;
    private RegwithAuthCodeRequest request = new RegwithAuthCodeRequest();
    private RegWithAuthCodeResponse response = null;

    private RegwithAuthCodeRunnable() {
    }

    public RegwithAuthCodeRunnable(Context context, Handler mainHandler, Bundle bundle) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.bundle = bundle;
        DialogUtil.showProcessDialog(context);
    }

    public void run() {
        Looper.prepare();
        // Parsing the code and choosing the user type happen before the try block, outside its
        // catch and finally.
        String authCode = bundle.getString("BUNDLE_KEY_ACTIVE_CODE");
        ActiveCodeBean activeCodeBean = JsonUtil.json2Object(authCode, ActiveCodeBean.class);
        if (activeCodeBean != null) {
            // Same rule as the precheck: only the two enterprise operation types, ignoring case,
            // give ENTERPRISE.
            if (activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterprise") ||
                    activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterpriseOperator")) {
                request.setUserType("ENTERPRISE");
            } else {
                request.setUserType("PERSONAL");
            }
        } else {
            request.setUserType("PERSONAL");
        }
        request.setAppId(ShareStoreUtil.getInfo(context, "APP_ID"));
        try {
            if (activeCodeBean != null) {
                request.setAuthCode(StringUtil.base64Encode(JsonUtil.object2Json(activeCodeBean).getBytes("utf-8")));
            } else {
                // If the bundle string does not yield an ActiveCodeBean, it is sent unchanged. A
                // parsed bean is instead serialised back to JSON and base64-encoded.
                request.setAuthCode(authCode);
            }
            request.setDeviceInfo(AndroidUtil.getDeviceInfo(context));

            response = HttpUtil.postRequest(context, "m2/regwithauthcode",
                    JsonUtil.object2Json(request), RegWithAuthCodeResponse.class);

            if (!response.getErrCode().equalsIgnoreCase("0")) {
                SignetResultFactory.resultMap.put("ERR_CODE", "0x81200001");
                SignetResultFactory.resultMap.put("ERR_MSG", response.getErrMsg());
                AndroidUtil.sendMessage(2111, null, mainHandler);
            } else {
                // The msspID row is inserted first because the updateInfo calls that follow are
                // keyed on it.
                CoreDataBaseDao.getDaoInstance(context).insertMsspID(response.getMsspID());
                CoreDataBaseDao.getDaoInstance(context).updateInfo(response.getMsspID(),"_USER_PHONE",response.getMobile());
                CoreDataBaseDao.getDaoInstance(context).updateInfo(response.getMsspID(),"_USER_NAME",response.getName());
                CoreDataBaseDao.getDaoInstance(context).updateInfo(response.getMsspID(),"_TOKEN",response.getAccessToken());
                ShareStoreUtil.setInfo(context, "APP_POLICY", response.getAppPolicy());
                // Setting CURRENT_MSSP_ID makes this user the one that ReActiveRunnable and
                // ReqChallengeSignIdRunnable read.
                ShareStoreUtil.setInfo(context, "CURRENT_MSSP_ID", response.getMsspID());

                SignetResultFactory.resultMap.put("USER_MSSPID", response.getMsspID());
                SignetResultFactory.resultMap.put("USER_MOBILE", response.getMobile());
                SignetResultFactory.resultMap.put("USER_NAME", response.getName());
                AndroidUtil.sendMessage(2114, null, mainHandler);
            }
        } catch (Exception e) {
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
        } finally {
            DialogUtil.closeProcessDialog();
        }
        // quitSafely before loop() lets loop() deliver only messages already due and then return,
        // so the thread can finish.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
