package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ConsultSessionBean
 */
public class ConsultSessionBean implements Serializable {
    private boolean hasNext;
    private List<ResultBean> result = new ArrayList<>();
    private String orderBy;
    private Integer first;
    private String order;
    private Integer pageSize;
    private Integer totalCount;
    private Integer totalPages;
    private Boolean hasPre;
    private Boolean orderSetted;
    private Integer pageNo;
    private Integer prePage;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setFirst(Integer first) {
        this.first = first;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public void setHasPre(Boolean hasPre) {
        this.hasPre = hasPre;
    }

    public void setOrderSetted(Boolean orderSetted) {
        this.orderSetted = orderSetted;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPrePage(Integer prePage) {
        this.prePage = prePage;
    }

    public static class ResultBean implements Serializable {
        private String age;
        private String avatar;
        private Integer consultStatus;
        private String consultTime;
        private Boolean containRecom;
        private Boolean containRecord;
        private String desc;
        private String gender;
        private String patientName;
        private Integer price;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setConsultStatus(Integer consultStatus) {
            this.consultStatus = consultStatus;
        }

        public String getConsultTime() {
            return consultTime;
        }

        public void setConsultTime(String consultTime) {
            this.consultTime = consultTime;
        }

        public void setContainRecom(Boolean containRecom) {
            this.containRecom = containRecom;
        }

        public void setContainRecord(Boolean containRecord) {
            this.containRecord = containRecord;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public Integer getPrice() {
            return price;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }
    }
}
