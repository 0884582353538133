/*
 * Registers an anonymous user with an authorization code and an account id taken from the bundle,
 * then stores the returned identity locally. The constructor opens a progress dialog that run
 * closes in finally. On success the new user id becomes CURRENT_MSSP_ID and APP_POLICY is stored
 * in shared storage. The user id and mobile go into SignetResultFactory.resultMap, a database
 * record gets the access token and phone, and message 2114 is sent. A non-zero errCode becomes a
 * SignetApiException that is passed to AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.RegWithUserAccountRequest;
import cn.org.bjca.signet.component.core.bean.protocols.RegWithUserAccountResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

import java.util.HashMap;
import java.util.Map;

public class AnonymousRegRunnable implements CoreConstsInterface.BundleConsts,
		CoreConstsInterface.ServInterfaceConst, Runnable {

	private Context context;
	private Handler mainHandler;
	private Bundle bundle;
	/**
	 * Key of the single entry in the userInfo map sent to the server.
	 */
	private final String USER_ACCOUNT="USER_ACCOUNT";

	@SuppressWarnings("unused")
	private AnonymousRegRunnable() {

	}

	public AnonymousRegRunnable(Context context, Handler handler, Bundle bundle) {
		this.context = context;
		this.mainHandler = handler;
		this.bundle = bundle;
		DialogUtil.showProcessDialog(this.context);
	}

	@Override
	public void run() {
		try {
			RegWithUserAccountRequest regWithUserAccountRequest = new RegWithUserAccountRequest();
			regWithUserAccountRequest.setAuthCode(bundle.getString("BUNDLE_KEY_ANONYMOUS_AUTHCODE"));
			regWithUserAccountRequest.setAppId(ShareStoreUtil.getInfo(context, "APP_ID"));
			regWithUserAccountRequest.setVersion("2.0");
			// userInfo carries only the account id from BUNDLE_KEY_ANONYMOUS_ID.
			Map<String,String> userInfo=new HashMap<String,String>();
			userInfo.put(USER_ACCOUNT, bundle.getString("BUNDLE_KEY_ANONYMOUS_ID"));
			regWithUserAccountRequest.setUserInfo(userInfo);
			regWithUserAccountRequest.setDeviceInfo(AndroidUtil.getDeviceInfo(context));
			// The request is serialized to JSON before posting.
			RegWithUserAccountResponse regWithUserAccountResponse = HttpUtil.postRequest(context, "m2/regwithuseraccount", JsonUtil.object2Json(regWithUserAccountRequest), RegWithUserAccountResponse.class);
			if (regWithUserAccountResponse.getErrCode().equalsIgnoreCase("0")) {
				// Switching CURRENT_MSSP_ID makes later runnables that read it from shared storage
				// act for this newly registered user.
				ShareStoreUtil.setInfo(context, "CURRENT_MSSP_ID", regWithUserAccountResponse.getUserId());
				ShareStoreUtil.setInfo(context, "APP_POLICY", regWithUserAccountResponse.getAppPolicy());
				SignetResultFactory.resultMap.put("USER_MSSPID", regWithUserAccountResponse.getUserId());
				SignetResultFactory.resultMap.put("USER_MOBILE", regWithUserAccountResponse.getMobile());
				// The id record is inserted before the token and phone are written against the
				// same id.
				CoreDataBaseDao.getDaoInstance(context).insertMsspID(regWithUserAccountResponse.getUserId());
				CoreDataBaseDao.getDaoInstance(context).updateInfo(regWithUserAccountResponse.getUserId(), "_TOKEN", regWithUserAccountResponse.getAccessToken());
				CoreDataBaseDao.getDaoInstance(context).updateInfo(regWithUserAccountResponse.getUserId(), "_USER_PHONE", regWithUserAccountResponse.getMobile());
				// Sent only after all storage writes, so the receiver can read the stored
				// identity.
				AndroidUtil.sendMessage(2114, null, mainHandler);
			} else {
				throw new SignetApiException(regWithUserAccountResponse.getErrMsg());
			}

		} catch (SignetApiException E) {
			AndroidUtil.handleException(E, mainHandler);
		} finally {
			DialogUtil.closeProcessDialog();
		}
	}

}
