/*
 * Holds one recipient choice for a message: a display name, a type code, a selected flag, a list
 * of patient groups and a list of chosen chat patients. addresseeType is meant to hold one of the
 * four constants below. The two list setters differ: one copies into the bean's own list, the
 * other keeps the caller's list.
 */
package com.bririzo.ehp.model;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddresseeInfoBean implements Serializable {
    /**
     * 收件人类型全部病人、可接收、不可接收、单个病人
     */
    public static final int ALL_PATIENTS = 1;
    public static final int CAN_RECEIVE = 2;
    public static final int CANNOT_RECEIVE = 3;
    public static final int INDIVIDUAL = 4;

    private String addresseeName = "";
    /**
     * Starts at 0, which matches none of ALL_PATIENTS through INDIVIDUAL (1 to 4) until a type is
     * assigned.
     */
    private int       addresseeType    = 0;
    private boolean   isChoose         = false;
    private List<PatientGroupBean> patientGroupBeen = new ArrayList<PatientGroupBean>();
    private List<ChatModel>        choosePatientBeen=new ArrayList<ChatModel>();

    public String getAddresseeName() {
        return addresseeName;
    }
    public void setAddresseeName(String addresseeName) {
        this.addresseeName = addresseeName;
    }
    public int getAddresseeType() {
        return addresseeType;
    }
    public void setAddresseeType(int addresseeType) {
        this.addresseeType = addresseeType;
    }
    public boolean isChoose() {
        return isChoose;
    }
    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
    public List<PatientGroupBean> getPatientGroupBeen() {
        return patientGroupBeen;
    }
    /**
     * Copies the elements into the list this bean owns, so later changes to the argument are not
     * seen here. Passing the list returned by getPatientGroupBeen leaves it empty, because clear
     * runs before addAll.
     */
    public void setPatientGroupBeen(List<PatientGroupBean> patientGroupBeen) {
        this.patientGroupBeen.clear();
        this.patientGroupBeen.addAll(patientGroupBeen);
    }
    public List<ChatModel> getChoosePatientBeen() {
        return choosePatientBeen;
    }
    /**
     * Stores the given reference itself, so the caller and this bean share one list, and null is
     * kept as is.
     */
    public void setChoosePatientBeen(List<ChatModel> choosePatientBeen) {
        this.choosePatientBeen = choosePatientBeen;
    }
}
