/*
 * Uploads the ID card captured by OCR. It reads the two side images, name, head image and card
 * number from SignetResultFactory.ocrInfoMap and writes both sides as JPEG files in the app files
 * directory. Each side is compressed and uploaded to "m2/uploadfile" to get a file id, and then
 * the identity data goes to "m2/uploadidcardimage". On success it records both file ids in
 * tmpResult and hands a Bundle of the same data to a new PrecheckRunnable thread; it sends no
 * message of its own. Any exception is rewrapped and sent to the handler, and finally closes the
 * dialog.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.protocols.MsspResponseBase;
import cn.org.bjca.signet.component.core.bean.protocols.UploadIDPicResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UploadIdCardInfoRequest;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.FileUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ImgUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

public class UploadIDPicRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.IdTypeConst, CoreConstsInterface.MsgWhatConsts, CoreConstsInterface.ServInterfaceConst, Runnable{

	private Context context;
	private Handler mainHandler;
	
	@SuppressWarnings("unused")
	private UploadIDPicRunnable(){
		
	}
	
	public UploadIDPicRunnable(Context context, Handler mainHandler){
		this.context = context;
		this.mainHandler = mainHandler;
		DialogUtil.showProcessDialog(context);
	}
	
	@Override
	public void run() {
		
		// Gives this worker thread its own Looper; Looper.prepare throws if the thread already has
		// one, so each run needs a fresh thread.
		Looper.prepare();
		
		try{			
		String infoSideImgBase64      = SignetResultFactory.ocrInfoMap.get("USER_ID_CARD_INFOSIDE_IMGBASE64");
		String flagSideImgBase64      = SignetResultFactory.ocrInfoMap.get("USER_ID_CARD_FLAGSIDE_IMGBASE64");
		String userName               = SignetResultFactory.ocrInfoMap.get("USER_NAME");
		String userIdCardHeadImgBase64= SignetResultFactory.ocrInfoMap.get("USER_ID_CARD_HEAD_IMGBASE64");
		String userIdCardNumber       = SignetResultFactory.ocrInfoMap.get("USER_ID_CARD_NUMBER");
		
		// The file names are fixed, so each run overwrites the previous run's files.
		String idCardPicPathInfo = context.getFilesDir().getPath() + "/TEMP_USER_IDCARD_INFOSIDE.jpg"; 
		String idCardPicPathFlag = context.getFilesDir().getPath() + "/TEMP_USER_IDCARD_FLAGSIDE.jpg";
		FileUtil.writeByteArrayToFile(StringUtil.base64Decode(infoSideImgBase64), idCardPicPathInfo);
		FileUtil.writeByteArrayToFile(StringUtil.base64Decode(flagSideImgBase64), idCardPicPathFlag);	
		// Compression rewrites the files in place before upload, so the server receives the
		// compressed versions.
		ImgUtil.compressAndSave(idCardPicPathInfo);
		ImgUtil.compressAndSave(idCardPicPathFlag);
	
		UploadIDPicResponse idPicRes1Info = JsonUtil.json2Object
	       ((HttpUtil.uploadImageFile(context, "m2/uploadfile", idCardPicPathInfo)), UploadIDPicResponse.class);
		if(idPicRes1Info == null || !idPicRes1Info.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetApiException(idPicRes1Info.getErrMsg());	
		}
		String idInfoFileId = idPicRes1Info.getFileId();	
		
		UploadIDPicResponse idPicRes1Flag = JsonUtil.json2Object
	       ((HttpUtil.uploadImageFile(context, "m2/uploadfile", idCardPicPathFlag)), UploadIDPicResponse.class);
		if(idPicRes1Flag == null || !idPicRes1Flag.getErrCode().equalsIgnoreCase("0")) {
			throw new SignetApiException(idPicRes1Flag.getErrMsg());	
		}
		String idFlagFileId = idPicRes1Flag.getFileId();
		
		UploadIdCardInfoRequest uploadIDCardReq = new UploadIdCardInfoRequest();
		uploadIDCardReq.setAppId(ShareStoreUtil.getInfo(context, "APP_ID"));
		uploadIDCardReq.setIdCard(userIdCardNumber);
		// The card type "SF" is sent here and again in the Bundle, so the next step sees the same
		// type.
		uploadIDCardReq.setIdCardType("SF");
		// The head image goes inline as base64 in the request rather than through the file upload.
		uploadIDCardReq.setImage(userIdCardHeadImgBase64);
		uploadIDCardReq.setName(userName);
		
		MsspResponseBase uploadIDCardRes = HttpUtil.postRequest(context, "m2/uploadidcardimage", JsonUtil.object2Json(uploadIDCardReq), MsspResponseBase.class);
		if(uploadIDCardRes.getErrCode().equalsIgnoreCase("0")){
		
			SignetResultFactory.tmpResult.put("TEMP_ID_POSPIC_FIELD", idInfoFileId);
			SignetResultFactory.tmpResult.put("TEMP_ID_NEGPIC_FIELD", idFlagFileId);
			
			Bundle bundle = new Bundle();
			bundle.putString("BUNDLE_KEY_USER_NAME", userName);
			bundle.putString("BUNDLE_KEY_USER_CARDNUMBER", userIdCardNumber);
			bundle.putString("BUNDLE_KEY_CARD_TYPE", "SF");
			bundle.putString("BUNDLE_KEY_IDCARD_POSPIC_FIELD", idInfoFileId);
			bundle.putString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD", idFlagFileId);
			
			// The static thread field is replaced by the next step, PrecheckRunnable, which
			// carries the file ids and identity data forward.
			SignetCoreApiActivity.signetReqThread = new Thread(new PrecheckRunnable(context, mainHandler, bundle));
			SignetCoreApiActivity.signetReqThread.start();
		}else
			throw new SignetApiException(uploadIDCardRes.getErrMsg());
		
		}catch(Exception e){
			// Catching Exception sends runtime errors through the handler as well; only the
			// message survives, wrapped in a new SignetApiException.
			AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
		}finally{
			DialogUtil.closeProcessDialog();
		}
		
		// Quit is requested before loop starts, so loop returns instead of blocking the thread.
		Looper.myLooper().quitSafely();
		Looper.loop();
		
	}
	
}
