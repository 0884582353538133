/*
 * Fills a caller-supplied NewPatientListBean from a paged server response. The first element of
 * the "data" array carries the paging fields plus a "result" array, and each entry of that array
 * becomes a NewPatientModel appended to the bean. The bean is changed in place, so the caller
 * reads the outcome from the object it passed to the constructor. Any exception is printed and
 * swallowed, which leaves the bean partly filled up to the failing key.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.NewPatientListBean;
import com.bririzo.ehp.model.NewPatientModel;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class Parse2NewPatientListBean extends Parse2Bean {

    /**
     * Target bean owned by the caller; parseJson writes into it instead of returning a new object.
     */
    private NewPatientListBean newPatientListBean;

    public Parse2NewPatientListBean(NewPatientListBean newPatientListBean) {
        this.newPatientListBean = newPatientListBean;
    }

    @Override
    public void parseJson(XCJsonBean bean) {
        if (bean == null) {
            return;
        }
        try {
            List<XCJsonBean> list = bean.getList("data");
            // An empty "data" array returns without touching the bean, so its previous paging
            // values and patient list stay as they were.
            if (list.size() == 0) {
                return;
            }
            XCJsonBean xCJsonBean = list.get(0);
            newPatientListBean.setFirst(xCJsonBean.getInt("first"));
            // The two-argument getters here pass fallbacks (false, false, true, 0, 1) for their
            // keys; the one-argument getters carry no explicit fallback.
            newPatientListBean.setHasNext(xCJsonBean.getBoolean("hasNext", false));
            newPatientListBean.setHasPre(xCJsonBean.getBoolean("hasPre", false));
            newPatientListBean.setOrder(xCJsonBean.getString("order"));
            newPatientListBean.setOrder(xCJsonBean.getString("orderBy"));
            newPatientListBean.setOrderBySetted(xCJsonBean.getBoolean("orderBySetted", true));
            newPatientListBean.setPageNo(xCJsonBean.getInt("pageNo", 0));
            newPatientListBean.setPageSize(xCJsonBean.getInt("pageSize"));
            newPatientListBean.setPrePage(xCJsonBean.getInt("prePage", 1));
            newPatientListBean.setTotalCount(xCJsonBean.getInt("totalCount"));
            newPatientListBean.setTotalPages(xCJsonBean.getInt("totalPages"));
            List<XCJsonBean> resultBeans = xCJsonBean.getList("result");
            // Clearing right before the loop makes each successful parse replace the list instead
            // of appending to the earlier page; if the "result" lookup above throws, the old list
            // is kept.
            newPatientListBean.getPatientInfoList().clear();
            for (XCJsonBean resultBean : resultBeans) {
                // Identity fields go onto the model's nested user-patient object, while sourceMsg
                // and sourceTips are set on the model itself.
                NewPatientModel item = new NewPatientModel();
                item.getUserPatient().setPatientAge(resultBean.getString("age"));
                item.getUserPatient().setPatientId(resultBean.getString("patientId"));
                item.getUserPatient().setPatientGender(resultBean.getString("gender"));
                item.getUserPatient().setSource(resultBean.getString("source"));
                item.getUserPatient().setCreateTime(resultBean.getString("createTime"));
                item.getUserPatient().setPatientName(resultBean.getString("name"));
                item.getUserPatient().setPatientImgHead(resultBean.getString("patientIcon"));
                item.getUserPatient().setPatientMemoName(resultBean.getString("remarkName"));

                item.setSourceMsg(resultBean.getString("sourceMsg"));
                item.setSourceTips(resultBean.getString("sourceTips"));

                newPatientListBean.addNewPatientModel(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
