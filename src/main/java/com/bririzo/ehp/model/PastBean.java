package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/**
 * PastBean
 */
public class PastBean implements Serializable {
    private List<String> itemList;
    private String name;

    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
