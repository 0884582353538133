/*
 * Callback contract for the outcome of SDK login.
 */
package com.bririzo.faceverifylib.listener;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVerifyLoginListener{
     void onLoginSuccess();
     void onLoginFailed(WbFaceError error);
}
