/*
 * Plain string holder pairing a base number with a cycle date unit; getters return exactly what
 * the setters stored, including null.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineCycleUnitBean {
    private String baseNumber;

    private String cycleDateUnit;

    public String getBaseNumber() {
        return baseNumber;
    }

    public void setBaseNumber(String baseNumber) {
        this.baseNumber = baseNumber;
    }

    public String getCycleDateUnit() {
        return cycleDateUnit;
    }

    public void setCycleDateUnit(String cycleDateUnit) {
        this.cycleDateUnit = cycleDateUnit;
    }
}
