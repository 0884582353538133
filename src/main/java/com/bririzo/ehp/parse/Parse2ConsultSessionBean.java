/*
 * Fills a ConsultSessionBean with one page of consult sessions. Paging fields come from the first
 * element of "data", and its "result" array becomes ResultBean rows. The bean from the constructor
 * is written in place, and any exception ends parsing silently.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.ConsultSessionBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>解析咨询会话列表<br />
 * <b>使用方法：</b><br />
 */

public class Parse2ConsultSessionBean extends Parse2Bean {

    private ConsultSessionBean mConsultSessionBean;

    /**
     * A null argument is kept as null here, so parseJson fails on its first setter and the catch
     * swallows that failure.
     */
    public Parse2ConsultSessionBean(ConsultSessionBean consultSession) {
        this.mConsultSessionBean = consultSession;
    }

    @Override
    public void parseJson(XCJsonBean xcJsonBean) {
        if (xcJsonBean != null) {
            try {
                List<XCJsonBean> data = xcJsonBean.getList("data");
                // An empty data array returns before anything is written, so the previous page's
                // values remain.
                if (data.size() == 0) {
                    return;
                }
                XCJsonBean consultSessionJsonBeen = data.get(0);
                this.mConsultSessionBean.setFirst(consultSessionJsonBeen.getInt("first"));
                // Missing values default as follows: hasNext and hasPre to false, the order flag
                // (read from "orderBySetted") to true, pageNo to 0 and prePage to 1.
                this.mConsultSessionBean.setHasNext(consultSessionJsonBeen.getBoolean("hasNext", false));
                this.mConsultSessionBean.setHasPre(consultSessionJsonBeen.getBoolean("hasPre", false));
                this.mConsultSessionBean.setOrder(consultSessionJsonBeen.getString("order"));
                this.mConsultSessionBean.setOrderBy(consultSessionJsonBeen.getString("orderBy"));
                this.mConsultSessionBean.setOrderSetted(consultSessionJsonBeen.getBoolean("orderBySetted", true));
                this.mConsultSessionBean.setPageNo(consultSessionJsonBeen.getInt("pageNo", 0));
                this.mConsultSessionBean.setPageSize(consultSessionJsonBeen.getInt("pageSize"));
                this.mConsultSessionBean.setPrePage(consultSessionJsonBeen.getInt("prePage", 1));
                this.mConsultSessionBean.setTotalCount(consultSessionJsonBeen.getInt("totalCount"));
                this.mConsultSessionBean.setTotalPages(consultSessionJsonBeen.getInt("totalPages"));

                List<XCJsonBean> result = consultSessionJsonBeen.getList("result");
                List<ConsultSessionBean.ResultBean> resultBeans = new ArrayList<>();
                // Old rows are cleared first, and the new list is assigned only after every row
                // parses, so a bad row leaves the fresh list unassigned.
                this.mConsultSessionBean.getResult().clear();
                for (XCJsonBean resultJsonBean : result) {
                    ConsultSessionBean.ResultBean resultBean = new ConsultSessionBean.ResultBean();
                    resultBean.setAge(resultJsonBean.getString("age"));
                    resultBean.setAvatar(resultJsonBean.getString("avatar"));
                    // Integer.valueOf throws NumberFormatException for null or non-numeric text
                    // such as "12.5"; price behaves the same way.
                    resultBean.setConsultStatus(Integer.valueOf(resultJsonBean.getString("consultStatus")));
                    resultBean.setConsultTime(resultJsonBean.getString("consultTime"));
                    // Boolean.valueOf gives true only for "true" in any letter case; null, "1" and
                    // "yes" all become false.
                    resultBean.setContainRecom(Boolean.valueOf(resultJsonBean.getString("containRecom")));
                    resultBean.setContainRecord(Boolean.valueOf(resultJsonBean.getString("containRecord")));
                    resultBean.setDesc(resultJsonBean.getString("desc"));
                    resultBean.setGender(resultJsonBean.getString("gender"));
                    resultBean.setPatientName(resultJsonBean.getString("patientName"));
                    resultBean.setPrice(Integer.valueOf(resultJsonBean.getString("price")));
                    resultBeans.add(resultBean);
                }
                this.mConsultSessionBean.setResult(resultBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
