/*
 * Holds request parameters, a header bean and one shared HttpModel in static fields, so every
 * caller in the process reads and replaces the same values.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;

import cn.org.bjca.sdk.core.inner.bean.HeadBean;
import cn.org.bjca.sdk.core.inner.model.HttpModel;

import java.util.HashMap;

public class RequestState {
    private static HttpModel model;

    private static HashMap<String, String> params = new HashMap<>();

    private static HeadBean head = new HeadBean();

    public static HashMap<String, String> getParams() {
        return params;
    }

    public static void setParams(HashMap<String, String> map) {
        params = map;
    }

    public static HeadBean getHead() {
        return head;
    }

    public static HeadBean setHead(HeadBean h) {
        head = h;
        return head;
    }

    /**
     * Synchronized so that concurrent first calls build one HttpModel. Later calls return it and
     * ignore their context.
     */
    public synchronized static HttpModel getModel(Context context) {
        if (model == null) {
            model = new HttpModel(context);
        }
        return model;
    }
}
