/*
 * Holds a doctor description bean, a recommendation id and a url string as an Attribute subclass;
 * all three start null, and each accessor only stores or returns its field.
 */
package com.bririzo.ehp.model.record;

public class PrescriptionVOBean extends Attribute {


    private DoctorDesVOBean doctorDesVO; //医生信息
    private String recommendId; //推荐ID
    private String url; //处方订单列表

    public void setDoctorDesVO(DoctorDesVOBean doctorDesVO) {
        this.doctorDesVO = doctorDesVO;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public DoctorDesVOBean getDoctorDesVO() {
        return doctorDesVO;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getUrl() {
        return url;
    }
}
