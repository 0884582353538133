package com.bririzo.ehp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 微信分享回来: 微信以 opensdk 的消息通道启动 WXEntryActivity, 成功与取消各有提示, 然后关闭
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** 微信一侧: 把分享结果装进带校验和的 Intent, 发往本应用的 .wxapi.WXEntryActivity */
    private static Intent weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    private static String shownToast() {
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void shareSucceededOrCancelled() {
        Intent ok = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        assertEquals(WXEntryActivity.class.getName(), ok.getComponent().getClassName());
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, ok).setup().get();
        assertEquals("分享成功", shownToast());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        assertEquals("分享失败", shownToast());
        assertTrue(activity.isFinishing());
    }
}
