package com.bririzo.sign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetPasswordStatusBean：data 的第一项表示是否设置过电子签密码
 */
public class GetPasswordStatusBean implements Serializable {
    private List<Boolean> data;

    public List<Boolean> getData() {
        return data;
    }
}
