package com.bririzo.ehp.model;

/**
 * 通用返回体（gson 解析）：{"code":0,"msg":"","data":...}
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
