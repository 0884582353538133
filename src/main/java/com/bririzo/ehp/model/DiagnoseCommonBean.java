/*
 * Groups diagnosis entries under one key; toString prints the list, which calls each
 * DiagnoseBean's toString.
 */
package com.bririzo.ehp.model;

import java.util.List;

public class DiagnoseCommonBean {

    public String key;

    public List<DiagnoseBean> voList;

    @Override
    public String toString() {
        return "DiagnoseCommonBean{" +
                "key='" + key + '\'' +
                ", voList=" + voList +
                '}';
    }
}
