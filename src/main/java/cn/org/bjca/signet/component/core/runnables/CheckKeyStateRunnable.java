/*
 * Checks that the user named in the bundle has a local record and that the server reports the key
 * as usable. If so, it records success in SignetResultFactory.resultMap and sends message 2110.
 * Unlike the other runnables it opens no progress dialog, and any SignetApiException is passed to
 * AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;

public class CheckKeyStateRunnable implements Runnable{
	private Context context;
	private Bundle bundle;
	private Handler mainHandler;
	@SuppressWarnings("unused")
	private CheckKeyStateRunnable(){
		
	}
	public CheckKeyStateRunnable(Context context,Bundle bundle,Handler handler){
		this.context=context;
		this.bundle=bundle;
		this.mainHandler=handler;
	}
	@Override
	public void run() {
		try{
			// The user id comes from the bundle, not from CURRENT_MSSP_ID in shared storage.
			String msspID=bundle.getString("BUNDLE_KEY_MSSP_ID");
			if(CoreDataBaseDao.getDaoInstance(context).localHasRecord(msspID)){
				String access_token=CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN");
				GetKeyStateRequest getKeyRequest=new GetKeyStateRequest();
				getKeyRequest.setAccessToken(access_token);
				GetKeyStateResponse getKeyResponse=HttpUtil.postRequest(context, "m2/getuserkeystate",getKeyRequest, GetKeyStateResponse.class);
				if(getKeyResponse.getErrCode().equalsIgnoreCase("0")){
					// A successful response whose state is PIN_LOCKED, in any letter case, still
					// ends as an error that carries the formatted lock time.
					if(getKeyResponse.getState().equalsIgnoreCase("PIN_LOCKED")){
						throw new SignetApiException("密钥已冻结,请 "+AndroidUtil.showLockTime(getKeyResponse.getLockTime())+"后重试");
					}
					SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
					SignetResultFactory.resultMap.put("ERR_MSG", "成功");
					AndroidUtil.sendMessage(2110, null, mainHandler);
				}else{
					throw new SignetApiException(getKeyResponse.getErrMsg());
				}
			}else{
				// Without a local record no network request is made.
				throw new SignetApiException("0x14300001","本地无证书");
			}
		}catch(SignetApiException e){
			AndroidUtil.handleException(e, mainHandler);
		}
	}

}
