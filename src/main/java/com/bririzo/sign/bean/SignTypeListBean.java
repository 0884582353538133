package com.bririzo.sign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * SignTypeListBean
 */
public class SignTypeListBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private int index;
        private boolean checked;
        private String value;

        public String getName() {
            return name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getValue() {
            return value;
        }
    }
}
