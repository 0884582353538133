package com.bririzo.ehp.util;

import com.bririzo.ehp.parse.Parse2HospitalBackupsBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.google.gson.Gson;
import com.xiaocoder.android.fw.general.application.XCApplication;

/**
 * 备案资料（证件照片地址和号码）的本地缓存, 按医生保存在 sp 中
 */
public class DoctorPictureCaCheUtil {

    private static final String HOSPITAL_BACKUPS = "_hospital_backups_bean";

    public static void saveHospitalBackupsBean(Parse2HospitalBackupsBean bean) {
        XCApplication.base_sp.putString(UtilSP.getUserId() + HOSPITAL_BACKUPS, bean == null ? "" : new Gson().toJson(bean));
    }

    /**
     * @return 没有缓存时为空的 bean（HospitalBackupsActivity 直接读写它）
     */
    public static Parse2HospitalBackupsBean getHospitalBackupsBean() {
        String json = XCApplication.base_sp.getString(UtilSP.getUserId() + HOSPITAL_BACKUPS, "");
        if (json == null || json.length() == 0) {
            return new Parse2HospitalBackupsBean();
        }
        try {
            return new Gson().fromJson(json, Parse2HospitalBackupsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new Parse2HospitalBackupsBean();
        }
    }
}
