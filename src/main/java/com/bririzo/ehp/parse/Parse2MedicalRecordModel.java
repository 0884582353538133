/*
 * Fills a caller-supplied DrRecordVOBean from a medical record reply. parseJson reads the first
 * "data" element and sets the case type, id and signature info. It then chooses a branch by case
 * type: "-1" stops there, "4", "7" and "8" build a DrCaseVOBean from "drCaseVO", and every other
 * value builds a PatientCaseVOBean from "ptCaseVO". Both branches first call parse2UserInfo, which
 * writes the patient and doctor header fields onto the shared drRecordVOBean rather than onto the
 * case object. Any exception is caught and printed in parseJson, so a failure in a nested model
 * leaves drRecordVOBean partly filled.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.record.AmcResultBean;
import com.bririzo.ehp.model.record.ConclusionVOBean;
import com.bririzo.ehp.model.record.DoctorScaleVO;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.model.record.ImgListBean;
import com.bririzo.ehp.model.record.MenstrualBean;
import com.bririzo.ehp.model.record.PatientCaseVOBean;
import com.bririzo.ehp.model.record.PrescriptionListBean;
import com.bririzo.ehp.model.record.PrescriptionVOBean;
import com.bririzo.ehp.model.record.SignInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2MedicalRecordModel extends Parse2Bean {

	/**
	 * This is the bean every parse step writes into. The caller keeps its own reference to it and
	 * reads the results from there after parseJson returns.
	 */
	private DrRecordVOBean drRecordVOBean = new DrRecordVOBean();

	public Parse2MedicalRecordModel(DrRecordVOBean drRecordVOBean) {
		super();
		this.drRecordVOBean = drRecordVOBean;
	}

	@Override
	public void parseJson(XCJsonBean bean) {
		// A null reply is ignored and the bean is left exactly as the caller passed it.
		if (bean != null) {
			try {
				List<XCJsonBean> lst = bean.getList("data");
				// An empty "data" list leaves the bean untouched without raising an error.
				if (lst.size() > 0) {
					XCJsonBean result = lst.get(0);
					drRecordVOBean.setCaseType(result.getString("caseType"));
					// The record id is read from the key "recoreId", not "id".
					drRecordVOBean.setId(result.getString("recoreId"));
					drRecordVOBean.setShowInvalidBtn(result.getString("showInvalidBtn"));

					XCJsonBean signInfo = result.getModel("signInfo");
					// Sign info is set before the case-type check, so even a "-1" record gets its
					// signature data.
					if (signInfo != null) {
						SignInfo info = new SignInfo();
						info.setDoctorName(signInfo.getString("doctorName"));
						info.setSealImage(signInfo.getString("sealImage"));
						info.setSignFlag(signInfo.getString("signFlag"));
						info.setHospitalName(signInfo.getString("hospitalName"));
						info.setSignTime(signInfo.getString("signTime"));
						drRecordVOBean.setSignInfo(info);
					}

					// For case type "-1" nothing after this point runs. That means no case object
					// is set and parse2UserInfo never fills the header fields.
					if ("-1".equals(drRecordVOBean.getCaseType())) {
						return;
					}

					// The string literals are compared against the case type, so a null case type
					// falls into the else branch and is parsed as a patient case.
					if ("4".equals(drRecordVOBean.getCaseType()) || "7".equals(drRecordVOBean.getCaseType()) || "8".equals(drRecordVOBean.getCaseType())) {
						drRecordVOBean.setMdicalRecordVO(parse2DrCaseVO(result));
					} else {
						drRecordVOBean.setMdicalRecordVO(parse2RecordPaitentCaseVO(result));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析drCaseVO病历数据（病历类型4、7、8）
	 */
	private DrCaseVOBean parse2DrCaseVO(XCJsonBean result) {
		DrCaseVOBean drCaseVOBean = new DrCaseVOBean();
		XCJsonBean drCaseVO = result.getModel("drCaseVO");

		// This fills the header fields on drRecordVOBean from the same object, so the header and
		// the case bean hold matching values for keys such as name and doctorId.
		parse2UserInfo(drCaseVO);
		drCaseVOBean.setAge(drCaseVO.getString("age"));
		drCaseVOBean.setAgeStr(drCaseVO.getString("ageStr"));
		drCaseVOBean.setAgeUnit(drCaseVO.getString("ageUnit"));
		drCaseVOBean.setAlt(drCaseVO.getString("alt"));
		drCaseVOBean.setAst(drCaseVO.getString("ast"));
		drCaseVOBean.setCreateDate(drCaseVO.getString("createDate"));
		drCaseVOBean.setDepartment(drCaseVO.getString("department"));
		drCaseVOBean.setDiagnosis(drCaseVO.getString("diagnosis"));
		drCaseVOBean.setDiagnosisList(drCaseVO.getStringList("diagnosisList"));
		drCaseVOBean.setDiastole(drCaseVO.getString("diastole"));
		drCaseVOBean.setDoctorId(drCaseVO.getString("doctorId"));
		drCaseVOBean.setDoctorName(drCaseVO.getString("doctorName"));
		drCaseVOBean.setDoctorOrder(drCaseVO.getString("doctorOrder"));
		drCaseVOBean.setGender(drCaseVO.getString("gender"));
		drCaseVOBean.setHbvDna(drCaseVO.getString("hbvDna"));
		drCaseVOBean.setHeartRete(drCaseVO.getString("heartRete"));
		drCaseVOBean.setHospitalName(drCaseVO.getString("hospitalName"));
		drCaseVOBean.setMainComplaint(drCaseVO.getString("mainComplaint"));
		drCaseVOBean.setMember(drCaseVO.getString("member"));
		drCaseVOBean.setMoreExamin(drCaseVO.getString("moreExamin"));
		drCaseVOBean.setName(drCaseVO.getString("name"));
		drCaseVOBean.setPastHistory(drCaseVO.getString("pastHistory"));
		drCaseVOBean.setPatientId(drCaseVO.getString("patientId"));
		drCaseVOBean.setPresentDisease(drCaseVO.getString("presentDisease"));
		drCaseVOBean.setRevisitDateUnit(drCaseVO.getString("revisitDateUnit"));
		// An empty or missing "revisitFalg" is stored as "2". Any other value is copied unchanged.
		drCaseVOBean.setRevisitFalg(TextUtils.isEmpty(drCaseVO.getString("revisitFalg")) ? "2" :drCaseVO.getString("revisitFalg"));
		drCaseVOBean.setRevisitNumber(drCaseVO.getString("revisitNumber"));
		drCaseVOBean.setSystolic(drCaseVO.getString("systolic"));
		drCaseVOBean.setTemperature(drCaseVO.getString("temperature"));
		drCaseVOBean.setTemplateType(drCaseVO.getString("templateType"));
		drCaseVOBean.setWeight(drCaseVO.getString("weight"));
		drCaseVOBean.setInvalid(drCaseVO.getString("invalid"));
		drCaseVOBean.setInvalidTime(drCaseVO.getString("invalidTime"));
		drCaseVOBean.setTemplateName(drCaseVO.getString("templateName"));
		drCaseVOBean.setTemplateId(drCaseVO.getString("templateId"));
		drCaseVOBean.setTreatmentOptions(drCaseVO.getString("treatmentOptions"));


		drCaseVOBean.setPositiveSigns(drCaseVO.getString("positiveSigns"));
		drCaseVOBean.setNegativeSigns(drCaseVO.getString("negativeSigns"));
		drCaseVOBean.setAllergy(drCaseVO.getString("allergy"));
		drCaseVOBean.setPastFamily(drCaseVO.getString("pastFamily"));

		// Each guarded field is set only when its string form is non-empty, so getInt never runs
		// on a blank value. For example, "processDays": "" skips setProcessDays and keeps the
		// default in MenstrualBean.
		MenstrualBean menstrualBean = new MenstrualBean();
		menstrualBean.setPart(drCaseVO.getModel("menstrual").getString("part"));
		menstrualBean.setDysmenorrhea(drCaseVO.getModel("menstrual").getString("dysmenorrhea"));
		if(!TextUtils.isEmpty(drCaseVO.getModel("menstrual").getString("processDays")))
			menstrualBean.setProcessDays(drCaseVO.getModel("menstrual").getInt("processDays"));
		if(!TextUtils.isEmpty(drCaseVO.getModel("menstrual").getString("cycle")))
			menstrualBean.setCycle(drCaseVO.getModel("menstrual").getInt("cycle"));
		// The status field is guarded the same way, so an empty status leaves the bean's own value
		// rather than storing an empty string.
		if(!TextUtils.isEmpty(drCaseVO.getModel("menstrual").getString("status")))
			menstrualBean.setStatus(drCaseVO.getModel("menstrual").getString("status"));
		if(!TextUtils.isEmpty(drCaseVO.getModel("menstrual").getString("firstAge")))
			menstrualBean.setFirstAge(drCaseVO.getModel("menstrual").getInt("firstAge"));
		drCaseVOBean.setMenstrual(menstrualBean);

		// Only extBizId is copied from the doctor scale object.
		XCJsonBean doctorScaleJs = drCaseVO.getModel("doctorScaleVO");
		DoctorScaleVO doctorScaleVO = new DoctorScaleVO();

		doctorScaleVO.setExtBizId(doctorScaleJs.getString("extBizId"));

		drCaseVOBean.setDoctorScaleVO(doctorScaleVO);

		drCaseVOBean.setDiagnoseDeleteTip(drCaseVO.getString("diagnoseDeleteTip"));

		drCaseVOBean.setStandardDiagList(drCaseVO.getStringList("standardDiagList"));


		// Only recommendId is copied from the prescription object.
		XCJsonBean jsonPrescriptionVO = drCaseVO.getModel("prescriptionVO");
		PrescriptionVOBean prescriptionVOBean = new PrescriptionVOBean();
		prescriptionVOBean.setRecommendId(jsonPrescriptionVO.getString("recommendId"));


		drCaseVOBean.setPrescriptionVO(prescriptionVOBean);

		// Each image is appended to the list returned by getImgList on the new DrCaseVOBean
		// instead of being passed in as a new list.
		for (XCJsonBean obj : drCaseVO.getList("imgList")) {
			drCaseVOBean.getImgList().add(parse2ImgListBean(obj));
		}


		return drCaseVOBean;
	}

	/**
	 * Builds the case object for every case type other than "4", "7", "8" and "-1", reading from
	 * the "ptCaseVO" object.
	 */
	private PatientCaseVOBean parse2RecordPaitentCaseVO(XCJsonBean result) {
		PatientCaseVOBean ptCaseVOBean = new PatientCaseVOBean();

		XCJsonBean ptCaseVO = result.getModel("ptCaseVO");

		parse2UserInfo(ptCaseVO);

		ptCaseVOBean.setAge(ptCaseVO.getString("age"));
		ptCaseVOBean.setAgeStr(ptCaseVO.getString("ageStr"));
		ptCaseVOBean.setAgeUnit(ptCaseVO.getString("ageUnit"));
		ptCaseVOBean.setCreateDate(ptCaseVO.getString("createDate"));
		ptCaseVOBean.setDepartment(ptCaseVO.getString("department"));
		ptCaseVOBean.setDescription(ptCaseVO.getString("description"));
		ptCaseVOBean.setDoctorId(ptCaseVO.getString("doctorId"));
		ptCaseVOBean.setDoctorName(ptCaseVO.getString("doctorName"));
		ptCaseVOBean.setDrink(ptCaseVO.getString("drink"));
		ptCaseVOBean.setFamilyDiseases(ptCaseVO.getString("familyDiseases"));
		ptCaseVOBean.setFinishTime(ptCaseVO.getString("finishTime"));
		ptCaseVOBean.setGender(ptCaseVO.getString("gender"));
		ptCaseVOBean.setHeight(ptCaseVO.getString("height"));
		ptCaseVOBean.setHereditaryDiseases(ptCaseVO.getString("hereditaryDiseases"));
		ptCaseVOBean.setHospitalName(ptCaseVO.getString("hospitalName"));
		ptCaseVOBean.setMaritalStatus(ptCaseVO.getString("maritalStatus"));
		ptCaseVOBean.setMedicAllergys(ptCaseVO.getString("medicAllergys"));
		ptCaseVOBean.setName(ptCaseVO.getString("name"));
		ptCaseVOBean.setPastDiseases(ptCaseVO.getString("pastDiseases"));
		ptCaseVOBean.setPatientId(ptCaseVO.getString("patientId"));
		ptCaseVOBean.setPregnancy(ptCaseVO.getString("pregnancy"));
		ptCaseVOBean.setSmoke(ptCaseVO.getString("smoke"));
		ptCaseVOBean.setVistingTime(ptCaseVO.getString("vistingTime"));
		ptCaseVOBean.setWeight(ptCaseVO.getString("weight"));

		// The parsed "amcResult" is stored through setAcmResult.
		XCJsonBean amcResult = ptCaseVO.getModel("amcResult");
		ptCaseVOBean.setAcmResult(parse2AmcResultVO(amcResult));

		List<XCJsonBean> adviceList = ptCaseVO.getList("adviceList");
		List<XCJsonBean> checkList = ptCaseVO.getList("checkList");
		List<XCJsonBean> prescriptionList = ptCaseVO.getList("prescriptionList");


		// All three lists use the same element mapping through parse2MCaseFileImgVO, which keeps
		// only the image URL and upload time. Each list keeps the order the server sent.
		List<PrescriptionListBean> lstAdvice = new ArrayList<>();
		List<PrescriptionListBean> lstCheck = new ArrayList<>();
		List<PrescriptionListBean> prescription = new ArrayList<>();

		for (XCJsonBean j : adviceList) {
			lstAdvice.add(parse2MCaseFileImgVO(j));
		}

		for (XCJsonBean j : checkList) {
			lstCheck.add(parse2MCaseFileImgVO(j));
		}

		for (XCJsonBean j : prescriptionList) {
			prescription.add(parse2MCaseFileImgVO(j));
		}

		ptCaseVOBean.setAdviceList(lstAdvice);
		ptCaseVOBean.setCheckList(lstCheck);
		ptCaseVOBean.setPrescriptionList(prescription);

		return ptCaseVOBean;

	}

	/**
	 * Copies only the image URL and uuid for one entry of the doctor case "imgList".
	 */
	private ImgListBean parse2ImgListBean(XCJsonBean bean) {
		ImgListBean result = new ImgListBean();
		result.setImgUrl(bean.getString("imgUrl"));
		result.setUuid(bean.getString("uuid"));
		return result;
	}

	/**
	 * Reads uploadTime as an int, unlike the string fields used elsewhere in this class.
	 */
	private PrescriptionListBean parse2MCaseFileImgVO(XCJsonBean bean) {
		PrescriptionListBean result = new PrescriptionListBean();

		result.setImgUrl(bean.getString("imgUrl"));
		result.setUploadTime(bean.getInt("uploadTime"));

		return result;
	}

	/**
	 * Copies the inquiry symptom and turns each entry of "conclusions" into a ConclusionVOBean,
	 * keeping the original order.
	 */
	private AmcResultBean parse2AmcResultVO(XCJsonBean bean) {
		AmcResultBean result = new AmcResultBean();

		result.setInquirySymptom(bean.getString("inquirySymptom"));
		List<XCJsonBean> lst = bean.getList("conclusions");
		List<ConclusionVOBean> lstCVO = new ArrayList<>();
		for (XCJsonBean obj : lst) {
			lstCVO.add(parse2ConclusionVO(obj));
		}

		result.setConclusions(lstCVO);

		return result;
	}

	/**
	 * "items" is read as a list of strings and stored as-is.
	 */
	private ConclusionVOBean parse2ConclusionVO(XCJsonBean bean) {
		ConclusionVOBean result = new ConclusionVOBean();

		result.setConclusion(bean.getString("conclusion"));
		result.setContent(bean.getString("content"));
		result.setTitle(bean.getString("title"));
		result.setItems(bean.getStringList("items"));

		return result;
	}

	/**
	 * Writes to drRecordVOBean, not to the case bean being built. This is how both branches fill
	 * the shared record header with the patient's and doctor's identity, age and department.
	 */
	private void parse2UserInfo(XCJsonBean bean) {
		drRecordVOBean.setAge(bean.getString("age"));
		drRecordVOBean.setAgeStr(bean.getString("ageStr"));
		drRecordVOBean.setAgeUnit(bean.getString("ageUnit"));
		drRecordVOBean.setCreateAt(bean.getString("createAt"));
		drRecordVOBean.setCreateDate(bean.getString("createDate"));
		drRecordVOBean.setCreateTime(bean.getString("createTime"));
		drRecordVOBean.setDepartment(bean.getString("department"));
		drRecordVOBean.setDoctorId(bean.getString("doctorId"));
		drRecordVOBean.setDoctorName(bean.getString("doctorName"));
		drRecordVOBean.setGender(bean.getString("gender"));
		drRecordVOBean.setHospitalName(bean.getString("hospitalName"));
		drRecordVOBean.setMember(bean.getString("member"));
		drRecordVOBean.setName(bean.getString("name"));
		drRecordVOBean.setPatientId(bean.getString("patientId"));
		drRecordVOBean.setRelation(bean.getString("relation"));

	}


}
