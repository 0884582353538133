/*
 * Turns a medicine classification response into a two-level tree. Each element of "data" becomes
 * an A model with name, image, chosen image and id, plus B children with name and id read from its
 * "childs" array. The list method wraps the per-element builder and returns an empty list on any
 * exception, so one malformed category discards the whole result.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.MedicineClassificationAModel;
import com.bririzo.ehp.model.MedicineClassificationBModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>解析药品分类<br />
 * <b>使用方法：</b><br />
 */

public class Parse2ClassificationBean {

    public List<MedicineClassificationAModel> parse2ClassificationModelList(XCJsonBean xCJsonBean) {
        List<MedicineClassificationAModel> listModel = new ArrayList<MedicineClassificationAModel>();
        try {
            // A null response also throws here and is caught, which gives an empty list.
            List<XCJsonBean> listModelJson = xCJsonBean.getList("data");
            for (XCJsonBean mXCJsonBean : listModelJson) {
                listModel.add(parse2ClassificationModelA(mXCJsonBean));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<MedicineClassificationAModel>();
        }
        return listModel;
    }

    /**
     * This method has no try block, so when called directly it lets exceptions reach the caller.
     */
    public MedicineClassificationAModel parse2ClassificationModelA(XCJsonBean xCJsonBean) {
        MedicineClassificationAModel model = new MedicineClassificationAModel();
        model.setName(xCJsonBean.getString("name"));
        // The "icon" key feeds the image field, while "imageChoosed" is read under its own name.
        model.setImage(xCJsonBean.getString("icon"));
        model.setImageChoosed(xCJsonBean.getString("imageChoosed"));
        model.setId(xCJsonBean.getString("id"));

        List<MedicineClassificationBModel> listB = new ArrayList<MedicineClassificationBModel>();
        List<XCJsonBean> listBJson = xCJsonBean.getList("childs");
        for (XCJsonBean medicineClassificationBJson : listBJson) {
            MedicineClassificationBModel medicineClassificationBModel = new MedicineClassificationBModel();
            medicineClassificationBModel.setName(medicineClassificationBJson.getString("name"));
            medicineClassificationBModel.setId(medicineClassificationBJson.getString("id"));
            listB.add(medicineClassificationBModel);
        }
        model.setListB(listB);

        return model;
    }
}
