package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * PatientGroupBean
 */
public class PatientGroupBean implements Serializable {
    private String id;
    private String groupName;
    private String groupCount;
    private boolean choose;

    public void setId(String id) {
        this.id = id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
