/*
 * Plain string holder for a cycle: a date unit, a display string and a date number. All three
 * start null, and no parsing or validation happens here, so callers must convert any numeric text
 * themselves.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineCycleBean {
    private String cycleDateUnit;

    private String cycleStr;

    private String dateNumber;

    public String getCycleDateUnit() {
        return cycleDateUnit;
    }

    public void setCycleDateUnit(String cycleDateUnit) {
        this.cycleDateUnit = cycleDateUnit;
    }

    public String getCycleStr() {
        return cycleStr;
    }

    public void setCycleStr(String cycleStr) {
        this.cycleStr = cycleStr;
    }

    public String getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(String dateNumber) {
        this.dateNumber = dateNumber;
    }
}
