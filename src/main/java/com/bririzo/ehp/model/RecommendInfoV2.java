/*
 * Prescription detail subclass whose only change is overriding the patientAgeUnit accessors, which
 * behave the same as the inherited ones.
 */
package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 *
 * 处方详情 新版本
 *
 */

public class RecommendInfoV2 extends RecommendInfo implements Serializable{

    @Override
    public String getPatientAgeUnit() {
        return patientAgeUnit;
    }

    @Override
    public void setPatientAgeUnit(String patientAgeUnit) {
        this.patientAgeUnit = patientAgeUnit;
    }
}
