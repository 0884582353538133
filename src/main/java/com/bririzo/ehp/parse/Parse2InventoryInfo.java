/*
 * Converts each data record of a stock response into an InventoryInfo, in order, and returns them
 * as a new list.
 */
package com.bririzo.ehp.parse;

import com.bririzo.ehp.model.InventoryInfo;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取库存数据 实体类参数解析
 *
 */
public class Parse2InventoryInfo {

    public List<InventoryInfo> parse(XCJsonBean jsonBean) {
        // Any failure discards the records already built, shows a debug toast and returns an empty
        // list, so callers cannot tell a failed parse from an empty one.
        try {
            List<InventoryInfo> list = new ArrayList<>();
            List<XCJsonBean> resultArray = jsonBean.getList("data");
            for(XCJsonBean result : resultArray){
                InventoryInfo info = new InventoryInfo();
                info.setIsShort(result.getString("isShort"));
                info.setStockNum(result.getString("stockNum"));
                info.setIsPresell(result.getString("isPresell"));
                info.setPresellInfo(result.getString("presellInfo"));
                info.setSkuLimitInfo(result.getString("skuLimitInfo"));
                info.setPatientLimitInfo(result.getString("patientLimitInfo"));
                info.setIslimit(result.getString("islimit"));
                info.setSkuId(result.getString("skuId"));
                // sale is read as a boolean and the three dosage amounts as ints, while the other
                // fields stay strings as sent.
                info.setSale(result.getBoolean("sale"));
                info.setDosageMonth(result.getInt("dosageMonth"));// 月推荐用药量
                info.setDosageWeek(result.getInt("dosageWeek"));// 周推荐用药量
                info.setSixtyDosage(result.getInt("sixtyDosage"));// 60天推荐用药量
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("数据解析异常");
            return new ArrayList<>();
        }
    }

}
