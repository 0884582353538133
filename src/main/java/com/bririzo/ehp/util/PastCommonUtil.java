/*
 * Caches past-history configuration from a server JSON bean into UtilSP storage and reads it back
 * as display lists. savePasList writes five JSON array strings, one per key constant. The getters
 * parse those strings on demand, so they return data only after savePasList has run. The history
 * getters read fixed positions of the stored past list: 0 for past history, 1 for allergies, 2 for
 * family members. Every getter catches all exceptions and returns whatever it built before the
 * failure, often an empty list.
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.model.PastBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastCommonUtil {

    /**
     * These names serve both as the field names read from the server bean and as the UtilSP keys
     * the lists are stored under.
     */
    public static final String HISTORY_FAMILY_LIST = "historyFamilyList";
    public static final String PAST_LIST           = "pastList";
    // 初潮年龄
    public static final String menstrual_First_Age_List   = "menstrualFirstAgeList";
    // 月经周期
    public static final String menstrual_Cycle_List       = "menstrualCycleList";
    // 经历天数
    public static final String menstrual_Process_Day_List = "menstrualProcessDayList";

    public static void savePasList(XCJsonBean xcJsonBean) {
        JSONArray array = new JSONArray();
        // Each item is stored in its toJson form; the getters later parse each element back into a
        // JSONObject, so each element must be an object or its JSON text.
        List<XCJsonBean> itemList = xcJsonBean.getList(PAST_LIST);
        for (XCJsonBean bean : itemList) {
            array.put(bean.toJson());
        }
        UtilSP.put(PAST_LIST, array.toString());

        JSONArray array1 = new JSONArray();
        List<String> historyFamilyList = xcJsonBean.getStringList(HISTORY_FAMILY_LIST);
        for (String bean : historyFamilyList) {
            array1.put(bean);
        }
        // Each list replaces any value previously stored under its key; an empty list is stored as
        // "[]".
        UtilSP.put(HISTORY_FAMILY_LIST, array1.toString());
        // 初潮年龄
        JSONArray array2 = new JSONArray();
        List<Integer> firstAge = xcJsonBean.getIntegerList(menstrual_First_Age_List);
        for (Integer bean : firstAge) {
            // Ages, cycles and day counts are stored as plain JSON numbers; the getters add the
            // unit suffix when reading.
            array2.put(bean.intValue());
        }
        UtilSP.put(menstrual_First_Age_List, array2.toString());

        JSONArray array3 = new JSONArray();
        List<Integer> cycle = xcJsonBean.getIntegerList(menstrual_Cycle_List);
        for (Integer bean : cycle) {
            array3.put(bean.intValue());
        }
        UtilSP.put(menstrual_Cycle_List, array3.toString());

        JSONArray array4 = new JSONArray();
        List<Integer> processDayList = xcJsonBean.getIntegerList(menstrual_Process_Day_List);
        for (Integer bean : processDayList) {
            array4.put(bean.intValue());
        }
        UtilSP.put(menstrual_Process_Day_List, array4.toString());
    }

    public static List<PastBean> getPastBeanList() {
        List<PastBean> beans = new ArrayList<PastBean>();
        try {
            // Index 0 of the stored past list is read as the past-history entry. If nothing
            // readable is stored, the array is too short, or a key is missing, the exception is
            // caught and the list comes back empty.
            JSONArray array = new JSONArray(UtilSP.get(PAST_LIST, ""));
            JSONObject json = new JSONObject(array.getString(0));
            PastBean pastBean = new PastBean();
            // The lookup keys are lowercased, so the stored objects must use "itemlist" and
            // "name"; an entry keyed "itemList" would not be found.
            JSONArray itemList = json.getJSONArray("itemList".toLowerCase());
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < itemList.length(); i++) {
                String string = itemList.getString(i);
                stringList.add(string);
            }
            pastBean.setItemList(stringList);
            pastBean.setName(json.getString("name".toLowerCase()));
            beans.add(pastBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    public static List<PastBean> getAllergyBeanList() {
        List<PastBean> beans = new ArrayList<PastBean>();
        try {
            JSONArray array = new JSONArray(UtilSP.get(PAST_LIST, ""));
            // Index 1 holds the allergy entry; its stored name is not read and a fixed label is
            // used instead.
            JSONObject json = new JSONObject(array.getString(1));
            PastBean pastBean = new PastBean();
            JSONArray itemList = json.getJSONArray("itemList".toLowerCase());
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < itemList.length(); i++) {
                String string = itemList.getString(i);
                stringList.add(string);
            }
            pastBean.setItemList(stringList);
            pastBean.setName("药物过敏");
            beans.add(pastBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    public static List<PastBean> getFamilyBeanList() {
        List<PastBean> beans = new ArrayList<PastBean>();
        try {
            JSONArray array = new JSONArray(UtilSP.get(PAST_LIST, ""));
            // Index 2 holds the family-member entry, which is also given a fixed label.
            JSONObject json = new JSONObject(array.getString(2));
            PastBean pastBean = new PastBean();
            JSONArray itemList = json.getJSONArray("itemList".toLowerCase());
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < itemList.length(); i++) {
                String string = itemList.getString(i);
                stringList.add(string);
            }
            pastBean.setItemList(stringList);
            pastBean.setName("家庭成员");
            beans.add(pastBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * 获取家族病史
     */
    public static List<PastBean> getFamilyHistoryList() {

        //家庭成员
        List<PastBean> beans = new ArrayList<PastBean>();
        try {
            JSONArray array = new JSONArray(UtilSP.get(PAST_LIST, ""));
            PastBean pastBean = new PastBean();
            // This reads the same index-2 entry as getFamilyBeanList, then the separately stored
            // family-history strings. If the first part fails, the list stays empty; if only the
            // second fails, the family-member bean is already in the list.
            JSONObject json = new JSONObject(array.getString(2));
            JSONArray itemList = json.getJSONArray("itemList".toLowerCase());
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < itemList.length(); i++) {
                String string = itemList.getString(i);
                stringList.add(string);
            }
            pastBean.setItemList(stringList);
            pastBean.setName("家庭成员");
            beans.add(pastBean);

            JSONArray array1 = new JSONArray(UtilSP.get(HISTORY_FAMILY_LIST, ""));
            pastBean = new PastBean();
            List<String> stringList1 = new ArrayList<String>();
            for (int i = 0; i < array1.length(); i++) {
                String string = array1.getString(i);
                stringList1.add(string);
            }
            pastBean.setItemList(stringList1);
            pastBean.setName("家庭史");
            beans.add(pastBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * 选择初潮年龄数据
     */
    public static List<String> getFirstAgeList() {
        List<String> firstAgeList = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(UtilSP.get(menstrual_First_Age_List, ""));
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                // Android's org.json getString turns a stored number into text, so a stored 13
                // becomes "13岁".
                firstAgeList.add(string + "岁");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstAgeList;
    }

    /**
     * 选择月经周期数据
     */
    public static List<String> getCycleList() {
        List<String> cycleList = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(UtilSP.get(menstrual_Cycle_List, ""));
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                // A stored 28 becomes "28天"; a parse failure leaves the list empty or partly
                // filled.
                cycleList.add(string + "天");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cycleList;
    }

    /**
     * 选择经历天数数据
     */
    public static List<String> getProcessDayListList() {
        List<String> processDayList = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(UtilSP.get(menstrual_Process_Day_List, ""));
            for (int i = 0; i < array.length(); i++) {
                String string = array.getString(i);
                // Uses the same day unit as the cycle list; for example a stored 5 becomes "5天".
                processDayList.add(string + "天");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processDayList;
    }
}
