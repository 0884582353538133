/*
 * Shows the signed-in doctor's work card image, license number and one or two practising-license
 * images fetched from the server, and opens any tapped image in a full-screen viewer. initWidgets
 * binds the views and starts the POST right away. onSuccess parses the response into authDataInfo,
 * which onClick later reads, so taps made before a successful response do nothing. The second
 * license image is loaded and made visible only when the response carries at least two license
 * URLs.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.AuthDataInfo;
import com.bririzo.ehp.parse.Parse2AuthData;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class MyCertificatesActivity extends DBActivity {
    private ImageView iv_job;
    private ImageView iv_practising;
    private ImageView iv_practising2;
    private TextView tv_number;
    private TitleCommonLayout title_bar;
    private AuthDataInfo authDataInfo;

    public static void actionStart(Context context){
        Intent intent = new Intent(context,MyCertificatesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_certificates);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void initWidgets() {
        title_bar = getViewById(R.id.title_bar);
        iv_job = getViewById(R.id.iv_job);
        tv_number = getViewById(R.id.tv_number);
        iv_practising = getViewById(R.id.iv_practising);
        iv_practising2 = getViewById(R.id.iv_practising2);

        title_bar.setTitleCenter(true,"我的证件");
        // The request runs asynchronously, so the images and number fill in later, after
        // initWidgets has returned.
        getAuthData();
    }

    @Override
    public void listeners() {
        iv_job.setOnClickListener(this);
        iv_practising.setOnClickListener(this);
        iv_practising2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_job:
                // authDataInfo stays null until the first successful response, so taps before then
                // are ignored.
                if (authDataInfo != null){
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(authDataInfo.getEmcard());
                    ToJumpHelp.toJumpChatImageShowActivity(this, urls, 0);
                }
                break;
            case R.id.iv_practising:
                if (authDataInfo != null){
                    ArrayList<String> urls = new ArrayList<>();
                    // Sends only the first license URL as a one-item list, shown at position 0.
                    urls.add(authDataInfo.getMedicalLicense().getUrls().get(0));
                    ToJumpHelp.toJumpChatImageShowActivity(this, urls ,0);
                }
                break;
            case R.id.iv_practising2:
                if (authDataInfo != null){
                    ArrayList<String> urls = new ArrayList<>();
                    // Uses the second license URL, the same one onSuccess loads into
                    // iv_practising2.
                    urls.add(authDataInfo.getMedicalLicense().getUrls().get(1));
                    ToJumpHelp.toJumpChatImageShowActivity(this, urls ,0);
                }
                break;
        }
    }

    private void getAuthData() {
        // Posts an empty parameter set to the auth-data endpoint.
        XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl(AppConfig.user_authData), new RequestParams(), new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                super.onSuccess(code, headers, responseBody);
                // result_boolean and result_bean are handler fields filled in by super.onSuccess,
                // so that call must come first.
                if (result_boolean) {
                    authDataInfo = new AuthDataInfo();
                    new Parse2AuthData(authDataInfo).parseJson(result_bean);
                    // Concatenating with an empty string turns the license number into text,
                    // whatever its type.
                    tv_number.setText(""+authDataInfo.getMedicalLicense().getLicenseNumber());
                    XCApplication.displayImage(authDataInfo.getEmcard(),iv_job);
                    // With no license URLs it stops here, after the work card has already been
                    // loaded, and both license images stay as the layout left them.
                    if (CollectionUtil.isBlank(authDataInfo.getMedicalLicense().getUrls())) {
                        return;
                    }
                    XCApplication.displayImage(authDataInfo.getMedicalLicense().getUrls().get(0),iv_practising);
                    // A single URL leaves iv_practising2 untouched; two or more load index 1 and
                    // show the view.
                    if (authDataInfo.getMedicalLicense().getUrls().size() > 1) {
                        XCApplication.displayImage(authDataInfo.getMedicalLicense().getUrls().get(1),iv_practising2);
                        iv_practising2.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure; checkCode gets the server's code and
                // message only when a body was parsed.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(MyCertificatesActivity.this, getCode(), getMsg());
                }
            }
        });
    }
}
