package com.xiaocoder.android.fw.general.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bririzo.ehp.backend.BackendJobTest;
import com.bririzo.ehp.backend.EhpBackend;
import com.bririzo.ehp.util.AppConfig;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.db.HttpBean;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;

import org.apache.http.Header;
import org.junit.Test;

import java.util.List;

/** 请求、信封的解析、登录后的公共参数和记录，对着设置文件指向的后台替身 */
public class XCHttpAsynTest extends BackendJobTest {

    /** gson解析的model */
    public static class UserModel {
        String code;
        List<User> data;

        static class User {
            String name;
        }
    }

    @Test
    public void getAndPostParseEnvelopeAndModelAndAreRecorded() throws Exception {
        loggedIn("13800000009", "钱医生"); // doctorId、token 由 base_sp 带上，替身每个医生接口都查
        String url = AppConfig.getHostUrl(AppConfig.user_detail);
        for (final String type : new String[]{"get", "post"}) {
            final boolean[] finished = {false};
            final XCHttpResponseHandler<UserModel> handler = new XCHttpResponseHandler<UserModel>(null, UserModel.class) {
                @Override
                public void onFinish() {
                    super.onFinish();
                    finished[0] = true;
                }
            };
            if (type.equals("get")) {
                XCHttpAsyn.getAsyn(false, RuntimeEnvironment.getApplication(), url, new RequestParams(), handler);
            } else {
                XCHttpAsyn.postAsyn(false, RuntimeEnvironment.getApplication(), url, new RequestParams(), handler);
            }
            await(type + " finished", () -> finished[0]);

            assertTrue(handler.result_boolean);
            assertEquals("0", handler.getCode());
            assertEquals("钱医生", handler.result_bean.getList("data").get(0).getString("name"));
            assertEquals("钱医生", handler.mResultModel.data.get(0).name);

            HttpBean record = new HttpBeanDb(RuntimeEnvironment.getApplication()).queryAllByIdDesc().get(0);
            assertEquals(url, record.getUrl());
            assertEquals(type, record.getRequestType());
            assertEquals("0", record.getCode());
            assertTrue(record.getData().contains("钱医生"));
        }
    }

    @Test
    public void failureCodeAndHttpErrorReachTheirBranches() throws Exception {
        XCApplication.base_sp.putString("doctorId", "nobody");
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
        XCHttpAsyn.postAsyn(false, RuntimeEnvironment.getApplication(), AppConfig.getHostUrl(AppConfig.user_detail), new RequestParams(), handler);
        await("refused", () -> finished[0]);
        assertTrue(success[0]);
        assertFalse(handler.result_boolean);
        assertEquals(String.valueOf(EhpBackend.NOT_LOGGED_IN), handler.getCode());
        assertEquals("登录已失效，请重新登录", handler.getMsg());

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
        XCHttpAsyn.getAsyn(false, RuntimeEnvironment.getApplication(), AppConfig.getHostUrl("/no/such/call"), new RequestParams(), handler2);
        await("http error", () -> finished2[0]);
        assertEquals(404, failStatus[0]);
        assertFalse(handler2.result_boolean);
        assertNull(handler2.getCode());
        assertEquals("网络连接失败，请检查网络", handler2.getMsg()); // the first commit toasts it: a null toast text fails
        assertEquals("404", new HttpBeanDb(RuntimeEnvironment.getApplication()).queryAllByIdDesc().get(0).getCode());
    }
}
