package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/**
 * PastBean
 */
public class PastBean implements Serializable {
    private List<String> itemList;
    private String name;

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
