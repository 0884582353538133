package com.bririzo.ehp.model;

import java.io.Serializable;

/**
 * SkusBean
 */
public class SkusBean implements Serializable {
    private String skuId;
    private String name;
    private String salePrice;
    private Integer isDefault;

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setIsDefault(Integer isDefault) {
        this.isDefault = isDefault;
    }
}
