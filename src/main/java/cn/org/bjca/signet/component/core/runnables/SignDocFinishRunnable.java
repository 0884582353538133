/*
 * Finishes a document signing that SignDocuInitRunnable started. It reads the task id and the init
 * response JSON that the init step left in SignetResultFactory.tmpResult, and signs the returned
 * hash on the device with the user's PIN through CalculateUtil. It then posts the signature with
 * the stored access token to "m2/signdocufinish". On success it fills
 * SignetResultFactory.resultMap with the signing certificate and a one-entry SignDataInfos list
 * and sends message 2020; any other error code sends 2111. The progress dialog opened in the
 * constructor is closed only by run.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuFinishRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuFinishResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuInitResponse;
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
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SignDocFinishRunnable implements CoreConstsInterface.CertPolicyConst, CoreConstsInterface.ServInterfaceConst, Runnable {
	
	private Context context;
	/**
	 * Read once from the shared store key CURRENT_MSSP_ID when the runnable is built; it selects
	 * which stored token and certificate are used.
	 */
	private String msspID;
	private Handler mainHandler;
	/**
	 * Used only by CalculateUtil for local signing; the request built in run never carries it.
	 */
	private String userPin;
	
	@SuppressWarnings("unused")
	private SignDocFinishRunnable(){}
	
	public SignDocFinishRunnable(Context context, String userPin, Handler mainHandler){
		this.context = context;
		this.mainHandler = mainHandler;
		this.userPin = userPin;
		this.msspID = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
		DialogUtil.showProcessDialog(context);
	}
	@Override
	public void run() {
		
		try{
			
		// Written by SignDocuInitRunnable under the same key, so the init step must have succeeded
		// first.
		String docuId = SignetResultFactory.tmpResult.get("TEMP_DOCU_ID");
			
		UserSignDocuInitResponse signDocuInitResponse = JsonUtil.json2Object(SignetResultFactory.tmpResult.get("TEMP_SIGNDOC_INIT_RESULT"), UserSignDocuInitResponse.class);
			
		UserSignDocuFinishRequest req = new UserSignDocuFinishRequest();
		
		// Signs the hash the server returned at init, with the algorithm it named; these same
		// bytes are sent now and base64-encoded for the result below.
		byte[] signData = CalculateUtil.signDocuFinish(context, signDocuInitResponse.getSignAlgo(), signDocuInitResponse.getHash(), userPin, msspID);
		req.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN"));
		req.setSignData(signData);
		req.setTaskID(docuId);
		req.setVersion("2.0");
			
		UserSignDocuFinishResponse response = HttpUtil.postRequest(context, "m2/signdocufinish", req, UserSignDocuFinishResponse.class);
			
		// Unlike the init step, a non-"0" code does not throw here; it only posts 2111 without an
		// error message.
		if(response.getErrCode().equalsIgnoreCase("0")){
				
			// The certificate key is picked by substring: an algorithm such as "SHA256withRSA"
			// gives _RSA_SIGN_CERT, and any name without "RSA", e.g. "SM3withSM2", gives
			// _SM2_SIGN_CERT.
			String certStr = CoreDataBaseDao.getDaoInstance(context).
							 getInfo(msspID, signDocuInitResponse.getSignAlgo().contains("RSA")?"_RSA_SIGN_CERT":"_SM2_SIGN_CERT");
				
			SignetResultFactory.resultMap.put("USER_CERT", certStr);
				
			List<SignDataInfos> signDataInfosList = new ArrayList<SignDataInfos>();
			SignDataInfos signDataInfos = new SignDataInfos();
			signDataInfos.setSignDataJobID(docuId);
				
			// The entry pairs the server's hash, not the document itself, with the base64
			// signature over it.
			signDataInfos.setData(signDocuInitResponse.getHash());
			signDataInfos.setSignature(StringUtil.base64Encode(signData));
				
			signDataInfosList.add(signDataInfos);	
			SignetResultFactory.resultMap.put("SIGN_DATA_LIST", signDataInfosList);	
			AndroidUtil.sendMessage(2020, null, mainHandler);
				
		}else{
			AndroidUtil.sendMessage(2111, null, mainHandler);		
		}
			
	  }catch(SignetApiException e){
		  AndroidUtil.handleException(e, mainHandler);
	  } finally{
		  DialogUtil.closeProcessDialog();	
	  }
		
	}
}
