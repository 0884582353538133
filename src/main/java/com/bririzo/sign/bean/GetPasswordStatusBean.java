package com.bririzo.sign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetPasswordStatusBean
 */
public class GetPasswordStatusBean implements Serializable {
    private List<Boolean> data;

    public List<Boolean> getData() {
        return data;
    }
}
