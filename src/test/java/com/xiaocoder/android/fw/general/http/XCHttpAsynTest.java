package com.xiaocoder.android.fw.general.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.db.HttpBean;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = XCApplication.class)
public class XCHttpAsynTest {

    /** gson解析的model */
    public static class UserModel {
        String code;
        List<User> data;

        static class User {
            String name;
            int age;
        }
    }

    private HttpServer server;
    private String base;
    private String lastQuery;
    private String lastBody;
    private String lastContentType;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body;
            if (path.equals("/user")) {
                body = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"name\":\"张三\",\"age\":30}]}";
            } else if (path.equals("/fail")) {
                body = "{\"code\":\"30106\",\"msg\":\"验证码错误\",\"data\":[]}";
            } else {
                status = 500;
                body = "server error";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        XCApplication.base_sp.putString("doctorId", "d1");
        XCApplication.base_sp.putString("token", "tk");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** 跑主线程的looper直到onFinish */
    private static void waitFinish(boolean[] finished) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("request did not finish", finished[0]);
    }

    @Test
    public void getAndPostParseEnvelopeAndModelAndAreRecorded() throws Exception {
        for (final String type : new String[]{"get", "post", "json"}) {
            final boolean[] finished = {false};
            final XCHttpResponseHandler<UserModel> handler = new XCHttpResponseHandler<UserModel>(null, UserModel.class) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    finished[0] = true;
                }
            };
            RequestParams params = new RequestParams();
            params.put("patientId", "p1");
            if (type.equals("get")) {
                XCHttpAsyn.getAsyn(false, RuntimeEnvironment.getApplication(), base + "/user", params, handler);
            } else if (type.equals("post")) {
                XCHttpAsyn.postAsyn(false, RuntimeEnvironment.getApplication(), base + "/user", params, handler);
            } else {
                XCHttpAsyn.postAsync(false, true, RuntimeEnvironment.getApplication(), base + "/user", "{\"skuId\":\"s1\"}", handler);
            }
            waitFinish(finished);

            assertTrue(handler.result_boolean);
            assertEquals("0", handler.getCode());
            assertEquals("张三", handler.result_bean.getList("data").get(0).getString("name"));
            assertEquals(30, (int) handler.result_bean.getList("data").get(0).getInt("age"));
            assertEquals("张三", handler.mResultModel.data.get(0).name);
            if (type.equals("json")) {
                assertEquals("{\"skuId\":\"s1\"}", lastBody);
                assertTrue(lastContentType, lastContentType.startsWith("application/json"));
            } else {
                // 登录后的公共参数
                String sent = type.equals("get") ? lastQuery : lastBody;
                assertTrue(sent, sent.contains("patientId=p1") && sent.contains("doctorId=d1") && sent.contains("token=tk"));
            }

            HttpBean record = new HttpBeanDb(RuntimeEnvironment.getApplication()).queryAllByIdDesc().get(0);
            assertEquals(base + "/user", record.getUrl());
            assertEquals(type.equals("get") ? "get" : "post", record.getRequestType());
            assertEquals("0", record.getCode());
            assertTrue(record.getData().contains("张三"));
        }
    }

    @Test
    public void failureCodeAndHttpErrorReachTheirBranches() throws Exception {
        final boolean[] finished = {false};
        final boolean[] success = {false};
        XCHttpResponseHandler handler = new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                success[0] = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finished[0] = true;
            }
        };
        XCHttpAsyn.postAsyn(false, RuntimeEnvironment.getApplication(), base + "/fail", new RequestParams(), handler);
        waitFinish(finished);
        assertTrue(success[0]);
        assertFalse(handler.result_boolean);
        assertEquals("30106", handler.getCode());
        assertEquals("验证码错误", handler.getMsg());

        final boolean[] finished2 = {false};
        final int[] failStatus = {0};
        XCHttpResponseHandler handler2 = new XCHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                failStatus[0] = statusCode;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finished2[0] = true;
            }
        };
        XCHttpAsyn.getAsyn(false, RuntimeEnvironment.getApplication(), base + "/error", new RequestParams(), handler2);
        waitFinish(finished2);
        assertEquals(500, failStatus[0]);
        assertFalse(handler2.result_boolean);
        assertNull(handler2.getCode());
        assertEquals("500", new HttpBeanDb(RuntimeEnvironment.getApplication()).queryAllByIdDesc().get(0).getCode());
    }
}
