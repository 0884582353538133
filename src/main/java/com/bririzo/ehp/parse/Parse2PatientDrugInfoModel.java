/*
 * Builds a PatientDrugInfo from a drug-info response: its message, the passed chat model, the
 * medications (all marked checked), the diagnosis names and a prescription parsed by
 * Parser2Prescription. It always returns a non-null object. On null input that object is empty,
 * and on an exception it holds whatever was set before the failure.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

public class Parse2PatientDrugInfoModel {
    public static PatientDrugInfo parse(XCJsonBean jsonBean, ChatModel model) {
        PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
        if (jsonBean == null) {
            return patientDrugInfo;
        }
        try {
            patientDrugInfo.setMsg(jsonBean.getString("msg"));
            patientDrugInfo.setChatModel(model);
            List<XCJsonBean> beans = jsonBean.getList("data");
            Parse2DrugBean parse2DrugBean = new Parse2DrugBean();
            // There is no empty check on data; an empty array throws here and is caught, returning
            // an object with only msg and the chat model set.
            XCJsonBean data = beans.get(0);
            List<XCJsonBean> medicationList = data.getList("medicationList");
            //药品
            if (!CollectionUtil.isBlank(medicationList)) {
                List<DrugBean> list = new ArrayList<>();
                for (XCJsonBean bean : medicationList) {
                    // Each medication passes through the same Parse2DrugBean twice, first for the
                    // base drug fields and then for usage fields on the same item.
                    DrugBean item = parse2DrugBean.parse(new DrugBean(), bean);
                    parse2DrugBean.parseMedicineUsageBean(item, bean);
                    item.setCheck(true);//默认选中所有药品
                    list.add(item);
                }
                patientDrugInfo.setList(list);
            }
            //诊断
            List<String> diagnosies = data.getStringList("diagnosis");
            ArrayList<DiagnoseBean> diagnoseBeanList = new ArrayList<>();
            // Each diagnosis string becomes a DiagnoseBean holding only its name; the list is set
            // even when it is empty.
            for(int j = 0; j < diagnosies.size(); j++){
                DiagnoseBean diagnoseBean = new DiagnoseBean();
                diagnoseBean.name = diagnosies.get(j);
                diagnoseBeanList.add(diagnoseBean);
            }
            patientDrugInfo.setDiagnoseBeanList(diagnoseBeanList);
            patientDrugInfo.setDiagnoseDeleteTip(data.getString("diagnoseDeleteTip"));
            //处方
            XCJsonBean prescription = data.getModel("prescription");
            // The existing recommend info is passed in and the parser's result is stored back on
            // the object.
            patientDrugInfo.setRecommendInfo(Parser2Prescription.parse(patientDrugInfo.getRecommendInfo(), prescription));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return patientDrugInfo;
    }

}
