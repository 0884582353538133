/*
 * Fills a CaseInitBean from a case initialization response, and caseType decides what else is
 * read. For type "8" only the nested "drCaseVO" object is parsed, into a separate DrCaseVOBean.
 * For an empty type or "3", the flat patient fields are copied, along with three history fields
 * from "drCaseVO" and the "amcResult" block with its conclusions. Any other non-empty type stores
 * only caseType. The bean passed to the constructor, or a new one for null, is filled in place.
 * Any exception ends parsing silently and keeps the fields set before it.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.record.AmcResultBean;
import com.bririzo.ehp.model.record.CaseInitBean;
import com.bririzo.ehp.model.record.ConclusionVOBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>解析病历初始化数据<br/>
 * <b>使用方法：</b><br/>
 */

public class Parse2CaseInitBean extends Parse2Bean {

    private CaseInitBean mCaseInitBean;

    /**
     * mCaseInitBean is never left null, so parseJson can write into it without checking.
     */
    public Parse2CaseInitBean(CaseInitBean caseInitBean) {
        if (caseInitBean != null) {
            this.mCaseInitBean = caseInitBean;
        } else {
            this.mCaseInitBean = new CaseInitBean();
        }
    }

    @Override
    public void parseJson(XCJsonBean xcJsonBean) {
        if (xcJsonBean != null) {
            try {
                mCaseInitBean.setCaseType(xcJsonBean.getString("caseType"));
                // Trace: "8" passes this test and the next one, "5" passes this test but parses
                // nothing more, and "" or "3" take the else branch.
                if (!TextUtils.isEmpty(mCaseInitBean.getCaseType()) &&
                        !"3".equals(mCaseInitBean.getCaseType())) {
                    if ("8".equals(mCaseInitBean.getCaseType())) {
                        mCaseInitBean.setDrCaseVOBean(parse2DrCaseVO(xcJsonBean));
                    }
                } else {
                    // 类型为空或为 "3" 时解析完整的患者病历信息
                    mCaseInitBean.setAge(xcJsonBean.getString("age"));
                    mCaseInitBean.setAgeStr(xcJsonBean.getString("ageStr"));//年龄
                    mCaseInitBean.setAgeUnit(xcJsonBean.getString("ageUnit"));//年龄单位
                    mCaseInitBean.setDepartment(xcJsonBean.getString("department"));//科室
                    mCaseInitBean.setDescription(xcJsonBean.getString("description"));
                    mCaseInitBean.setDoctorName(xcJsonBean.getString("doctorName"));
                    mCaseInitBean.setDrink(xcJsonBean.getString("drink"));//饮酒
                    mCaseInitBean.setFamilyDiseases(xcJsonBean.getString("familyDiseases"));//家族疾病
                    mCaseInitBean.setGender(xcJsonBean.getString("gender"));//性别
                    mCaseInitBean.setHeight(xcJsonBean.getString("height"));//身高
                    mCaseInitBean.setHereditaryDiseases(xcJsonBean.getString("hereditaryDiseases"));//遗传病
                    mCaseInitBean.setHospital(xcJsonBean.getString("hospital"));//就诊医院
                    mCaseInitBean.setMedicAllergys(xcJsonBean.getString("medicAllergys"));//药物过敏史
                    mCaseInitBean.setName(xcJsonBean.getString("name"));//姓名
                    mCaseInitBean.setPastDiseases(xcJsonBean.getString("pastDiseases"));//既往病史
                    mCaseInitBean.setPregnancy(xcJsonBean.getString("pregnancy"));//怀孕
                    mCaseInitBean.setSmoke(xcJsonBean.getString("smoke"));//抽烟
                    mCaseInitBean.setWeight(xcJsonBean.getString("weight"));//体重
                    // These three history fields come from the nested "drCaseVO" object, which is
                    // looked up again for each field; the other fields come from the top level.
                    mCaseInitBean.setPastHistory(xcJsonBean.getModel("drCaseVO").getString("pastHistory"));//既往史
                    mCaseInitBean.setPresentDisease(xcJsonBean.getModel("drCaseVO").getString("presentDisease"));//现病史
                    mCaseInitBean.setMainComplaint(xcJsonBean.getModel("drCaseVO").getString("mainComplaint"));//主诉
                    //amcResult
                    AmcResultBean amcResultBean = new AmcResultBean();
                    // The AmcResultBean is built locally and attached only after all conclusions
                    // are read. A failure in this block therefore leaves no AmcResultBean on the
                    // case, while the patient fields above stay set.
                    XCJsonBean amcResultJsonBean = xcJsonBean.getModel("amcResult");
                    amcResultBean.setInquirySymptom(amcResultJsonBean.getString("inquirySymptom"));

                    List<XCJsonBean> conclusionsJsonBeans = amcResultJsonBean.getList("conclusions");
                    List<ConclusionVOBean> conclusionVOBeanList = new ArrayList<ConclusionVOBean>();
                    // Conclusions keep the order of the JSON array; an empty array gives an empty
                    // list, not null.
                    for (XCJsonBean conclusionsJsonBean : conclusionsJsonBeans) {
                        ConclusionVOBean conclusionVOBean = new ConclusionVOBean();
                        conclusionVOBean.setConclusion(conclusionsJsonBean.getString("conclusion"));
                        conclusionVOBean.setContent(conclusionsJsonBean.getString("content"));
                        conclusionVOBean.setTitle(conclusionsJsonBean.getString("title"));

                        List<String> items = conclusionsJsonBean.getStringList("items");
                        conclusionVOBean.setItems(items);
                        conclusionVOBeanList.add(conclusionVOBean);
                    }

                    amcResultBean.setConclusions(conclusionVOBeanList);
                    mCaseInitBean.setAmcResultBean(amcResultBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each field of the nested "drCaseVO" object into a new DrCaseVOBean. The method has no
     * try block, so an exception reaches parseJson's catch and setDrCaseVOBean is then never
     * called.
     */
    private DrCaseVOBean parse2DrCaseVO(XCJsonBean xcJsonBean) {
        DrCaseVOBean drCaseVOBean = new DrCaseVOBean();
        XCJsonBean drCaseVOJsonBean = xcJsonBean.getModel("drCaseVO");
        drCaseVOBean.setAge(drCaseVOJsonBean.getString("age"));
        drCaseVOBean.setAgeStr(drCaseVOJsonBean.getString("ageStr"));//年龄
        drCaseVOBean.setAgeUnit(drCaseVOJsonBean.getString("ageUnit"));//年龄单位
        drCaseVOBean.setAlt(drCaseVOJsonBean.getString("alt"));
        drCaseVOBean.setAst(drCaseVOJsonBean.getString("ast"));
        drCaseVOBean.setCreateDate(drCaseVOJsonBean.getString("createDate"));//创建日期
        drCaseVOBean.setDepartment(drCaseVOJsonBean.getString("department"));
        drCaseVOBean.setDiagnosis(drCaseVOJsonBean.getString("diagnosis"));//诊断
        // The single diagnosis string and the separate "diagnosisList" array are both kept.
        drCaseVOBean.setDiagnosisList(drCaseVOJsonBean.getStringList("diagnosisList"));//诊断列表
        drCaseVOBean.setDiastole(drCaseVOJsonBean.getString("diastole"));
        drCaseVOBean.setDoctorId(drCaseVOJsonBean.getString("doctorId"));
        drCaseVOBean.setDoctorName(drCaseVOJsonBean.getString("doctorName"));
        drCaseVOBean.setDoctorOrder(drCaseVOJsonBean.getString("doctorOrder"));
        drCaseVOBean.setGender(drCaseVOJsonBean.getString("gender"));
        drCaseVOBean.setHbvDna(drCaseVOJsonBean.getString("hbvDna"));
        drCaseVOBean.setHeartRete(drCaseVOJsonBean.getString("heartRete"));
        drCaseVOBean.setHospitalName(drCaseVOJsonBean.getString("hospitalName"));
        drCaseVOBean.setMainComplaint(drCaseVOJsonBean.getString("mainComplaint"));//主诉
        drCaseVOBean.setMember(drCaseVOJsonBean.getString("member"));
        drCaseVOBean.setMoreExamin(drCaseVOJsonBean.getString("moreExamin"));
        drCaseVOBean.setName(drCaseVOJsonBean.getString("name"));
        drCaseVOBean.setPastHistory(drCaseVOJsonBean.getString("pastHistory"));//既往史
        drCaseVOBean.setPatientId(drCaseVOJsonBean.getString("patientId"));
        drCaseVOBean.setPresentDisease(drCaseVOJsonBean.getString("presentDisease"));//现病史
        drCaseVOBean.setRevisitDateUnit(drCaseVOJsonBean.getString("revisitDateUnit"));
        String revisitFalg = drCaseVOJsonBean.getString("revisitFalg");
        // 未下发时默认为 "2"
        if (TextUtils.isEmpty(revisitFalg)) {
            // TextUtils.isEmpty treats both null and "" as missing, so either becomes "2". Any
            // other value, such as "1", is kept unchanged.
            revisitFalg = "2";
        }
        drCaseVOBean.setRevisitFalg(revisitFalg);
        drCaseVOBean.setRevisitNumber(drCaseVOJsonBean.getString("revisitNumber"));
        drCaseVOBean.setSystolic(drCaseVOJsonBean.getString("systolic"));
        drCaseVOBean.setTemperature(drCaseVOJsonBean.getString("temperature"));
        drCaseVOBean.setTemplateType(drCaseVOJsonBean.getString("templateType"));
        drCaseVOBean.setWeight(drCaseVOJsonBean.getString("weight"));
        return drCaseVOBean;
    }
}
