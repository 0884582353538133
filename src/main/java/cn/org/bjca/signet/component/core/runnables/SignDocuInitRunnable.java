/*
 * Starts a document signing for the current account. With the stored access token it first asks
 * "m2/getuserkeystate" for the key state and refuses to go on if the key is PIN_LOCKED. It then
 * posts the document id and image to "m2/signdocuinit". On success it saves the response JSON and
 * document id in SignetResultFactory.tmpResult, where SignDocFinishRunnable reads them, and sends
 * message 2118. Every failure becomes a SignetApiException that AndroidUtil.handleException
 * reports, and finally closes the dialog opened by the constructor.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuInitRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignDocuInitResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class SignDocuInitRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.ServInterfaceConst, Runnable{

	private Context context;
	
	/**
	 * Must hold BUNDLE_KEY_DOCU_ID and BUNDLE_KEY_DOCU_IMAGE; Bundle.getString yields null for a
	 * missing key, and that null is sent as is.
	 */
	private Bundle bundle;
	
	private String msspID;
	
	private Handler mainHandler;
	/**
	 * Matched against the server state case-insensitively, so "pin_locked" also counts.
	 */
	private final String PIN_LOCKED = "PIN_LOCKED";
	
	@SuppressWarnings("unused")
	private SignDocuInitRunnable(){		
	}
	
	public SignDocuInitRunnable(Context context, Handler handler, Bundle bundle){
		this.context = context;
		this.mainHandler = handler;
		this.bundle = bundle;
		this.msspID = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
		DialogUtil.showProcessDialog(context);
	}
	

	@Override
	public void run() {
		
		try{
			
		String docuId = bundle.getString("BUNDLE_KEY_DOCU_ID");
		String docuImage = bundle.getString("BUNDLE_KEY_DOCU_IMAGE");
			
		// One token read serves both the key-state request and the init request.
		String token = CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN");	
		GetKeyStateRequest keyStateReq = new GetKeyStateRequest();
		keyStateReq.setAccessToken(token);
			
		GetKeyStateResponse keyStateRes = HttpUtil.postRequest(context, "m2/getuserkeystate", keyStateReq, GetKeyStateResponse.class);
		if(keyStateRes.getErrCode().equalsIgnoreCase("0")){
				
			// Checked before init so that a locked key never creates a signing task; the message
			// embeds the lock time formatted by AndroidUtil.showLockTime.
			if(keyStateRes.getState().equalsIgnoreCase(PIN_LOCKED)){
				
				throw new SignetApiException("密钥已冻结,请 " + AndroidUtil.showLockTime(keyStateRes.getLockTime()) + "后重试");
			}
				
			UserSignDocuInitRequest req = new UserSignDocuInitRequest(token);			
			req.setId(docuId);
			req.setImage(docuImage);
			req.setVersion("2.0");	
			UserSignDocuInitResponse response = HttpUtil.postRequest(context, "m2/signdocuinit", req, UserSignDocuInitResponse.class);			
			if(response.getErrCode().equalsIgnoreCase("0")){
					
				SignetResultFactory.tmpResult.put("TEMP_SIGNINIT_RESULT", JsonUtil.object2Json(response));
				// The same JSON is kept under a second key; this is the key SignDocFinishRunnable
				// parses into UserSignDocuInitResponse.
				SignetResultFactory.tmpResult.put("TEMP_SIGNDOC_INIT_RESULT", JsonUtil.object2Json(response));
				SignetResultFactory.tmpResult.put("TEMP_DOCU_ID", docuId);
				AndroidUtil.sendMessage(2118, null, mainHandler);	
				
			}else{
				
				// An init failure keeps the server's error code, while a key-state failure below
				// carries only the message.
				throw new SignetApiException(response.getErrCode(),response.getErrMsg());
			}
		}else{
			throw new SignetApiException(keyStateRes.getErrMsg());
		}
			
	    }catch(SignetApiException e){
			AndroidUtil.handleException(e, mainHandler);
	    }finally{
	    	DialogUtil.closeProcessDialog();	
	    }
		
	}
}
