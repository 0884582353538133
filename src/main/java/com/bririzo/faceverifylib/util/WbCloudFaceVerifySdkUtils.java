/*
 * Wraps the face verification SDK's singleton behind a lazily created singleton of its own, and
 * adapts the library's listener interfaces to the SDK's listener types. initSdk builds the SDK's
 * Bundle from a FaceInfo plus FaceVerifyConfig values, then starts SDK login. init hands a
 * caller-built Bundle to the SDK unchanged. Every login callback and the verification finish
 * callback are forwarded to the caller's listener without change. startWbFaceVerifySdk launches
 * verification and reports its result.
 */
package com.bririzo.faceverifylib.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyLoginListener;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyResultListener;
import com.bririzo.faceverifylib.model.FaceInfo;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

public class WbCloudFaceVerifySdkUtils {

    public static WbCloudFaceVerifySdkUtils wbCloudFaceVerifySdk;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     * The field is public, so other code can read or replace it directly.
     */
    public static WbCloudFaceVerifySdkUtils getInstance(){
        if(wbCloudFaceVerifySdk==null){
            wbCloudFaceVerifySdk=new WbCloudFaceVerifySdkUtils();
        }
        return wbCloudFaceVerifySdk;
    }

    public void initSdk(Context context,FaceInfo faceInfo,final WbCloudFaceVerifyLoginListener loginListener){
        Bundle mbundle = new Bundle();
        // Arguments follow the order of the SDK's InputData constructor: face id, agreement
        // number, app id, app version, nonce, user id, sign, mode and licence. Config values are
        // read now, so runtime changes to OPEN_API_APP_ID or KEY_LICENCE take effect on the next
        // call.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(//传入必要参数，服务器生成业务订单号，服务器获取sign值，用戶信息
                faceInfo.getFaceId(),
                faceInfo.getAgreementNo(),
                FaceVerifyConfig.OPEN_API_APP_ID,
                FaceVerifyConfig.OPEN_API_APP_VERSION,
                faceInfo.getOpenApiNonce(),
                faceInfo.getOpenApiUserId(),
                faceInfo.getOpenApiSign(),
                FaceVerifyConfig.VERIFY_MODE,
                FaceVerifyConfig.KEY_LICENCE);

        // Logs the inputs under the tag "http". The sign and the licence key are not part of the
        // message.
        Log.i("http" , "faceInfo.getFaceId()--->"+faceInfo.getFaceId()+"\n" +
                "faceInfo.getAgreementNo()---->"+faceInfo.getAgreementNo()+"\n" +
                "FaceVerifyConfig.OPEN_API_APP_ID---->"+FaceVerifyConfig.OPEN_API_APP_ID+"\n" +
                "FaceVerifyConfig.OPEN_API_APP_VERSION---->"+FaceVerifyConfig.OPEN_API_APP_VERSION+"\n" +
                "faceInfo.getOpenApiNonce()---->"+faceInfo.getOpenApiNonce()+"\n" +
                "faceInfo.getOpenApiUserId()---->"+faceInfo.getOpenApiUserId()+"\n" +
                "FaceVerifyConfig.VERIFY_MODE---->"+FaceVerifyConfig.VERIFY_MODE);

        // These key strings reach the SDK as written, so renaming one changes what the SDK
        // receives.
        mbundle.putSerializable("inputData",inputData);
        mbundle.putBoolean("showSuccessPage",FaceVerifyConfig.SHOW_SUCCESS_PAGE);//刷脸成功结果页面
        mbundle.putBoolean("showFailPage",FaceVerifyConfig.SHOW_FAIL_PAGE);//刷脸失败结果页面
        mbundle.putString("colorMode",FaceVerifyConfig.SDK_COLOR);
        mbundle.putBoolean("videoUpload",FaceVerifyConfig.VIDEO_UPLOAD);
        mbundle.putBoolean("enableCloseEyes",FaceVerifyConfig.ENABLE_CLOSE_EYES);
        mbundle.putBoolean("playVoice",FaceVerifyConfig.PLAY_VOICE);
        mbundle.putString("compareType",FaceVerifyConfig.COMPARE_TYPE);//人证对比
        // An anonymous adapter forwards both login outcomes to loginListener. A null loginListener
        // only fails when a callback fires, not here.
        WbCloudFaceVerifySdk.getInstance().initSdk(context,mbundle,new WbCloudFaceVeirfyLoginListner(){
            @Override
            public void onLoginSuccess() {
                loginListener.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                loginListener.onLoginFailed(error);
            }
        });
    }

    /**
     * Use this when the caller builds the Bundle. No FaceVerifyConfig values are added, so the
     * bundle must carry everything itself.
     */
    public void init(Context context,Bundle data,final WbCloudFaceVerifyLoginListener loginListener){
        WbCloudFaceVerifySdk.getInstance().init(context,data,new WbCloudFaceVeirfyLoginListner(){
            @Override
            public void onLoginSuccess() {
                loginListener.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                loginListener.onLoginFailed(error);
            }
        });
    }

    /**
     * Starts verification through the SDK and passes the WbFaceVerifyResult straight to the
     * listener. A null listener fails only when the result arrives.
     */
    public void startWbFaceVerifySdk(Context context,final WbCloudFaceVerifyResultListener listener){
        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,new WbCloudFaceVeirfyResultListener(){
            @Override
            public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                listener.onFinish(wbFaceVerifyResult);
            }
        });
    }

}
