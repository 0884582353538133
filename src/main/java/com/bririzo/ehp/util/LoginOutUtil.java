/*
 * Logs the user out. It clears electronic-signature data, blanks the stored account fields to
 * empty strings, sets the login flag false, stops the MQTT service and clears notifications, then
 * blanks the user signature last.
 */
package com.bririzo.ehp.util;

import android.content.Context;

import com.bririzo.ehp.receiver.PushReceiver;
import com.bririzo.ehp.service.MqttService;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.sign.utils.ElectronicSignatureUtil;

/**
 * LoginOutUtil
 */
public class LoginOutUtil {

    /**
     * loginOut
     * 退出登录
     * void  返回类型
     */
    public static void loginOut(Context context) {
        ElectronicSignatureUtil.clean(context);
        UtilSP.putUserId("");
        UtilSP.putUserToken("");
        UtilSP.putPublicKey("");
        UtilSP.setUserName("");
        UtilSP.putUserHeader("");
        UtilSP.setAuthStatus("");
        UtilSP.setDoctorStatus("");
        UtilSP.setUserPhone("");
        UtilSP.setDepartmentId("");
        // putLogin(false) is the logged-out flag; the other fields are overwritten with "" rather
        // than removed.
        UtilSP.putLogin(false);
        UtilSP.setLastIsappforeground("");
        MqttService.actionStop(context);
        PushReceiver.clearAllNotice(context);
        UtilSP.setUserSig("");
    }


}
