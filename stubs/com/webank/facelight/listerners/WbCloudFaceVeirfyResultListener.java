/*
 * Plain stand-in for the WeBank cloud face-verification SDK (com.webank.facelight): verification result callback.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {

    void onFinish(WbFaceVerifyResult result);
}
