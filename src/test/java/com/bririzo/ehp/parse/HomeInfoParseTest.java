package com.bririzo.ehp.parse;

import static org.junit.Assert.assertEquals;

import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.util.DoctorCheckUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.bririzo.sign.config.SignConfig;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * 首页资料：医生卡片、banner、sp 中的状态和最新回访消息
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInfoParseTest {

    private static String home(String status, String lateTitle, String sendTime) {
        return "{\"code\":\"0\",\"data\":[{\"doctorId\":\"d1\",\"name\":\"王医生\",\"status\":\"" + status + "\",\"recordStatus\":\"2\","
                + "\"realnameStatus\":\"1\",\"hospitalName\":\"示例医院\",\"headerImageUrl\":\"http://127.0.0.1/h.png\","
                + "\"banner\":[{\"imageUrl\":\"http://127.0.0.1/b1.png\",\"targetUrl\":\"t1\"},{\"imageUrl\":\"\"}],\"layer\":[],"
                + "\"lateTitle\":{\"name\":\"平台通知\",\"title\":\"" + lateTitle + "\",\"sendtime\":\"" + sendTime + "\"}}]}";
    }

    @Test
    public void homeInfoFillsCardBannersAndSp() {
        UtilSP.putUserId("d1");
        HomeBaseInfoBean bean = new HomeBaseInfoBean();
        Parse2HomeInfoBean.parse(XCJsonParse.getJsonParseData(home("1", "新功能上线", "2000")), bean);

        assertEquals("王医生", bean.getDoctorName());
        assertEquals(1, bean.getBannerArrayList().size()); // 没有图片的 banner 不要
        assertEquals("王医生", UtilSP.getUserName());
        assertEquals("2", UtilSP.getDoctorStatus());
        assertEquals("1", SignConfig.getRealnameStatus());
        assertTrue(DoctorCheckUtil.isVertify());
        assertEquals("新功能上线", SystemMessageUtil.getSystemMessageBean(UtilSP.getLateTitle()).getTitle());

        // 较旧的回访消息不覆盖已保存的
        Parse2HomeInfoBean.parse(XCJsonParse.getJsonParseData(home("0", "旧消息", "1000")), new HomeBaseInfoBean());
        assertEquals("新功能上线", SystemMessageUtil.getSystemMessageBean(UtilSP.getLateTitle()).getTitle());
        assertTrue(DoctorCheckUtil.isCheckingOrAgain());
    }
}
