/*
 * Reads the doctor's home-page profile from the first data record, copies it onto a
 * HomeBaseInfoBean and stores much of it through UtilSP, GlobalConfigSP and SignConfig. Banner and
 * layer entries are rebuilt into the model's two lists. A follow-up notice is stored through
 * saveLateTitle only when it is newer than the one already saved. Each method catches its own
 * errors and shows a debug toast, so a failure stops that method's remaining steps without
 * reaching the caller.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.bririzo.sign.config.SignConfig;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页资料数据解析
 *
 */
public class Parse2HomeInfoBean {
    /**
     * 解析首页资料，并保存到 SP 中
     */
    public static void parse(XCJsonBean jsonBean, HomeBaseInfoBean model) {
        try {
            // A null data list fails on size() and goes to the catch. An empty list leaves the
            // model and the stored values untouched. Only the first record is read.
            List<XCJsonBean> data = jsonBean.getList("data");

            if (data.size() > 0) {
                XCJsonBean dataJson = data.get(0);
                String doctorId = dataJson.getString("doctorId");
                String name = dataJson.getString("name");
                String departmentId = dataJson.getString("departmentId");
                String headerImageUrl = dataJson.getString("headerImageUrl");
                String status = dataJson.getString("status");
                String recordStatus = dataJson.getString("recordStatus");
                String recomTrialTimes = dataJson.getString("recomTrialTimes");
                String recomAuditRate = dataJson.getString("recomAuditRate");
                dataJson.getString("showCommission");
                dataJson.getString("recomSafe");
                String applyingPoint = dataJson.getString("applyingPoint");
                String isPublic = dataJson.getString("ispublic");
                dataJson.getString("lastCertificationPhone");
                dataJson.getString("examine");
                dataJson.getString("recordRecom");

                /** SP中的处方权控制 */
                String requiredFlag = dataJson.getString("requiredFlag");
                String dpm = dataJson.getString("departmentName");
                String firstDepartmentName = dataJson.getString("firstDepartmentName");
                String hostpital = dataJson.getString("hospitalName");
                String idValid = dataJson.getString("realnameStatus");
                // The realname status goes to SignConfig before the other stores, so it is updated
                // even if a later step fails.
                SignConfig.setRealnameStatus(idValid);

                // 解析回访信息
                XCJsonBean lateTitle = dataJson.getModel("lateTitle");
                // saveLateTitle catches its own errors, so a missing or malformed lateTitle does
                // not stop the rest of this parse.
                saveLateTitle(lateTitle);

                model.setDoctorId(doctorId);
                model.setDoctorName(name);
                model.setDepartmentId(departmentId);
                model.setHeaderImageUrl(headerImageUrl);
                model.setAuditStatus(status);
                model.setRecomTrialTimes(recomTrialTimes);
                model.setRecomAuditRate(recomAuditRate);
                model.setApplyingPoint(applyingPoint);
                model.setIsPublic(isPublic);
                model.setRequireRecomNum(dataJson.getString("requireRecomNum"));
                model.setPersonalPatientNum(dataJson.getString("personalPatientNum"));
                model.setUntreatedRequireNum(dataJson.getString("untreatedRequireNum"));

                // 头像不为空时才保存到sp中
                if (!TextUtils.isEmpty(headerImageUrl)) {
                    UtilSP.putUserHeader(headerImageUrl);
                }

                // Unlike the header image, these calls are made whatever the values are, even when
                // they are empty.
                UtilSP.setUserName(name);
                UtilSP.setDepartmentId(departmentId);
                UtilSP.setAuthStatus(status);
                UtilSP.setDoctorStatus(recordStatus);
                UtilSP.setDepartmentName(dpm);
                UtilSP.setFirstDepartmentName(firstDepartmentName);
                UtilSP.setHospitalName(hostpital);
                GlobalConfigSP.setRequiredFlag(requiredFlag);

                List<XCJsonBean> banner_array = dataJson.getList("banner");
                // Each list is cleared before it is refilled, so repeated calls do not pile up
                // entries. Entries without an imageUrl are dropped. The stores above have already
                // run, so a missing banner array fails here after them, leaving the banner list
                // cleared and the layer list not yet reached.
                model.getBannerArrayList().clear();
                for (int i = 0; i < banner_array.size(); i++) {
                    XCJsonBean object = banner_array.get(i);
                    BannerInfoBean_V2 newBannerInfo = new BannerInfoBean_V2();
                    newBannerInfo.setImageUrl(object.getString("imageUrl"));
                    newBannerInfo.setTargetUrl(object.getString("targetUrl"));
                    newBannerInfo.setVersionCode(object.getString("versionCode"));
                    newBannerInfo.setBackColor(object.getString("backColor"));
                    if (!TextUtils.isEmpty(newBannerInfo.getImageUrl())) {
                        model.getBannerArrayList().add(newBannerInfo);
                    }
                }

                // Layer entries follow the same rules as banners, so an entry with an empty
                // imageUrl is skipped.
                List<XCJsonBean> layer_array = dataJson.getList("layer");
                model.getLayerArrayList().clear();
                for (int i = 0; i < layer_array.size(); i++) {
                    XCJsonBean object = layer_array.get(i);
                    BannerInfoBean_V2 newBannerInfo = new BannerInfoBean_V2();
                    newBannerInfo.setImageUrl(object.getString("imageUrl"));
                    newBannerInfo.setTargetUrl(object.getString("targetUrl"));
                    newBannerInfo.setVersionCode(object.getString("versionCode"));
                    newBannerInfo.setBackColor(object.getString("backColor"));
                    if (!TextUtils.isEmpty(newBannerInfo.getImageUrl())) {
                        model.getLayerArrayList().add(newBannerInfo);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("Parse2HomeInfoBean 解析异常了");
        }
    }

    /**
     * 如果接口返回的回访信息比已保存的新，则保存到sp中
     */
    private static void saveLateTitle(XCJsonBean lateTitle) {
        try {
            // Copies six notice fields into a JSON string. The string is stored only if nothing
            // was saved before or the new sendtime is strictly larger when read as a long.
            // Example: a stored 1000 and a new 1200 save the new notice; equal values keep the old
            // one.
            JSONObject object = new JSONObject();
            object.put("name", lateTitle.getString("name"));
            object.put("linkurl", lateTitle.getString("linkurl"));
            object.put("logo", lateTitle.getString("logo"));
            object.put("noticetype", lateTitle.getString("noticetype"));
            object.put("title", lateTitle.getString("title"));
            object.put("sendtime", lateTitle.getString("sendtime"));

            SystemMessageBean oldMessage = SystemMessageUtil.getSystemMessageBean(UtilSP.getLateTitle());
            if (oldMessage == null || UtilString.toLong(oldMessage.getSendTime())
                    < UtilString.toLong(lateTitle.getString("sendtime"))) {
                UtilSP.setLateTitle(object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("Parse2HomeInfoBean 解析异常了");
        }
    }
}
