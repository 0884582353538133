/*
 * Plain holder for a custom date unit together with customDenominator and customMolecule values,
 * all kept as strings. Setters store whatever text they are given, including null or non-numeric
 * values. Nothing in this class parses or combines the three.
 */
package com.bririzo.ehp.model.medicine;

public class MedicineCustomDataUnitBean {
    private String customDateUnit;

    private String customDenominator;

    private String customMolecule;

    public String getCustomDateUnit() {
        return customDateUnit;
    }

    public void setCustomDateUnit(String customDateUnit) {
        this.customDateUnit = customDateUnit;
    }

    public String getCustomDenominator() {
        return customDenominator;
    }

    public void setCustomDenominator(String customDenominator) {
        this.customDenominator = customDenominator;
    }

    public String getCustomMolecule() {
        return customMolecule;
    }

    public void setCustomMolecule(String customMolecule) {
        this.customMolecule = customMolecule;
    }
}
