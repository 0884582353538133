/*
 * Finishes a signing job on a worker thread. The request code in resultMap selects where the job
 * parameters come from: TEMP_ADD_SIGN_RESULT for codes 1036 and 1050, otherwise
 * TEMP_SIGNINIT_RESULT, which SignDataInitRunnable stores. CalculateUtil.signDataFinish produces
 * the signed data list using the user's PIN, and it is posted to m2/signdatafinish with the token
 * and group id. For code 1050 the flow continues in ReqOfflineCertRunnable. Otherwise the user's
 * certificate, job id and signed list go into resultMap and message 2020 is sent. Errors go
 * through AndroidUtil.handleException, and the dialog closes in finally.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitDataFinishRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitDataFinishResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

import java.util.List;

public class SignDataFinishRunnable implements CoreConstsInterface.CertPolicyConst,CoreConstsInterface.RequestCodeConsts,CoreConstsInterface.ServInterfaceConst,Runnable{


    private Context context;
    private String userPin;
    private Handler mainHandler;

    @SuppressWarnings("unused")
    private SignDataFinishRunnable(){

    }

    /**
     * Opens the progress dialog immediately; run() closes it whichever way it ends.
     */
    public SignDataFinishRunnable(Context context, String userPin, Handler mainHandler) {
        this.context = context;
        this.userPin = userPin;
        this.mainHandler = mainHandler;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try{
            String mssp_id = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
            String token = CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id, "_TOKEN");
            // The stored value is turned into text before parsing, so it works whether it was put
            // in as a number or as a string.
            int reqCode = Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")));

            // This response is assigned only in the else branch; both branches fill the same five
            // locals used below.
            UserSignInitResponse initResponse;
            String algoPolicy;
            String signType;
            String dataType;
            List<SignDataInfos> signDataInfos;
            String signDataGroupId;
            if(reqCode == 1036 || reqCode == 1050){
                AddSignDataJobResponse addSignDataJobResponse = JsonUtil.json2Object(SignetResultFactory.tmpResult.get("TEMP_ADD_SIGN_RESULT"),AddSignDataJobResponse.class);
                algoPolicy = addSignDataJobResponse.getAlgoPolicy();
                signType = addSignDataJobResponse.getSignType();
                dataType = addSignDataJobResponse.getDataType();
                signDataInfos = addSignDataJobResponse.getSignDataInfos();
                signDataGroupId = addSignDataJobResponse.getSignDataGroupId();
            }else{

                initResponse = JsonUtil.json2Object(SignetResultFactory.tmpResult.get("TEMP_SIGNINIT_RESULT"),UserSignInitResponse.class);

                algoPolicy = initResponse.getAlgoPolicy();
                signType = initResponse.getSignType();
                dataType = initResponse.getDataType();
                signDataInfos = initResponse.getSignDataInfos();
                signDataGroupId = initResponse.getSignDataGroupId();

            }

            // Signing happens locally before any network call, using the MSSP id and the PIN to
            // reach the user's key.
            List<SignDataInfos> signDataInfoses= CalculateUtil.signDataFinish(context,
                    signDataInfos,
                    algoPolicy,
                    signType,
                    dataType,
                    mssp_id,
                    userPin);

            UserSignInitDataFinishRequest request = new UserSignInitDataFinishRequest();
            request.setVersion("2.0");
            request.setAccessToken(token);
            request.setSignDataGroupId(signDataGroupId);
            request.setSignDataInfos(signDataInfoses);
            // Unlike the other runnables, which serialize to JSON first, this call passes the
            // request object itself to HttpUtil.postRequest.
            UserSignInitDataFinishResponse response = HttpUtil.postRequest(context,"m2/signdatafinish",request,UserSignInitDataFinishResponse.class);
            if(!response.getErrCode().equalsIgnoreCase("0")){
                throw new SignetApiException(response.getErrMsg());
            }

            // Code 1050 defers the result message to ReqOfflineCertRunnable, which sends its own
            // message, using the group id echoed by the server.
            if(reqCode == 1050){
                SignetCoreApiActivity.signetReqThread = new Thread(new ReqOfflineCertRunnable(context,mainHandler,response.getSignDataGroupId(),userPin));
                SignetCoreApiActivity.signetReqThread.start();
            }else {
                // The key stays empty if the algorithm contains neither RSA nor SM2. RSA is tested
                // first, and a substring match is enough; for example, "SM2" with type "SIGN"
                // gives "_SM2_SIGN_CERT".
                String certKey = "";
                if(algoPolicy.contains("RSA")){
                    certKey = signType.equalsIgnoreCase("AUTH")
                            ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                }else if(algoPolicy.contains("SM2")){
                    certKey = signType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                }
                SignetResultFactory.resultMap.put("USER_CERT",CoreDataBaseDao.getDaoInstance(context).getInfo(mssp_id, certKey));
                SignetResultFactory.resultMap.put("SIGN_DATA_JOB_ID",response.getSignDataGroupId());
                SignetResultFactory.resultMap.put("SIGN_DATA_LIST",response.getSignDataInfos());
                AndroidUtil.sendMessage(2020,null,mainHandler);
            }

        }catch(SignetApiException e){
            AndroidUtil.handleException(e,mainHandler);
        }finally {
            DialogUtil.closeProcessDialog();
        }
    }
}
