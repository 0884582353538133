/*
 * Holds three tip or standard texts, each defaulting to "", and a non-null, initially empty list
 * of diagnosis groups.
 */
package com.bririzo.ehp.model;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseCommonBeanData {

    public String diagnoseDeleteTip = "";

    public String objectionPopupTip = "";

    public String standard = "";

    public List<DiagnoseCommonBean> list = new ArrayList<>();
}
