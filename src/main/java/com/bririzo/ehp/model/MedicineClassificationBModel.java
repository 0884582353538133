package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * MedicineClassificationBModel
 */
public class MedicineClassificationBModel implements Serializable {
    private String name;
    private String id;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
