package com.bririzo.ehp.util;

import com.bririzo.ehp.util.SP.UtilSP;

/**
 * 医生认证状态判断（authStatus: 0认证中 1已认证 2认证失败 3重新认证中 4未认证）
 */
public class DoctorCheckUtil {

    /** 已认证 */
    public static boolean isVertify() {
        return "1".equals(UtilSP.getAuthStatus());
    }

    /** 认证失败或未认证 */
    public static boolean isFailOrNoVerfy() {
        String status = UtilSP.getAuthStatus();
        return "2".equals(status) || "4".equals(status);
    }

    /** 认证审核中（含重新认证） */
    public static boolean isCheckingOrAgain() {
        String status = UtilSP.getAuthStatus();
        return "0".equals(status) || "3".equals(status);
    }
}
