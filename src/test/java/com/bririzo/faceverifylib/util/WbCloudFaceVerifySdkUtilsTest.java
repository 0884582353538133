package com.bririzo.faceverifylib.util;

import static org.junit.Assert.assertEquals;

import com.bririzo.ehp.parse.Parse2FaceInfo;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyLoginListener;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyResultListener;
import com.bririzo.faceverifylib.model.FaceInfo;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WbCloudFaceVerifySdkUtilsTest {

    private final List<String> events = new ArrayList<>();

    private void verify(String json) {
        FaceInfo info = new Parse2FaceInfo().parseJson(new FaceInfo(), XCJsonParse.getJsonParseData(json));
        WbCloudFaceVerifySdkUtils.getInstance().initSdk(RuntimeEnvironment.getApplication(), info,
                new WbCloudFaceVerifyLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        events.add("login");
                        WbCloudFaceVerifySdkUtils.getInstance().startWbFaceVerifySdk(RuntimeEnvironment.getApplication(),
                                new WbCloudFaceVerifyResultListener() {
                                    @Override
                                    public void onFinish(WbFaceVerifyResult result) {
                                        events.add("result " + result.isSuccess());
                                    }
                                });
                    }

                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        events.add("failed " + error.getDesc());
                    }
                });
    }

    @Test
    public void orderFromServerReachesResultListener() {
        verify("{\"code\":\"0\",\"data\":[{\"faceId\":\"f1\",\"agreementNo\":\"a1\",\"openApiNonce\":\"n1\","
                + "\"openApiUserId\":\"u1\",\"openApiSign\":\"s1\"}]}");
        assertEquals("[login, result true]", events.toString());
    }
}
