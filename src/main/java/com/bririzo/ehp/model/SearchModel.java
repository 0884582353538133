package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * SearchModel
 */
public class SearchModel implements Serializable {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
