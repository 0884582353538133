package com.bririzo.ehp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * sp 中的登录状态、按医生保存的草稿，以及设置文件中的地址
 */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void loginStateIsKeptAndCleared() {
        UtilSP.putUserId("d1");
        UtilSP.putUserToken("tk");
        UtilSP.putLogin(true);
        RoughDraftUtils.putRoughtDraft("p1", "未发完的话");
        assertTrue(UtilSP.isLogin());
        assertEquals("d1_p1", UtilSP.getIMDetailDbName(UtilSP.getUserId(), "p1"));
        assertEquals("未发完的话", RoughDraftUtils.getRoughtDraftByPatientId("p1"));

        // 换一个医生登录看不到上一个医生的草稿
        UtilSP.putUserId("d2");
        assertEquals("", RoughDraftUtils.getRoughtDraftByPatientId("p1"));

        UtilSP.clear();
        assertFalse(UtilSP.isLogin());
        assertEquals("", UtilSP.getUserToken());
        assertEquals(null, UtilSP.getIMDetailDbName(UtilSP.getUserId(), "p1"));
    }

    @Test
    public void urlsComeFromTheSettingsFile() {
        assertEquals("http://127.0.0.1:8080/host/user/center", AppConfig.getHostUrl(AppConfig.user_center));
        assertTrue(AppConfig.getChatUrl(AppConfig.chatRecordList).startsWith("http://127.0.0.1:"));
        assertEquals("1", com.bririzo.sign.config.SignConfig.getSeviceName());
        assertTrue(GeneralReqExceptionProcess.checkCode(null, "0", ""));
        assertFalse(GeneralReqExceptionProcess.checkCode(null, "10001", "参数错误"));
        assertFalse(GeneralReqExceptionProcess.checkCode(null, null, null));
    }
}
