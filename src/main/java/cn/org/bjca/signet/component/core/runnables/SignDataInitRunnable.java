/*
 * Checks the user's key state and then opens a signing job on a worker thread. The stored access
 * token is posted to m2/getuserkeystate. If the state is PIN_LOCKED, the run ends with an error
 * built from the lock time; otherwise m2/signinit is called with the sign job id. A successful
 * init response is saved as JSON in SignetResultFactory.tmpResult under TEMP_SIGNINIT_RESULT,
 * where SignDataFinishRunnable later reads it, and message 2118 is sent. Failures reach
 * AndroidUtil.handleException, and the constructor's progress dialog closes in finally.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class SignDataInitRunnable implements CoreConstsInterface.BundleConsts,CoreConstsInterface.MsgWhatConsts,CoreConstsInterface.ServInterfaceConst,Runnable{

    private Context context;
    private Handler mainHandler;
    /**
     * The sign data group id sent to signinit.
     */
    private String signId;
    private String msspID;
    private final String PIN_LOCKED = "PIN_LOCKED";

    @SuppressWarnings("unused")
    private SignDataInitRunnable(){

    }

    public SignDataInitRunnable(Context context, Handler mainHandler, String signId) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.signId = signId;
        // The MSSP id is read once, on the constructing thread, so a change after construction is
        // not seen by run().
        this.msspID = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            String token = CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN");
            GetKeyStateRequest keyrequest = new GetKeyStateRequest();
            keyrequest.setAccessToken(token);
            GetKeyStateResponse keyresponse = HttpUtil.postRequest(context,"m2/getuserkeystate",keyrequest,GetKeyStateResponse.class);

            // A failed key-state call passes only the server message, while a failed init below
            // also keeps the error code.
            if(!keyresponse.getErrCode().equalsIgnoreCase("0")){
                throw new SignetApiException(keyresponse.getErrMsg());
            }else{
                // Compared case-insensitively; the lock time is formatted by
                // AndroidUtil.showLockTime for the message.
                if(keyresponse.getState().equalsIgnoreCase(PIN_LOCKED)){
                    throw new SignetApiException("密钥已冻结,请 "+ AndroidUtil.showLockTime(keyresponse.getLockTime())+"后重试");
                }else{

                    UserSignInitRequest signinitrequest = new UserSignInitRequest();
                    signinitrequest.setAccessToken(token);
                    signinitrequest.setVersion("2.0");
                    signinitrequest.setSignDataGroupId(signId);

                    String url = "m2/signinit";

                    UserSignInitResponse initResponse = HttpUtil.postRequest(context,url,signinitrequest,UserSignInitResponse.class);

                    if(initResponse.getErrCode().equalsIgnoreCase("0")){
                        // The response is stored as JSON text rather than as an object, so the
                        // reader must parse it back as UserSignInitResponse.
                        SignetResultFactory.tmpResult.put("TEMP_SIGNINIT_RESULT",JsonUtil.object2Json(initResponse));

                        AndroidUtil.sendMessage(2118,null,mainHandler);

                    }else{

                        throw new SignetApiException(initResponse.getErrCode(),initResponse.getErrMsg());
                    }
                }
            }


        } catch (SignetApiException e) {
            AndroidUtil.handleException(e,mainHandler);
        }finally {
            DialogUtil.closeProcessDialog();
        }
    }

}
