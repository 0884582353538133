/*
 * Submits a batch of data to be signed as a server-side job for the current user. The constructor
 * captures the user id from shared storage and opens a progress dialog. run then checks the key
 * state, validates clear data as Base64, picks the local certificate for the algorithm and sign
 * type, and posts the job. The sign data come from the shared SignetResultFactory.resultMap under
 * SIGN_DATA_LIST, so they must be stored there before run. On success the response JSON goes into
 * SignetResultFactory.tmpResult and message 2118 is sent; SignetApiException failures go to
 * AndroidUtil.handleException, and finally closes the dialog.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.AddSignDataJobRequest;
import cn.org.bjca.signet.component.core.bean.protocols.AddSignDataJobResponse;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.enums.DataType;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.util.List;

public class AddSignJobIdRunnable implements CoreConstsInterface.BundleConsts,CoreConstsInterface.ServInterfaceConst, Runnable {
	private Context context;
	private Handler mainHandler;
	private Bundle bundle;
	private String msspID;
	/**
	 * Key state from getuserkeystate that blocks the job; it is compared ignoring case.
	 */
	private final String PIN_LOCKED="PIN_LOCKED";
	@SuppressWarnings("unused")
	private AddSignJobIdRunnable(){
		
	}
	public AddSignJobIdRunnable(Context context,Handler handler,Bundle bundle){
		this.context=context;
		this.mainHandler=handler;
		this.bundle=bundle;	
		// Read once here, so the job acts for the user that was current when the runnable was
		// built, not when it runs.
		this.msspID=ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
		// Shown here and closed only in run's finally block, so each instance must be run to
		// dismiss it.
		DialogUtil.showProcessDialog(context);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			String access_token=CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN");
		    GetKeyStateRequest getKeyStateRequest = new GetKeyStateRequest();
			getKeyStateRequest.setAccessToken(access_token);
			GetKeyStateResponse getKeyStateResponse = HttpUtil.postRequest(context, "m2/getuserkeystate",getKeyStateRequest, GetKeyStateResponse.class);
			// A frozen key or any non-zero errCode stops the job before any data are checked or
			// sent; for a frozen key the lock time from the response is formatted into the
			// message.
			if (getKeyStateResponse.getErrCode().equalsIgnoreCase("0")) {
				if(getKeyStateResponse.getState().equalsIgnoreCase(PIN_LOCKED)){
					throw new SignetApiException("密钥已冻结,请 "+AndroidUtil.showLockTime(getKeyStateResponse.getLockTime())+"后重试");
				}
			} else {
				throw new SignetApiException(getKeyStateResponse.getErrMsg());
			}
			// Only clear data are Base64-checked. The decoded bytes are discarded, so the call
			// serves purely as validation.
			if(bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE").equalsIgnoreCase(DataType.CLEAR_DATA.toString())){
				List<SignDataInfos> signDataInfos=(List<SignDataInfos>)SignetResultFactory.resultMap.get("SIGN_DATA_LIST");
				for(SignDataInfos sdi:signDataInfos){
					try{
						StringUtil.base64Decode(sdi.getData());
					}catch(Exception e){
						SignetResultFactory.resultMap.put("ERR_CODE", "0x12100000");
						SignetResultFactory.resultMap.put("ERR_MSG", "参数不明原因异常");
						throw new SignetApiException("0x12100000","参数不明原因异常");
					}
				}
			}
			String algo=bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
			String signType=bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
			String certPath="";
			// RSA is tested first, so an algorithm string containing both names uses RSA. For
			// example, algo SM2 with type AUTH gives _SM2_AUTH_CERT, and any other sign type gives
			// the SIGN key.
			if(algo.contains("RSA")){
				if(signType.equalsIgnoreCase("AUTH")){
					certPath="_RSA_AUTH_CERT";
				}else{
					certPath="_RSA_SIGN_CERT";
				}
			}else if(algo.contains("SM2")){
				if(signType.equalsIgnoreCase("AUTH")){
					certPath="_SM2_AUTH_CERT";
				}else{
					certPath="_SM2_SIGN_CERT";
				}
			}
			String cert=CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, certPath);
			// If no certificate is stored for this user under that key, no job is sent.
			if(StringUtil.isEmpty(cert)){
				throw new SignetApiException("0x8000100D","本地无证书");
			}
			AddSignDataJobRequest addSignDataJobRequest=new AddSignDataJobRequest();
			addSignDataJobRequest.setAccessToken(access_token);
			addSignDataJobRequest.setVersion("2.0");
			addSignDataJobRequest.setAlgoPolicy(bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO"));
			addSignDataJobRequest.setDataType(bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE"));
			addSignDataJobRequest.setMemo(bundle.getString("BUNDLE_KEY_ADD_MEMO"));
			// The same list that was validated above, read again from the shared map.
			addSignDataJobRequest.setSignDataInfos((List<SignDataInfos>)SignetResultFactory.resultMap.get("SIGN_DATA_LIST"));
			addSignDataJobRequest.setSignType(bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE"));
			
			AddSignDataJobResponse addSignDataJobResponse = HttpUtil.postRequest(context, "m2/addsigndatajob",addSignDataJobRequest, AddSignDataJobResponse.class);
			if (addSignDataJobResponse.getErrCode().equalsIgnoreCase("0")) {
				// Stored as JSON for the receiver of message 2118 to read.
				SignetResultFactory.tmpResult.put("TEMP_ADD_SIGN_RESULT", JsonUtil.object2Json(addSignDataJobResponse));
				AndroidUtil.sendMessage(2118, null, mainHandler);
			} else {
				throw new SignetApiException(addSignDataJobResponse.getErrMsg());
			}
		}catch(SignetApiException e){
			// Only SignetApiException is caught here; other runtime exceptions leave run, though
			// finally still closes the dialog.
			AndroidUtil.handleException(e, mainHandler);
		}finally {
			DialogUtil.closeProcessDialog();
		}
	}

}
