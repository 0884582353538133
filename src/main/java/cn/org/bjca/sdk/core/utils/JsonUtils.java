package cn.org.bjca.sdk.core.utils;

import com.google.gson.Gson;

public final class JsonUtils {

    /** 解析失败返回 null */
    public static <T> T toBean(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            Logs.e("toBean", e);
            return null;
        }
    }

    public static String getJsonFromObject(Object object) {
        return new Gson().toJson(object);
    }
}
