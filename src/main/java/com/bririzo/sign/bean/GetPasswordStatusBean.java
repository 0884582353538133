package com.bririzo.sign.bean;

import java.io.Serializable;

/**
 * GetPasswordStatusBean
 */
public class GetPasswordStatusBean implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
