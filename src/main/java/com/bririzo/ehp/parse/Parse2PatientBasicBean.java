/*
 * Builds a PatientBasicBean from the first element of a response's "data" array, reading each
 * value under a key name that the bean exposes as one of its own fields. It returns null for a
 * null response, an empty or missing data array, or a missing source record. If an exception is
 * thrown after the bean is created, the partly filled bean is returned rather than null.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.PatientBasicBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2PatientBasicBean {

    public static PatientBasicBean parsePatientBasic(XCJsonBean xCJsonBean, Boolean isOnline) {
        if (xCJsonBean == null) {
            return null;
        }
        PatientBasicBean item = null;
        try {
            List<XCJsonBean> list = xCJsonBean.getList("data");
            if (list == null || list.size() == 0) {
                return null;
            }

            //如果是线下则去data下面取值
            XCJsonBean data = isOnline ? list.get(0).getModel("patientDisease") : list.get(0);
            if (data == null) {
                return null;
            }

            // The bean must exist before the reads below, because its fields supply the JSON key
            // names.
            item = new PatientBasicBean();
            //view 对应的值
            String maritalStatus = data.getString(item.maritalStatus);
            String height = data.getString(item.height);
            String weight = data.getString(item.weight);
            String medicationAllergy = data.getString(item.medicationAllergy);
            String pastDisease = data.getString(item.pastDisease);
            String familyHistory = data.getString(item.familyHistory);
            String hereditaryDisease = data.getString(item.hereditaryDisease);
            String smokeHistory = data.getString(item.smokeHistory);
            String drinkHstory = data.getString(item.drinkHstory);
            String showTips = data.getString(item.showTips);
            String diseaseId = data.getString(item.diseaseId);

            String remarkEmpty = data.getString(item.remarkEmpty);
            item.setMaritalStatus(maritalStatus);
            item.setHeight(height);
            item.setWeight(weight);
            item.setMedicationAllergy(medicationAllergy);
            item.setPastDisease(pastDisease);
            item.setFamilyHistory(familyHistory);
            item.setHereditaryDisease(hereditaryDisease);
            item.setSmokeHistory(smokeHistory);
            item.setDrinkHstory(drinkHstory);
            item.setShowTips(showTips);
            item.setDiseaseId(diseaseId);
            item.setRemarkEmpty(remarkEmpty);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }
}
