/*
 * Builds an UploadFileModel from an upload response, taking the first string of its data list as
 * the HTTP path; a null response or an empty or missing list yields a model with no path set.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.UploadFileModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

/**
 * 上传文件结果model
 */
public class Parse2UploadFileModel {
    public static UploadFileModel parse(XCJsonBean response) {
        UploadFileModel bean = new UploadFileModel();
        if (response != null) {
            List<String> stringList = response.getStringList("data");
            if (stringList != null && stringList.size() > 0) {
                bean.setHttpPath(stringList.get(0));
            }
        }
        return bean;
    }
}
