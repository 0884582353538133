/*
 * Serializable holder for one extBizId string, initialised empty so it reads "" rather than null
 * until set.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class DoctorScaleVO implements Serializable {

    private String extBizId = "";

    public String getExtBizId() {
        return extBizId;
    }

    public void setExtBizId(String extBizId) {
        this.extBizId = extBizId;
    }
}
