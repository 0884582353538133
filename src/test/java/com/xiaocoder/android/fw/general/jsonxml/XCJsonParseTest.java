package com.xiaocoder.android.fw.general.jsonxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bririzo.ehp.parse.Parse2HospitalBackupsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCJsonParseTest {

    @Test
    public void nestedObjectsAndListsReachTheParser() {
        XCJsonBean bean = XCJsonParse.getJsonParseData("{\"code\":\"0\",\"data\":[{\"doctorId\":\"d1\","
                + "\"idCard\":{\"number\":\"110\",\"urls\":[\"http://a/up.jpg\",\"http://a/down.jpg\"]},"
                + "\"qualificationCertificate\":{\"quaNumber\":\"Q9\",\"urls\":[\"http://a/q1.jpg\"]}}]}");
        Parse2HospitalBackupsBean backups = new Parse2HospitalBackupsBean();
        Parse2HospitalBackupsBean.ParseJson(bean.getList("data"), backups);

        assertEquals("d1", backups.getDoctorId());
        assertEquals("110", backups.getIdCardNum());
        assertEquals("http://a/down.jpg", backups.getIdCardDownUrl());
        assertEquals("Q9", backups.getQualificationNumber());
        assertEquals("http://a/q1.jpg", backups.getDoctorQuqlificationUp());
    }

    @Test
    public void valuesMissingNullAndNumbers() {
        XCJsonBean bean = XCJsonParse.getJsonParseData(
                "{\"time\":1700000000000,\"n\":7,\"s\":\"12\",\"nil\":null,\"flag\":true,\"ints\":[1,\"2\"],\"obj\":{\"a\":[{\"b\":1}]}}");
        // 整数都是Long（调用者把data里的时间转为Long）
        assertEquals(1700000000000L, bean.get("time"));
        assertEquals(7L, bean.get("n"));
        assertEquals(12, (int) bean.getInt("s"));
        assertEquals(5, (int) bean.getInt("missing", 5));
        assertEquals("", bean.getString("nil"));
        assertTrue(bean.containsKey("nil"));
        assertEquals("", bean.getString("missing"));
        assertTrue(bean.getBoolean("flag"));
        assertFalse(bean.getBoolean("missing"));
        assertEquals(2, (int) bean.getIntegerList("ints").get(1));
        assertTrue(bean.getList("missing").isEmpty());
        assertNull(bean.getModel("s"));

        // toJson后再解析得到同样的内容
        XCJsonBean again = XCJsonParse.getJsonParseData(bean.getModel("obj").toJson());
        assertEquals(1, (int) again.getList("a").get(0).getInt("b"));

        assertEquals(2, XCJsonParse.getJsonListParseData("[{\"a\":1},{\"a\":2}]").size());
        assertNull(XCJsonParse.getJsonParseData("not json"));
    }
}
