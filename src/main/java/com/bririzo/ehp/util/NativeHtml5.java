package com.bririzo.ehp.util;

import android.text.TextUtils;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;

/**
 * 从通知、推送、聊天消息中的链接打开页面：网址用 WebViewActivity 打开, 其他按本地 H5 页面打开
 */
public class NativeHtml5 {

    /** 开处方时的病历, 给 H5 页面取用 */
    public static DrCaseVOBean drCaseVOBean;

    /** 链接来自聊天消息 */
    public static final int FROM_CHAT = 1;

    private XCBaseActivity activity;

    private NativeHtml5(XCBaseActivity activity) {
        this.activity = activity;
    }

    public static NativeHtml5 newInstance(XCBaseActivity activity) {
        return new NativeHtml5(activity);
    }

    public void webToAppPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            activity.startActivity(WebViewActivity.newIntent(activity, new WebviewBean(url)));
        } else {
            NativeHtml5Util.toJumpNativeH5(activity, url);
        }
    }

    /**
     * @param type  链接来源, FROM_CHAT 聊天消息
     * @param model 链接所在的消息
     */
    public void webToAppPage(String url, int type, ChatModel model) {
        webToAppPage(url);
    }
}
