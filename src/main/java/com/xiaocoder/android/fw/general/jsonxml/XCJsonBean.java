package com.xiaocoder.android.fw.general.jsonxml;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * json解析后的通用bean：对象为XCJsonBean，数组为ArrayList，整数为Long
 */
public class XCJsonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> paraMap = new HashMap<String, Object>();

    public Map<String, Object> getParaMap() {
        return paraMap;
    }

    void set(String key, Object value) {
        paraMap.put(key, value);
    }

    public Object get(String key) {
        return paraMap.get(key);
    }

    public boolean containsKey(String key) {
        return paraMap.containsKey(key);
    }

    /** 没有该字段或为null时返回"" */
    public String getString(String key) {
        Object obj = paraMap.get(key);
        if (obj == null) {
            return "";
        }
        if (obj instanceof XCJsonBean) {
            return ((XCJsonBean) obj).toJson();
        }
        if (obj instanceof List) {
            return toJsonArray((List<?>) obj).toString();
        }
        return obj.toString();
    }

    /** 没有该字段或不是数字时返回0 */
    public Integer getInt(String key) {
        return getInt(key, 0);
    }

    /** 没有该字段或不是数字时返回defaultValue */
    public Integer getInt(String key, int defaultValue) {
        Integer value = toInteger(paraMap.get(key));
        return value == null ? defaultValue : value;
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /** true/false，"true"/"false"，1/0；没有该字段或为其它值时返回defaultValue */
    public Boolean getBoolean(String key, boolean defaultValue) {
        Object obj = paraMap.get(key);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        String s = obj == null ? "" : obj.toString().trim();
        if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
            return false;
        }
        return defaultValue;
    }

    public XCJsonBean getModel(String key) {
        Object obj = paraMap.get(key);
        return obj instanceof XCJsonBean ? (XCJsonBean) obj : null;
    }

    /** 对象数组，没有时返回空的list */
    public List<XCJsonBean> getList(String key) {
        List<XCJsonBean> result = new ArrayList<XCJsonBean>();
        Object obj = paraMap.get(key);
        if (obj instanceof List) {
            for (Object item : (List<?>) obj) {
                if (item instanceof XCJsonBean) {
                    result.add((XCJsonBean) item);
                }
            }
        }
        return result;
    }

    public ArrayList<String> getStringList(String key) {
        ArrayList<String> result = new ArrayList<String>();
        Object obj = paraMap.get(key);
        if (obj instanceof List) {
            for (Object item : (List<?>) obj) {
                if (item instanceof XCJsonBean) {
                    result.add(((XCJsonBean) item).toJson());
                } else if (item != null) {
                    result.add(item.toString());
                }
            }
        }
        return result;
    }

    public List<Integer> getIntegerList(String key) {
        List<Integer> result = new ArrayList<Integer>();
        Object obj = paraMap.get(key);
        if (obj instanceof List) {
            for (Object item : (List<?>) obj) {
                Integer value = toInteger(item);
                result.add(value == null ? 0 : value);
            }
        }
        return result;
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    @Override
    public String toString() {
        return toJson();
    }

    private static Integer toInteger(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        if (obj != null) {
            try {
                return (int) Double.parseDouble(obj.toString().trim());
            } catch (NumberFormatException e) {
                // 不是数字
            }
        }
        return null;
    }

    JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : paraMap.entrySet()) {
                json.put(entry.getKey(), toJsonValue(entry.getValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private static JSONArray toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(toJsonValue(item));
        }
        return array;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof XCJsonBean) {
            return ((XCJsonBean) value).toJsonObject();
        }
        if (value instanceof List) {
            return toJsonArray((List<?>) value);
        }
        return value == null ? JSONObject.NULL : value;
    }
}
