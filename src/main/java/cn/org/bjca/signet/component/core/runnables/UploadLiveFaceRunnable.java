/*
 * Uploads the best live-face photo for the current account. It takes the image path stored in
 * tmpResult under TEMP_BESTFACE_PATH, scales the picture and rotates it by the angle from
 * ImgUtil.readPictureDegree. It then encodes it as JPEG at quality 70 and base64 and posts it with
 * the stored token to "m2/uploadliveimage". A "0" code sends message 2023; any other code throws
 * and reaches AndroidUtil.handleException, and finally closes the dialog opened in the
 * constructor.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.component.core.bean.protocols.UploadLiveImgRequest;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ImgUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

public class UploadLiveFaceRunnable implements CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable{

	private Context context;
	/**
	 * Bitmap.compress quality runs from 0 to 100; 70 trades some detail for a smaller upload.
	 */
	private final int JPG_QUALITY = 70;
	
	private Handler mainHandler;
	
	@SuppressWarnings("unused")
	private UploadLiveFaceRunnable(){		
	}
	
	public UploadLiveFaceRunnable(Context context, Handler handler){
		
		this.context = context;
		mainHandler = handler;	
		DialogUtil.showProcessDialog(context);
	}
	
	@Override
	public void run() {
		
		try{
		
			String bestFacePath = SignetResultFactory.tmpResult.get("TEMP_BESTFACE_PATH");	
			// Order matters: ImgUtil.zoomPic loads the picture with target size 1600 by 1600 in
			// RGB_565, and the result is rotated before JPEG encoding. At 2 bytes per pixel, a
			// 1600 by 1600 bitmap takes 5,120,000 bytes, half of what ARGB_8888 needs.
			String bestFaceBase64 = StringUtil.base64Encode(ImgUtil.bitmapToByte(ImgUtil.rotaingImageView(ImgUtil.readPictureDegree(bestFacePath),
					ImgUtil.zoomPic(bestFacePath, 1600, 1600, Bitmap.Config.RGB_565)), Bitmap.CompressFormat.JPEG, JPG_QUALITY));
			
			// The account and token are read at run time, after the image is prepared.
			String msspId    = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
			String token     = CoreDataBaseDao.getDaoInstance(context).getInfo(msspId, "_TOKEN");
			
			UploadLiveImgRequest  liveImgReq = new UploadLiveImgRequest();
			liveImgReq.setImage(bestFaceBase64);
			liveImgReq.setAccessToken(token);
			
			MsspResponseBase liveImgRes = HttpUtil.postRequest(context, "m2/uploadliveimage", liveImgReq, MsspResponseBase.class);
			if(liveImgRes.getErrCode().equalsIgnoreCase("0")){
				AndroidUtil.sendMessage(2023, null, mainHandler);
			}else
				throw new SignetApiException(liveImgRes.getErrMsg());

		}catch(SignetApiException e){
			// Only SignetApiException is routed to the handler; other runtime exceptions escape
			// after finally closes the dialog.
			AndroidUtil.handleException(e, mainHandler);
		}finally{
			DialogUtil.closeProcessDialog();
		}
		
	}
}
