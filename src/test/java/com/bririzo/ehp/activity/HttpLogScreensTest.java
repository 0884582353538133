package com.bririzo.ehp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.backend.BackendJobTest;
import com.bririzo.ehp.backend.Store;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.db.HttpBeanDb;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 接口记录：一次调用（后台替身，设置文件的地址）列在接口列表里，点开看详情，清空 */
public class HttpLogScreensTest extends BackendJobTest {

    @Test
    public void callsAreListedShownInDetailAndCleared() throws Exception {
        Store.Doctor doctor = loggedIn("13800000031", "冯医生");
        String url = AppConfig.getHostUrl(AppConfig.user_detail);
        final boolean[] finished = {false};
        XCHttpAsyn.postAsyn(false, RuntimeEnvironment.getApplication(), url, new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                finished[0] = true;
            }
        });
        await("user_detail", () -> finished[0]);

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
        assertTrue(((TextView) detail.findViewById(R.id.tv_params)).getText().toString().contains("doctorId=" + doctor.id));
        assertTrue(((TextView) detail.findViewById(R.id.tv_data)).getText().toString().contains("冯医生"));

        // 清空列表
        Screen.tap(((TitleCommonLayout) list.findViewById(R.id.xc_id_model_titlebar)).getXc_id_titlebar_right2_layout());
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, new HttpBeanDb(list).queryAllByIdDesc().size());
    }
}
