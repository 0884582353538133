package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/**
 * ReasonListBean
 */
public class ReasonListBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long id;
        private String content;

        public long getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
