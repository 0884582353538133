/*
 * Replaces the user's handwritten seal image. It posts the image with the current account's token
 * to "m/updatepersonalseal". The local copy under _HANDWRITE_IMG changes only after the server
 * returns "0", so a rejected update leaves the stored image as it was. On success it puts the
 * image and a success code and message into SignetResultFactory.resultMap and sends 2110; failures
 * go through AndroidUtil.handleException, and finally closes the dialog.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.UpdateUserSealRequest;
import cn.org.bjca.signet.component.core.bean.protocols.UpdateUserSealResponse;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class UpdateUserSealRunnable implements CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.ErrMsgConsts, CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable{

	private Context context;
	
	private Handler mainHandler;
	
	/**
	 * The image value as given by the caller; it is both sent to the server and stored locally
	 * unchanged.
	 */
	private String imgSrc;
	
	public UpdateUserSealRunnable(Context context, Handler handler, String imgSrc){
		
		this.context = context;
		this.mainHandler = handler;
		this.imgSrc = imgSrc;
		DialogUtil.showProcessDialog(context);
	}
	
	@Override
	public void run() {
		
		try{
			
		// Read when run starts, not in the constructor, so it reflects the account current at that
		// moment.
		String msspId = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
		
		UpdateUserSealRequest req = new UpdateUserSealRequest();
		String token = CoreDataBaseDao.getDaoInstance(context).getInfo(msspId, "_TOKEN");
		req.setAccessToken(token);
		req.setImage(imgSrc);
		
		// The request is serialized to a JSON string before posting, whereas the other runnables
		// here pass the request object.
		UpdateUserSealResponse response = HttpUtil.postRequest(context, "m/updatepersonalseal", JsonUtil.object2Json(req), UpdateUserSealResponse.class);
		
		if(response.getErrCode().equalsIgnoreCase("0")){
			
			CoreDataBaseDao.getDaoInstance(context).updateInfo(msspId, "_HANDWRITE_IMG", imgSrc);
			
			SignetResultFactory.resultMap.put("USER_SIGN_IMAGE", imgSrc);
			// ERR_CODE and ERR_MSG are set only on this success path; the error path leaves them
			// to handleException.
			SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
			SignetResultFactory.resultMap.put("ERR_MSG", "成功");
			
			AndroidUtil.sendMessage(2110, null, mainHandler);
			
		}else{			
			throw new SignetApiException(response.getErrMsg());
		}
		
	   }catch(SignetApiException e){
		  // The stack trace is printed before the handler sees the exception.
		  e.printStackTrace();
		  AndroidUtil.handleException(e, mainHandler);
	   }finally{
		  DialogUtil.closeProcessDialog();
	   }
		
	}
}
