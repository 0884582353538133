package cn.org.bjca.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.activity.CertActivity;
import cn.org.bjca.sdk.core.inner.activity.StampActivity;
import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.inner.bean.DataBean;
import cn.org.bjca.sdk.core.inner.model.StampModel;
import cn.org.bjca.sdk.core.utils.ResUtil;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    @Before
    public void setUp() throws Exception {
        SdkStatics.reset();
    }

    @Test
    public void certScreenShowsTheCertificateDetails() {
        DataBean data = new Gson().fromJson("{\"name\":\"张医生\",\"sex\":\"男\",\"idTypeDes\":\"身份证\","
                + "\"unit\":\"互联网医院\",\"startTime\":\"2026-01-01\",\"endTime\":\"2027-01-01\"}", DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertActivity.class)
                .putExtra("certBean", new CertBean(data));
        CertActivity activity = Robolectric.buildActivity(CertActivity.class, intent).setup().get();
        TextView name = activity.findViewById(ResUtil.getId(activity, "mo_ywx_module_id_tv_name"));
        TextView end = activity.findViewById(ResUtil.getId(activity, "mo_ywx_module_id_tv_time_end"));
        assertEquals("姓名：张医生", name.getText().toString());
        assertEquals("失效时间：2027-01-01", end.getText().toString());
    }

    @Test
    public void stampScreenLoadsTheDrawingPageAndBackCancels() {
        final List<String> results = new ArrayList<>();
        StampModel.getInstance().setListener(results::add);
        StampActivity activity = Robolectric.buildActivity(StampActivity.class).setup().get();
        WebView web = activity.findViewById(ResUtil.getId(activity, "mo_module_ywq_id_stamp_web"));
        assertEquals("file:///android_asset/ywxStamp/stamp_draw.html", shadowOf(web).getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(results.get(0).contains("\"status\":\"3000\""));
    }
}
