/*
 * Plain stand-in for the WeBank cloud face-verification SDK (com.webank.facelight), an identity service that
 * can't be had. Login checks that the order's parameters (InputData under "inputData") are all given, as the
 * SDK requires before it talks to its server, then the keyLicence: the SDK takes only a licence WeBank issued
 * for this app, and the project holds none, so login refuses it (the SDK's error 11001). A verification
 * without login fails.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static WbCloudFaceVerifySdk instance;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    /** 业务订单的参数 */
    public static class InputData implements Serializable {
        final String faceId;
        final String agreementNo;
        final String openApiAppId;
        final String openApiAppVersion;
        final String openApiNonce;
        final String openApiUserId;
        final String openApiSign;
        final FaceVerifyStatus.Mode verifyMode;
        final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        InputData input = data == null ? null : (InputData) data.getSerializable("inputData");
        if (input == null) {
            listener.onLoginFailed(new WbFaceError("传入参数为空"));
            return;
        }
        String[] required = {input.faceId, input.agreementNo, input.openApiAppId, input.openApiAppVersion,
                input.openApiNonce, input.openApiUserId, input.openApiSign, input.keyLicence};
        for (String value : required) {
            if (TextUtils.isEmpty(value)) {
                listener.onLoginFailed(new WbFaceError("传入参数有误"));
                return;
            }
        }
        if (input.verifyMode == null) {
            listener.onLoginFailed(new WbFaceError("传入参数有误"));
            return;
        }
        listener.onLoginFailed(new WbFaceError("传入keyLicence不可用"));
    }

    public void init(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        initSdk(context, data, listener);
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError("未登录")));
    }
}
