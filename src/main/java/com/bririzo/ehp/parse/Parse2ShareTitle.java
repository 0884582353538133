/*
 * The value under other is parsed again as a JSON object, and its title becomes the result. Any
 * parse failure or a blank title returns a fixed default title instead.
 */
package com.bririzo.ehp.parse;

import com.xiaocoder.android.fw.general.util.UtilString;

import org.json.JSONObject;

/**
 * 描        述: 解析分享标题
 */

public class Parse2ShareTitle {

    public static String parse(String title){
        try{
            JSONObject json = new JSONObject(title);
            JSONObject other = new JSONObject(json.getString("other"));
            title = other.getString("title");
            if(UtilString.isBlank(title)){
                title = "示例健康平台医生端";
            }
        }catch (Exception e){
            e.printStackTrace();
            title = "示例健康平台医生端";
        }

        return title;
    }
}
