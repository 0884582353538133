package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NewPatientListBean
 */
public class NewPatientListBean implements Serializable {
    private Integer first;
    private String order;
    private Integer pageSize;
    private Integer totalCount;
    private Integer totalPages;
    private ArrayList<NewPatientModel> patientInfoList = new ArrayList<>();
    private Boolean hasNext;
    private Boolean hasPre;
    private Boolean orderBySetted;
    private Integer pageNo;
    private Integer prePage;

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

    public ArrayList<NewPatientModel> getPatientInfoList() {
        return patientInfoList;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPre(Boolean hasPre) {
        this.hasPre = hasPre;
    }

    public void setOrderBySetted(Boolean orderBySetted) {
        this.orderBySetted = orderBySetted;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPrePage(Integer prePage) {
        this.prePage = prePage;
    }

    public void addNewPatientModel(NewPatientModel model) {
        patientInfoList.add(model);
    }
}
