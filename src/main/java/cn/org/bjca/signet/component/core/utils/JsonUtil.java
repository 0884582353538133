/*
 * Converts between objects and JSON with Gson, returning a fallback instead of throwing.
 */
package cn.org.bjca.signet.component.core.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * @功能 json转换工具类
 */

public class JsonUtil {

	public static String object2Json(Object object)  {

		Gson gson = null;
		// Kept if Gson throws, so callers get an empty object.
		String json = "{}";
		
		try {
			gson = new Gson();
			json = gson.toJson(object);
		} catch (Exception e) {
			Log.e("JSONERR",e.getMessage());
			e.printStackTrace();
		}
		
		return json ;
	}

	public static <T> T json2Object(String json, Class<T> type) {

		Gson decoder;
		Object object ;
		
		try {
			decoder = new Gson();
			// A null json makes trim throw, which is caught, so null is returned as for invalid
			// JSON.
			object = decoder.fromJson(json.trim(), type);
			return (T) object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
