/*
 * Holds one page of diagnosis search results with its paging data: page number and size,
 * neighbouring pages, flags for next and previous pages, sort settings, and total counts.
 */
package com.bririzo.ehp.model;

import java.util.List;

public class DiagnoseSearchBean {

    /**
     * Every field uses a boxed type with no default, so a value that is never supplied stays null
     * rather than 0 or false, and unboxing such a field throws NullPointerException.
     */
    public Integer first;

    public Boolean hasNext;

    public Boolean hasPre;

    public Integer nextPage;

    public String order;

    public String orderBy;

    public Boolean orderBySetted;

    public Integer pageNo;

    public Integer pageSize;

    public Integer prePage;

    public List<DiagnoseBean> result;

    public Integer totalCount;

    public Integer totalPages;

    @Override
    public String toString() {
        return "DiagnoseSearchBean{" +
                "first=" + first +
                ", hasNext=" + hasNext +
                ", hasPre=" + hasPre +
                ", nextPage=" + nextPage +
                ", order='" + order + '\'' +
                ", orderBy='" + orderBy + '\'' +
                ", orderBySetted=" + orderBySetted +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", prePage=" + prePage +
                ", result=" + result +
                ", totalCount=" + totalCount +
                ", totalPages=" + totalPages +
                '}';
    }
}
