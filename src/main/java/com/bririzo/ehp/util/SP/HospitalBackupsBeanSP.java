/*
 * Reads the user id stored under USER_ID in XCApplication.base_sp, returning an empty string when
 * it is unset.
 */
package com.bririzo.ehp.util.SP;

import com.xiaocoder.android.fw.general.application.XCApplication;

public class HospitalBackupsBeanSP {

    public static String USER_ID = "doctorId";

    public static String TO_ACTIVITY = "home";

    public static String getUserId() {
        return XCApplication.base_sp.getString(USER_ID, "");
    }
}
