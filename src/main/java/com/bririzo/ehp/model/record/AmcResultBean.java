/*
 * Serializable holder for an inquiry symptom string and a list of ConclusionVOBean entries. The
 * list reference is stored and returned as is, and both fields are null until set.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;
import java.util.List;

public class AmcResultBean implements Serializable {

    private String inquirySymptom;
    private List<ConclusionVOBean> conclusions;

    public List<ConclusionVOBean> getConclusions() {
        return conclusions;
    }

    public void setConclusions(List<ConclusionVOBean> conclusions) {
        this.conclusions = conclusions;
    }

    public String getInquirySymptom() {
        return inquirySymptom;
    }

    public void setInquirySymptom(String inquirySymptom) {
        this.inquirySymptom = inquirySymptom;
    }
}
