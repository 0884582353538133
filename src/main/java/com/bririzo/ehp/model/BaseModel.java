package com.bririzo.ehp.model;

import java.util.List;

/**
 * 通用返回体（gson 解析）：{"code":0,"msg":"","data":[...]}
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
