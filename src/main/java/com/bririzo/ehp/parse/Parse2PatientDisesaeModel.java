/*
 * Copies the first element of a response's "data" array into a PatientDisesaeBean: allergy and
 * past history, disease cycle, description, offline hospital visit details, several image lists
 * and offline PDF records. parseJson writes into the bean handed to the constructor, so the caller
 * reads the results from that object. Exceptions are printed and swallowed, leaving fields set
 * only up to the failing key.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.PatientDisesaeBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2PatientDisesaeModel extends Parse2Bean {
    /**
     * Target bean that parseJson writes into.
     */
    private PatientDisesaeBean patientDisesaeBean;

    public Parse2PatientDisesaeModel(PatientDisesaeBean patientDisesaeBean){
        if (patientDisesaeBean == null) {
            this.patientDisesaeBean = new PatientDisesaeBean();
        }
        this.patientDisesaeBean = patientDisesaeBean;
    }

    @Override
    public void parseJson(XCJsonBean xCJsonBean) {
        if (xCJsonBean == null) {
            return;
        }
        try {

            List<XCJsonBean> list = xCJsonBean.getList("data");
            // An empty data array returns without touching the bean.
            if (list.size() <= 0) {
                return;
            }
            XCJsonBean DdataBena = list.get(0);
            // 过敏史
            patientDisesaeBean.setAllergy(DdataBena.getString("allergy"));
            // 周期Code
            patientDisesaeBean.setCycleCode(DdataBena.getInt("cycleCode"));
            // 患者描述
            patientDisesaeBean.setDescription(DdataBena.getString("description"));
            // 问诊id
            patientDisesaeBean.setInquirerId(DdataBena.getString("inquirerId"));
            // 患者描述的照片
            patientDisesaeBean.setDescriptionImgs(DdataBena.getStringList("descriptionImgs"));
            // 周期
            patientDisesaeBean.setDiseaseCycle(DdataBena.getString("diseaseCycle"));
            // 医生id
            patientDisesaeBean.setDoctorId(DdataBena.getString("doctorId"));
            // 原有用药
            patientDisesaeBean.setDrugs(DdataBena.getString("drugs"));
            // 多张图片影像
            patientDisesaeBean.setDrugsImgs(DdataBena.getStringList("drugsImgs"));

            patientDisesaeBean.setOfflineERImgs(DdataBena.getStringList("offlineERImgs"));
            // 自有医院科系
            patientDisesaeBean.setOfflineDepartment(DdataBena.getString("offlineDepartment"));
            // 最近半年就诊结果或诊断
            patientDisesaeBean.setOfflineDiagnosis(DdataBena.getString("offlineDiagnosis"));
            // 医院诊断照片
            patientDisesaeBean.setOfflineDiagnosisImgs(DdataBena.getStringList("offlineDiagnosisImgs"));
            // 医院主治医生
            patientDisesaeBean.setOfflineDoctor(DdataBena.getString("offlineDoctor"));
            // 自有医院
            patientDisesaeBean.setOfflineHospital(DdataBena.getString("offlineHospital"));
            // 既往史
            patientDisesaeBean.setPastHistory(DdataBena.getString("pastHistory"));
            // 患者年龄
            patientDisesaeBean.setPatientAge(DdataBena.getInt("patientAge"));
            // 患者年龄字符串
            patientDisesaeBean.setPatientAgeStr(DdataBena.getString("patientAgeStr"));
            // 患者年单位
            patientDisesaeBean.setPatientAgeUnit(DdataBena.getString("patientAgeUnit"));
            // 患者性别
            patientDisesaeBean.setPatientGender(DdataBena.getInt("patientGender"));
            // 患者id
            patientDisesaeBean.setPatientId(DdataBena.getString("patientId"));
            // 患者名
            patientDisesaeBean.setPatientName(DdataBena.getString("patientName"));
            patientDisesaeBean.setOfflineERImgs(DdataBena.getStringList("offlineERImgs"));

            // Each "offlineERPdfs" entry becomes a FileVO of filepath and name. The list is built
            // fully before it is set, so an exception partway through leaves the bean's earlier
            // PDF list in place.
            List<PatientDisesaeBean.FileVO> pdfList = new ArrayList<PatientDisesaeBean.FileVO>();
            for (XCJsonBean item : DdataBena.getList("offlineERPdfs")) {
                PatientDisesaeBean.FileVO fileVO = new PatientDisesaeBean.FileVO(item.getString("filepath"), item.getString("name"));
                pdfList.add(fileVO);
            }
            patientDisesaeBean.setOfflineERPdfs(pdfList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
