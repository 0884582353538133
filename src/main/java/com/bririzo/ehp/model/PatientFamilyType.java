/*
 * Family relation types, each pairing a fixed int key with a display label. getValue scans the
 * values for the key and falls back to OTHER's label, so getValue(9) returns the label of OTHER,
 * whose key is 7.
 */
package com.bririzo.ehp.model;

public enum PatientFamilyType {
    FATHER(0, "父亲"),
    MOTHER(1, "母亲"),
    BROTHER(2, "兄弟姐妹"),
    SON(3, "子女"),
    HASBAND(4, "丈夫"),
    WIFE(5, "妻子"),
    OWN(6, "本人"),
    OTHER(7, "其他家庭成员");

    private int key;
    private String value;

    PatientFamilyType(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public static String getValue(int key) {
        for (PatientFamilyType patientFamilyType : values()) {
            if (patientFamilyType.key == key) {
                return patientFamilyType.value;
            }
        }
        return OTHER.value;
    }

    public int getKey() {
        return key;
    }
}
