/*
 * Plain string holder for a date unit with denominator and molecule values. Nothing here computes
 * with them, so any numeric meaning is left to callers, and every field reads null until set.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineDateUnitBean {

    private String dateUnit;

    private String denominator;

    private String molecule;

    public String getDateUnit() {
        return dateUnit;
    }

    public void setDateUnit(String dateUnit) {
        this.dateUnit = dateUnit;
    }

    public String getDenominator() {
        return denominator;
    }

    public void setDenominator(String denominator) {
        this.denominator = denominator;
    }

    public String getMolecule() {
        return molecule;
    }

    public void setMolecule(String molecule) {
        this.molecule = molecule;
    }
}
