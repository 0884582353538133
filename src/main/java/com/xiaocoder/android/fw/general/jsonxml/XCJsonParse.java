package com.xiaocoder.android.fw.general.jsonxml;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 把json字符串解析为XCJsonBean
 */
public class XCJsonParse {

    /** 解析json对象，失败返回null */
    public static XCJsonBean getJsonParseData(String json) {
        try {
            return parseObject(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 解析json对象数组，失败返回null */
    public static List<XCJsonBean> getJsonListParseData(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<XCJsonBean> list = new ArrayList<XCJsonBean>();
            for (int i = 0; i < array.length(); i++) {
                Object item = parseValue(array.get(i));
                if (item instanceof XCJsonBean) {
                    list.add((XCJsonBean) item);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static XCJsonBean parseObject(JSONObject json) throws Exception {
        XCJsonBean bean = new XCJsonBean();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bean.set(key, parseValue(json.get(key)));
        }
        return bean;
    }

    private static Object parseValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return parseObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parseValue(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
