/*
 * Holds a doctor description bean, a record string and a list of image strings as an Attribute
 * subclass; all start null, so getImgList returns null until setImgList stores the caller's list
 * itself.
 */
package com.bririzo.ehp.model.record;

import java.util.List;

public class RecordVOBean  extends Attribute {

    private DoctorDesVOBean doctorDesVO; //医生信息
    private List<String> imgList;//进展图片列表
    private String record; //进展记录

    public void setDoctorDesVO(DoctorDesVOBean doctorDesVO) {
        this.doctorDesVO = doctorDesVO;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }


    public DoctorDesVOBean getDoctorDesVO() {
        return doctorDesVO;
    }

    public String getRecord() {
        return record;
    }

    public List<String> getImgList() {
        return imgList;
    }

}
