/*
 * Fetches the enterprise seals available to the current user and publishes them through
 * SignetResultFactory.resultMap. The constructor shows a progress dialog. run builds a request
 * with the token stored for CURRENT_MSSP_ID and posts it as JSON. On errCode "0" it stores the
 * success code, the enterprise name and the seal list, then sends message 2110. Any other errCode
 * becomes a SignetApiException handled by AndroidUtil.handleException, and finally closes the
 * dialog.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealRequest;
import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class EnterpriseSealBaseRunnable implements CoreConstsInterface.ErrCodeConsts,
		CoreConstsInterface.ErrMsgConsts, CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable {

	private Context context;
	private Handler mainHandler;

	@SuppressWarnings("unused")
	private EnterpriseSealBaseRunnable() {

	}

	public EnterpriseSealBaseRunnable(Context context, Handler handler) {
		this.context = context;
		this.mainHandler = handler;
		DialogUtil.showProcessDialog(context);
	}

	@Override
	public void run() {
		try {
			// The user id and its token are looked up at run time, so the request acts for
			// whichever user is current then.
			String msspID = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
			EnterPriseSealRequest enterPriseSealRequest=new EnterPriseSealRequest();
			enterPriseSealRequest.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN"));
			enterPriseSealRequest.setVersion("2.0");
			EnterPriseSealResponse enterPriseSealResponse = HttpUtil.postRequest(context, "m2/getenterpriseseal",JsonUtil.object2Json(enterPriseSealRequest), EnterPriseSealResponse.class);
			if (enterPriseSealResponse.getErrCode().equalsIgnoreCase("0")) {
				// Result entries are written before the message is sent, so the handler can read
				// them when it receives 2110.
				SignetResultFactory.resultMap.put("ERR_CODE","0x00000000");
				SignetResultFactory.resultMap.put("ERR_MSG", "成功");
				SignetResultFactory.resultMap.put("ENTERPRISE_NAME", enterPriseSealResponse.getName());
				SignetResultFactory.resultMap.put("ENTERPRISE_SEAL_LIST", enterPriseSealResponse.getEnterpriseSeal());
				AndroidUtil.sendMessage(2110, null, mainHandler);
			} else {
				throw new SignetApiException(enterPriseSealResponse.getErrMsg());
			}
		} catch (SignetApiException e) {
			AndroidUtil.handleException(e, mainHandler);
		} finally {
			DialogUtil.closeProcessDialog();
		}
	}

}
