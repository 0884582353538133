/*
 * Asks the server to remove the device given by BUNDLE_KEY_DEVICE_ID from the current user's
 * account, authenticating with the token stored for CURRENT_MSSP_ID. The constructor opens a
 * progress dialog and run closes it in finally. Success writes code 0x00000000 and its message to
 * SignetResultFactory.resultMap and sends message 2110. A non-zero errCode is thrown as
 * SignetApiException and forwarded to AndroidUtil.handleException.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.DeleteDeviceRequest;
import cn.org.bjca.signet.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;

public class DeleteDeviceRunnable implements Runnable{
	private Context context;
	private Handler mainHandler;
	private Bundle bundle;
	@SuppressWarnings("unused")
	private DeleteDeviceRunnable(){
		
	}
	public DeleteDeviceRunnable(Context context,Handler handler,Bundle bundle){
		this.context=context;
		this.mainHandler=handler;
		this.bundle=bundle;
		DialogUtil.showProcessDialog(context);
	}
	@Override
	public void run() {
		try{
			DeleteDeviceRequest deleteDeviceRequest=new DeleteDeviceRequest();
			// Read at run time, unlike AddSignJobIdRunnable, which captures the user id in its
			// constructor.
			String msspID=ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
			deleteDeviceRequest.setDeviceID(bundle.getString("BUNDLE_KEY_DEVICE_ID"));
			deleteDeviceRequest.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN"));
			deleteDeviceRequest.setVersion("2.0");
			// Only the base response fields are read, so MsspResponseBase is the target type.
			MsspResponseBase msspResponseBase=HttpUtil.postRequest(context, "m2/removeuserdevice", JsonUtil.object2Json(deleteDeviceRequest), MsspResponseBase.class);
			if(msspResponseBase.getErrCode().equalsIgnoreCase("0")){
				SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
				SignetResultFactory.resultMap.put("ERR_MSG", "成功");
				AndroidUtil.sendMessage(2110, null, mainHandler);
			}else{
				throw new SignetApiException(msspResponseBase.getErrMsg());
			}
		}catch(SignetApiException e){
			AndroidUtil.handleException(e, mainHandler);
		}finally{
			DialogUtil.closeProcessDialog();
		}
	}

}
