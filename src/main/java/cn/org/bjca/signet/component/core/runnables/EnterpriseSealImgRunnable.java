/*
 * Downloads one enterprise seal image, identified by BUNDLE_KEY_IMAGEID, for the current user and
 * places it in SignetResultFactory.resultMap under ENTERPRISE_SEAL_IMAGE. It follows the same
 * sequence as EnterpriseSealBaseRunnable. The constructor opens a progress dialog, and run posts a
 * JSON request with the stored token. Success writes code 0x00000000 and sends message 2110. A
 * non-zero errCode is thrown and passed to AndroidUtil.handleException before finally closes the
 * dialog.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealImageRequest;
import cn.org.bjca.signet.component.core.bean.protocols.EnterPriseSealImageResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class EnterpriseSealImgRunnable implements CoreConstsInterface.BundleConsts,
		CoreConstsInterface.ServInterfaceConst, Runnable {
	private Context context;
	private Handler mainHandler;
	private Bundle bundle;

	@SuppressWarnings("unused")
	private EnterpriseSealImgRunnable() {
	}

	public EnterpriseSealImgRunnable(Context context, Handler handler,
			Bundle bundle) {
		this.context = context;
		this.mainHandler = handler;
		this.bundle = bundle;
		DialogUtil.showProcessDialog(context);
	}

	@Override
	public void run() {
		try {
			String msspID = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
			// The bundle must carry the image id, since it is not checked here before the request
			// is built.
			String imageId = bundle.getString("BUNDLE_KEY_IMAGEID");
			EnterPriseSealImageRequest enterPriseSealImageRequest = new EnterPriseSealImageRequest();
			enterPriseSealImageRequest.setAccessToken(CoreDataBaseDao
					.getDaoInstance(context).getInfo(msspID,
							"_TOKEN"));
			enterPriseSealImageRequest.setVersion("2.0");
			enterPriseSealImageRequest.setImageID(imageId);
			EnterPriseSealImageResponse enterPriseSealImageResponse = HttpUtil.postRequest(context,
					"m2/getenterprisesealimage",JsonUtil.object2Json(enterPriseSealImageRequest),
					EnterPriseSealImageResponse.class);
			// Only errCode "0" counts as success, compared ignoring case as in the other
			// runnables.
			if (enterPriseSealImageResponse.getErrCode().equalsIgnoreCase("0")){
				SignetResultFactory.resultMap.put("ERR_CODE","0x00000000");
				SignetResultFactory.resultMap.put("ERR_MSG","成功");
				SignetResultFactory.resultMap.put("ENTERPRISE_SEAL_IMAGE", enterPriseSealImageResponse.getImage());
				AndroidUtil.sendMessage(2110, null, mainHandler);
			} else {
				// The server message becomes the exception text for AndroidUtil.handleException.
				throw new SignetApiException(
						enterPriseSealImageResponse.getErrMsg());
			}
		} catch (SignetApiException e) {
			AndroidUtil.handleException(e, mainHandler);
		} finally {
			DialogUtil.closeProcessDialog();
		}

	}

}
