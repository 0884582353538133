/*
 * Serializable holder for a single caseType string, which is null until it is set.
 */
package com.bririzo.ehp.model.record;

import java.io.Serializable;

public class Attribute implements Serializable {

    /**
     * caseType : 1
     */

    private String caseType;

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }
}
