/*
 * Fills an AuthDataInfo from a response whose "data" array holds the doctor's authentication
 * record. It copies the first element's string fields and its nested "medicalLicense" object. The
 * constructor keeps the object it is given, or creates a new one for null, and parseJson writes
 * into that object in place. Any exception stops parsing silently and keeps the fields set before
 * it.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.AuthDataInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * <b>功能描述：</b> 认证<br />
 * <b>使用方法：</b><br />
 */

public class Parse2AuthData extends Parse2Bean {

    private AuthDataInfo authDataInfo;

    public Parse2AuthData(AuthDataInfo authDataInfo) {
        if (authDataInfo != null) {
            this.authDataInfo = authDataInfo;
        } else {
            this.authDataInfo = new AuthDataInfo();
        }
    }

    @Override
    public void parseJson(XCJsonBean xcJsonBean) {
        if (xcJsonBean != null) {
            try {
                List<XCJsonBean> listData = xcJsonBean.getList("data");
                // An empty list leaves every field as it was, and elements after index 0 are
                // ignored.
                if (listData.size() > 0) {
                    this.authDataInfo.setAvatar(listData.get(0).getString("avatar"));
                    this.authDataInfo.setBankStatus(listData.get(0).getString("bankStatus"));
                    this.authDataInfo.setDepartment(listData.get(0).getString("department"));
                    this.authDataInfo.setDoctorId(listData.get(0).getString("doctorId"));
                    this.authDataInfo.setEmcard(listData.get(0).getString("emcard"));
                    this.authDataInfo.setFailReason(listData.get(0).getString("failReason"));
                    this.authDataInfo.setName(listData.get(0).getString("name"));
                    this.authDataInfo.setStatus(listData.get(0).getString("status"));
                    this.authDataInfo.setTitle(listData.get(0).getString("title"));
                    this.authDataInfo.setUploadStatus(listData.get(0).getString("uploadStatus"));
                    XCJsonBean medicalLicenseJsonBean = listData.get(0).getModel("medicalLicense");
                    // The license values go into the object returned by getMedicalLicense(), so
                    // AuthDataInfo must already hold one.
                    this.authDataInfo.getMedicalLicense().setLicenseNumber(medicalLicenseJsonBean.getString("licenseNumber"));
                    this.authDataInfo.getMedicalLicense().setVersionType(medicalLicenseJsonBean.getString("versionType"));
                    this.authDataInfo.getMedicalLicense().setUrls(medicalLicenseJsonBean.getStringList("urls"));
                    // This is read last, so a failure in the license block above leaves the seal
                    // image unset.
                    this.authDataInfo.setSealImg(listData.get(0).getString(("sealimage")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
