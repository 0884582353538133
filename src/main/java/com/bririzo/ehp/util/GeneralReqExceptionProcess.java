package com.bririzo.ehp.util;

import android.content.Context;

import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.util.UtilString;

/**
 * 接口返回码的统一处理
 */
public class GeneralReqExceptionProcess {

    /** 接口成功 */
    public static final String SUCCESS = "0";

    /**
     * @return 返回码为成功时 true; 失败时提示服务器的 msg 并返回 false; 没有返回（网络异常）时 false
     */
    public static boolean checkCode(Context context, String code, String msg) {
        if (UtilString.isBlank(code)) {
            return false;
        }
        if (SUCCESS.equals(code)) {
            return true;
        }
        if (!UtilString.isBlank(msg) && XCApplication.base_log != null) {
            XCApplication.base_log.shortToast(msg);
        }
        return false;
    }
}
