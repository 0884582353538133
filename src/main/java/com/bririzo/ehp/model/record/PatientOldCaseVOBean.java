/*
 * Holds a description string and a list of image strings as an Attribute subclass; the list starts
 * empty, and its setter stores the given list itself without copying.
 */
package com.bririzo.ehp.model.record;

import java.util.ArrayList;
import java.util.List;

public class PatientOldCaseVOBean extends Attribute {


    private String descript;
    private List<String> imgList = new ArrayList<>();

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }


    public String getDescript() {
        return descript;
    }

    public List<String> getImgList() {
        return imgList;
    }

}
