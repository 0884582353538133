/*
 * Callback that receives the face verification SDK's result when verification finishes.
 */
package com.bririzo.faceverifylib.listener;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
     void onFinish(WbFaceVerifyResult result);
}
