/*
 * Plain holder for a custom cycle, made of a base number and a date-unit label. Both are kept as
 * strings, start null, and are stored and returned by their accessors without any checks.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineCustomCycleUnitBean {
    private String baseNumber;

    private String customCycleDateUnit;

    public String getBaseNumber() {
        return baseNumber;
    }

    public void setBaseNumber(String baseNumber) {
        this.baseNumber = baseNumber;
    }

    public String getCustomCycleDateUnit() {
        return customCycleDateUnit;
    }

    public void setCustomCycleDateUnit(String customCycleDateUnit) {
        this.customCycleDateUnit = customCycleDateUnit;
    }
}
