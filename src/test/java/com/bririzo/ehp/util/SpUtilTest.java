package com.bririzo.ehp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.util.SP.UtilSP;

import org.junit.Test;
import java.util.Calendar;
import java.util.Locale;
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

    private static String hhmm(Calendar c, int addMinutes) {
        int m = ((c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) + addMinutes) % 1440 + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    @Test
    public void doNotDisturbWindowMayCrossMidnight() {
        UtilSP.putUserId("d1");
        Calendar now = Calendar.getInstance();
        UtilSP.setDistrubBeginTime(hhmm(now, -60));
        UtilSP.setDistrubEndTime(hhmm(now, 60));
        assertFalse(SettingUtil.isTimeRefuse()); // 没有打开免打扰
        UtilSP.setDistrubSetting(true);
        assertTrue(SettingUtil.isTimeRefuse());
        // 从两小时后到一小时后（几乎一整天, 跨零点）：现在在其中
        UtilSP.setDistrubBeginTime(hhmm(now, 120));
        UtilSP.setDistrubEndTime(hhmm(now, 60));
        assertTrue(SettingUtil.isTimeRefuse());
        // 从一小时后到两小时后：现在不在其中
        UtilSP.setDistrubBeginTime(hhmm(now, 60));
        UtilSP.setDistrubEndTime(hhmm(now, 120));
        assertFalse(SettingUtil.isTimeRefuse());
        UtilSP.setDistrubEndTime("坏的时间");
        assertFalse(SettingUtil.isTimeRefuse());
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
