/*
 * Asks the server for a challenge signing job for the current user and passes the response on
 * through a shared map. It reads the current msspID from shared storage and looks up that user's
 * access token in the database, which is the only field sent. On a "0" error code, the whole
 * response is stored as JSON in SignetResultFactory.tmpResult, then message 2118 goes to
 * mainHandler. The dialog shown by the constructor is closed in the finally block.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.component.core.bean.protocols.ReqSignIdRequest;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class ReqChallengeSignIdRunnable  implements  CoreConstsInterface.MsgWhatConsts,CoreConstsInterface.ServInterfaceConst,Runnable{

    private Context context = null;
    private Handler mainHandler = null;

    private ReqChallengeSignIdRunnable() {}

    public ReqChallengeSignIdRunnable(Context context, Handler mainHandler){
        this.context = context;
        this.mainHandler = mainHandler;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            String msspID = ShareStoreUtil.getInfo(context,"CURRENT_MSSP_ID");
            AppPolicy appPolicy = JsonUtil.json2Object(ShareStoreUtil.getInfo(context,"APP_POLICY"),AppPolicy.class);
            ReqSignIdRequest reqSignIdRequest = new ReqSignIdRequest();
            reqSignIdRequest.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(msspID,"_TOKEN"));
            AddSignDataJobResponse reqSignIdResponse = HttpUtil.postRequest(context, "m2/reqchallengesign", JsonUtil.object2Json(reqSignIdRequest), AddSignDataJobResponse.class);
            // A non-zero errCode is thrown with the server message and caught just below, so it
            // reaches mainHandler through handleException.
            if (!reqSignIdResponse.getErrCode().equalsIgnoreCase("0")) {
                throw new SignetApiException(reqSignIdResponse.getErrMsg());
            } else {
                // The response is serialised back to JSON so whoever handles message 2118 can read
                // it from tmpResult under TEMP_ADD_SIGN_RESULT.
                SignetResultFactory.tmpResult.put("TEMP_ADD_SIGN_RESULT",JsonUtil.object2Json(reqSignIdResponse));
                AndroidUtil.sendMessage(2118,null,mainHandler);
            }
        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        } finally {
            DialogUtil.closeProcessDialog();
        }
    }
}
