package com.bririzo.ehp.util;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.util.UtilString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页滚动的系统消息（平台通知、账号通知）：sp 中保存为 json 数组,
 * 每项的 key 与接口的 lateTitle 相同（name, linkurl, logo, noticetype, title, sendtime）
 */
public class SystemMessageUtil {

    /** 最多保存的系统消息条数 */
    public static final int MAX_NUM = 20;

    /**
     * 一条 json 转为 bean, 不能解析时为 null
     */
    public static SystemMessageBean getSystemMessageBean(String json) {
        if (UtilString.isBlank(json)) {
            return null;
        }
        try {
            return toBean(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SystemMessageBean toBean(JSONObject object) {
        SystemMessageBean bean = new SystemMessageBean();
        bean.setName(object.optString("name"));
        bean.setLinkUrl(object.optString("linkurl"));
        bean.setLogo(object.optString("logo"));
        bean.setNoticeType(object.optString("noticetype"));
        bean.setTitle(object.optString("title"));
        bean.setSendTime(object.optString("sendtime"));
        return bean;
    }

    /**
     * json 数组转为列表, 不会返回 null
     */
    public static List<SystemMessageBean> getSystemMessageList(String json) {
        List<SystemMessageBean> list = new ArrayList<SystemMessageBean>();
        if (UtilString.isBlank(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(toBean(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 收到的通知加入 sp 中的系统消息（最新的在前, 最多 MAX_NUM 条）
     */
    public static void insert(ChatModel chatModel) {
        try {
            JSONObject object = new JSONObject();
            object.put("name", "3".equals(chatModel.getSender()) ? "账号通知" : "平台通知");
            object.put("linkurl", chatModel.getLinkUrl());
            object.put("logo", chatModel.getUserPatient().getPatientImgHead());
            object.put("noticetype", chatModel.getSender());
            object.put("title", chatModel.getUserPatient().getPatientName());
            object.put("sendtime", chatModel.getMsgTime());

            JSONArray result = new JSONArray();
            result.put(object);
            String old = UtilSP.getSystemMessage();
            if (!UtilString.isBlank(old)) {
                JSONArray array = new JSONArray(old);
                for (int i = 0; i < array.length() && result.length() < MAX_NUM; i++) {
                    result.put(array.get(i));
                }
            }
            UtilSP.setSystemMessage(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按发送时间倒序
     */
    public static List<SystemMessageBean> sort(List<SystemMessageBean> list) {
        if (list == null) {
            return new ArrayList<SystemMessageBean>();
        }
        Collections.sort(list, new Comparator<SystemMessageBean>() {
            @Override
            public int compare(SystemMessageBean o1, SystemMessageBean o2) {
                long t1 = UtilString.toLong(o1.getSendTime());
                long t2 = UtilString.toLong(o2.getSendTime());
                return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
            }
        });
        return list;
    }
}
