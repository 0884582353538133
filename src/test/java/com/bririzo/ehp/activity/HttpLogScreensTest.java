package com.bririzo.ehp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HttpLogScreensTest {

    @Test
    public void callsAreListedShownInDetailAndCleared() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"n\":1}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/chat/session_details";
        final boolean[] finished = {false};
        RequestParams params = new RequestParams();
        params.put("patientId", "30");
        XCHttpAsyn.postAsyn(false, RuntimeEnvironment.getApplication(), url, params, new XCHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                finished[0] = true;
            }
        });
        for (int i = 0; i < 500 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop(0);
        assertTrue(finished[0]);

        HttpListActivity list = Robolectric.buildActivity(HttpListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_http_list);
        assertEquals(1, lv.getAdapter().getCount());
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(url, ((TextView) row.findViewById(R.id.tv_url)).getText().toString());
        assertEquals("code: 0", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());

        Screen.tapItem(lv, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HttpDetailActivity.class.getName(), next.getComponent().getClassName());
        HttpDetailActivity detail = Robolectric.buildActivity(HttpDetailActivity.class, next).setup().get();
        assertEquals("url:" + url, ((TextView) detail.findViewById(R.id.tv_url)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_params)).getText().toString().contains("patientId=30"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_data)).getText().toString().contains("\"n\": 1"));

        // 清空列表
        Screen.tap(((TitleCommonLayout) list.findViewById(R.id.xc_id_model_titlebar)).getXc_id_titlebar_right2_layout());
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, new HttpBeanDb(list).queryAllByIdDesc().size());
    }
}
