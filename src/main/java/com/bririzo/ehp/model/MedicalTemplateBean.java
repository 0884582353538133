package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * MedicalTemplateBean
 */
public class MedicalTemplateBean implements Serializable {
    private Integer type;
    private String name;
    private String institutions;
    private Integer id;

    public void setType(Integer type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInstitutions(String institutions) {
        this.institutions = institutions;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
