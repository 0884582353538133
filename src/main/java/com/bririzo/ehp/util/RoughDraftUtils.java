package com.bririzo.ehp.util;

import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 聊天草稿：按医生和患者保存在 sp 中
 */
public class RoughDraftUtils {

    private static final String ROUGH_DRAFT = "rough_draft_";

    private static String key(String patientId) {
        return ROUGH_DRAFT + UtilSP.getUserId() + "_" + patientId;
    }

    public static void putRoughtDraft(String patientId, String text) {
        XCApplication.base_sp.putString(key(patientId), text == null ? "" : text);
    }

    public static String getRoughtDraftByPatientId(String patientId) {
        return XCApplication.base_sp.getString(key(patientId), "");
    }
}
