/*
 * Sends an activation request for this device on a worker thread, using a user's name, ID card
 * number, card type and optional organization taken from a Bundle. The constructor opens the
 * progress dialog on the calling thread and run closes it in its finally block, so construction
 * and run form one paired operation. On success, the returned MSSP id, mobile number, token and
 * app policy are written to shared preferences, the shared result map and the local database, and
 * message 2114 tells the main handler to continue. Failures reach the handler through
 * AndroidUtil.handleException or are shown as a tip dialog.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.EnterpriseInfo;
import cn.org.bjca.signet.component.core.bean.params.UserInfo;
import cn.org.bjca.signet.component.core.bean.protocols.ActiveDeviceRequest;
import cn.org.bjca.signet.component.core.bean.protocols.ActiveDeviceResponse;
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

public class ActiveDeviceRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.ServInterfaceConst,
        CoreConstsInterface.UserTypeConst, Runnable {

    /**
     * Carries the user's input under the BUNDLE_KEY_ keys read in run; a missing key gives a null
     * field in the request.
     */
    private Bundle bundle;

    private Context mContext;

    /**
     * Receives message 2114 on success, and the reported exception or tip outcome otherwise.
     */
    private Handler mainHandler;

    private ActiveDeviceRunnable() {

    }

    public ActiveDeviceRunnable(Context context, Handler mainHandler, Bundle bundle) {
        this.bundle = bundle;
        this.mContext = context;
        this.mainHandler = mainHandler;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        // Looper.prepare gives this worker thread its own message queue. It throws if the thread
        // already has one, so a given thread can execute this run only once.
        Looper.prepare();

        try {
            ActiveDeviceRequest request = new ActiveDeviceRequest();
            request.setAppId(ShareStoreUtil.getInfo(mContext, "APP_ID"));
            request.setDeviceInfo(AndroidUtil.getDeviceInfo(mContext));
            UserInfo userInfo = new UserInfo();
            userInfo.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
            userInfo.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
            userInfo.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
            request.setUserInfo(userInfo);

            String org = bundle.getString("BUNDLE_KEY_ENTER_ORG");
            // An empty or absent organization makes the request PERSONAL; any non-empty value
            // makes it ENTERPRISE and attaches that organization.
            if (StringUtil.isEmpty(org)) {
                request.setUserType("PERSONAL");
            } else {
                request.setUserType("ENTERPRISE");
                EnterpriseInfo ent = new EnterpriseInfo();
                ent.setORG(org);
                request.setEnterpriseInfo(ent);
            }
            String url = "m2/activedevice";
            String requestS = JsonUtil.object2Json(request);
            ActiveDeviceResponse response = HttpUtil.postRequest(mContext, url, requestS, ActiveDeviceResponse.class);
            // Only the code "0" counts as success, and the MSSP id returned here is the key for
            // every database update that follows.
            if (response.getErrCode().equalsIgnoreCase("0")) {

                // ActiveUserRunnable reads APP_POLICY, CURRENT_MSSP_ID and the _TOKEN column
                // written here, so user activation builds on this step.
                ShareStoreUtil.setInfo(mContext, "APP_POLICY", response.getAppPolicy());
                ShareStoreUtil.setInfo(mContext, "CURRENT_MSSP_ID", response.getMsspID());
                SignetResultFactory.resultMap.put("USER_MSSPID", response.getMsspID());
                SignetResultFactory.resultMap.put("USER_MOBILE", response.getMobile());
                // The row for the MSSP id is inserted first; its phone, name, ID card number and
                // token columns are then set one by one.
                CoreDataBaseDao.getDaoInstance(mContext).insertMsspID(response.getMsspID());
                CoreDataBaseDao.getDaoInstance(mContext).updateInfo(response.getMsspID(), "_USER_PHONE", response.getMobile());
                CoreDataBaseDao.getDaoInstance(mContext).updateInfo(response.getMsspID(), "_USER_NAME", bundle.getString("BUNDLE_KEY_USER_NAME"));
                CoreDataBaseDao.getDaoInstance(mContext).updateInfo(response.getMsspID(), "_ID_CARD_NUM", bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                CoreDataBaseDao.getDaoInstance(mContext).updateInfo(response.getMsspID(), "_TOKEN", response.getAccessToken());
                AndroidUtil.sendMessage(2114, null, mainHandler);
            } else if (response.getErrCode().equalsIgnoreCase("0x80001003")) {
                DialogUtil.closeProcessDialog();
                // When REQ_CODE is 1007, this error is raised as an exception and reported through
                // handleException. For any other request code it is shown to the user as a tip
                // instead, which requires the context to be a SignetCoreApiActivity for the cast.
                if (Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE"))) == 1007) {
                    throw new SignetApiException(response.getErrCode(), response.getErrMsg());
                } else {
                    ((SignetCoreApiActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.showTipMsg(mContext, response.getErrMsg(), mainHandler, DialogUtil.TipDialogType.TYPE_TIP);
                        }
                    });
                    // the tip dialog path ends here without entering the looper
                    return;
                }
            } else {
                // Any other error code becomes an exception that carries the server's message.
                throw new SignetApiException(response.getErrMsg());
            }
        } catch (SignetApiException ex) {
            AndroidUtil.handleException(ex, mainHandler);
        } finally {
            // Runs on every exit, including the early return after the tip, so the dialog opened
            // by the constructor is closed.
            DialogUtil.closeProcessDialog();
        }
        // Calling quitSafely before loop lets loop deliver any messages already due on this
        // thread's queue and then return, so the worker thread does not stay blocked.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
