package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ConsultPatientGroupBean
 */
public class ConsultPatientGroupBean implements Serializable {
    private String groupCount;
    private String groupName;
    private String id;
    private ArrayList<Object> patientList;

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPatientList(ArrayList<Object> patientList) {
        this.patientList = patientList;
    }
}
