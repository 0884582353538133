/*
 * Logs the current user in again, using the app id, device info and stored user id. It branches on
 * both the server result and a REQ_CODE that the caller left in SignetResultFactory.resultMap. The
 * constructor opens a progress dialog that run closes in finally, and SignetApiException failures
 * go to AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.UserAutoLoginRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UserAutoLoginResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class AutoLoginRunnable implements CoreConstsInterface.ServInterfaceConst, Runnable {
	private Context mContext;
	private Handler mainHandler;

	@SuppressWarnings("unused")
	private AutoLoginRunnable() {

	}

	public AutoLoginRunnable(Context context, Handler handler) {
		mContext = context;
		mainHandler = handler;
		DialogUtil.showProcessDialog(context);
	}	

	@Override
	public void run() {
		try {
			UserAutoLoginRequest userLoginRequest = new UserAutoLoginRequest();
			userLoginRequest.setAppId(ShareStoreUtil.getInfo(mContext, "APP_ID"));
			userLoginRequest.setDeviceInfo(AndroidUtil.getDeviceInfo(mContext));
			userLoginRequest.setMsspID(ShareStoreUtil.getInfo(mContext, "CURRENT_MSSP_ID"));
			UserAutoLoginResponse userLoginResponse = HttpUtil.postRequest(mContext, "m2/userlogin",JsonUtil.object2Json(userLoginRequest), UserAutoLoginResponse.class);
			// REQ_CODE must be present and numeric. String.valueOf turns a missing value into
			// "null", and parseInt then throws NumberFormatException, which the catch below does
			// not handle.
			int REQ_CODE=Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")));
			// With REQ_CODE 1080 the result is always reported as success with message 2110, and
			// USER_STATE_CODE carries the server errCode. For example, errCode "5" with REQ_CODE
			// 1080 falls to the third branch and still reports success, with state code 5.
			if (userLoginResponse.getErrCode().equalsIgnoreCase("0")&&REQ_CODE==1080) {
				SignetResultFactory.resultMap.put("ERR_CODE","0x00000000");
				SignetResultFactory.resultMap.put("ERR_MSG","成功");
				SignetResultFactory.resultMap.put("USER_STATE_CODE", userLoginResponse.getErrCode());
				AndroidUtil.sendMessage(2110, null, mainHandler);
			} else if (userLoginResponse.getErrCode().equalsIgnoreCase("0")&&REQ_CODE!=1080){
			    //更新token
			    CoreDataBaseDao.getDaoInstance(mContext).updateInfo(ShareStoreUtil.getInfo(mContext, "CURRENT_MSSP_ID"), "_TOKEN",userLoginResponse.getAccessToken());
			    CoreDataBaseDao.getDaoInstance(mContext).updateInfo(ShareStoreUtil.getInfo(mContext, "CURRENT_MSSP_ID"), "_HANDWRITE_IMG",userLoginResponse.getSignImage());
				AndroidUtil.sendMessage(2117, null, mainHandler);
			}else if(REQ_CODE==1080){
		    	SignetResultFactory.resultMap.put("ERR_CODE","0x00000000");
				SignetResultFactory.resultMap.put("ERR_MSG","成功");
		    	SignetResultFactory.resultMap.put("USER_STATE_CODE", userLoginResponse.getErrCode());
				AndroidUtil.sendMessage(2110, null, mainHandler);
		    }else {
				throw new SignetApiException(userLoginResponse.getErrCode(),userLoginResponse.getErrMsg());
			}
		} catch (SignetApiException E) {
			AndroidUtil.handleException(E, mainHandler);
		} finally {
			DialogUtil.closeProcessDialog();
		}

	}

}
