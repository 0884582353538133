/*
 * Fills the given FaceInfo with the face-verification values from the first data record and
 * returns that same object.
 */
package com.bririzo.ehp.parse;

import com.bririzo.faceverifylib.model.FaceInfo;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 人脸认证实体类参数解析
 *
 */
public class Parse2FaceInfo {

    public FaceInfo parseJson(FaceInfo model, XCJsonBean jsonBean) {
        try {
            List<XCJsonBean> list = jsonBean.getList("data");
            // With no data, the model comes back unchanged. On a failure it holds only the fields
            // set before the exception, and no error reaches the caller.
            if (list != null && list.size() > 0) {
                XCJsonBean s = list.get(0);
                model.setFaceId(s.getString("faceId"));
                model.setAgreementNo(s.getString("agreementNo"));
                model.setOpenApiNonce(s.getString("openApiNonce"));
                model.setOpenApiUserId(s.getString("openApiUserId"));
                model.setOpenApiSign(s.getString("openApiSign"));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

}
