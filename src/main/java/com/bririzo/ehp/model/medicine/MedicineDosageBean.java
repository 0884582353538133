/*
 * Plain string holder for a dosage: a data unit, a date number, a display string and a frequency.
 * All four start null and are stored and returned unchanged. The class does no parsing, so the
 * numeric-looking fields stay text.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineDosageBean {
    private String dataUnit;

    private String dateNumber;

    private String dosageStr;

    private String frequency;

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public String getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(String dateNumber) {
        this.dateNumber = dateNumber;
    }

    public String getDosageStr() {
        return dosageStr;
    }

    public void setDosageStr(String dosageStr) {
        this.dosageStr = dosageStr;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}
