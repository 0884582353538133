package com.bririzo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.sign.R;
import com.bririzo.sign.config.SignConfig;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Confirms a signing application. It shows the stored phone number, loads the ID card images and
 * number, and checks a verification code. When the service name is "3", the real-name section is
 * hidden and confirm goes straight to SignPswActivity.
 */
public class ApplySignActivity extends XCBaseActivity {

    private Timer    mTimer;

    private TimerTask mTask;

    private int      mTime;

    private ImageView iv_back;

    private TextView tv_confirm;
    private TextView tv_name;
    private TextView tv_idcard;
    private TextView tv_request_code;
    private TextView tv_phone;

    private ImageView iv_id_card01;
    private ImageView iv_id_card02;

    private EditText et_code;

    private LinearLayout ll_realname;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, ApplySignActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_sign);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {

        et_code = (EditText) getViewById(R.id.et_code);

        iv_back = (ImageView) getViewById(R.id.iv_back);
        tv_confirm = (TextView) getViewById(R.id.tv_confirm);
        tv_request_code = (TextView) getViewById(R.id.tv_request_code);
        tv_phone = (TextView) getViewById(R.id.tv_phone);

        iv_id_card01 = (ImageView) getViewById(R.id.iv_id_card01);
        iv_id_card02 = (ImageView) getViewById(R.id.iv_id_card02);

        tv_idcard = (TextView) getViewById(R.id.tv_idcard);
        tv_name = (TextView) getViewById(R.id.tv_name);
        ll_realname = (LinearLayout) getViewById(R.id.ll_realname);

        tv_phone.setText("手机号码：" + SignConfig.getUserPhone());
        // One Timer serves the whole activity. Each countdown schedules a new task on it, and the
        // Timer is cancelled only in onDestroy.
        mTimer = new Timer();
        if ("3".equals(SignConfig.getSeviceName())) {
            ll_realname.setVisibility(View.GONE);
            tv_confirm.setText("确认申请");
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignPswActivity.launch(ApplySignActivity.this);
                }
            });
        }

        else {
            ll_realname.setVisibility(View.VISIBLE);
            // Only in this branch does confirm reach onClick and so requestCheck.
            tv_confirm.setOnClickListener(this);
        }
        requestBackupsData();

    }

    @Override
    public void listeners() {
        tv_request_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            requestCheck();
        } else if (id == R.id.tv_request_code) {
            requestVcode();
        } else if (id == R.id.iv_back) {
            myFinish();
        }
    }

    /**
     * 获取验证码
     */
    private void requestVcode(){
        RequestParams params = new RequestParams();

        XCHttpAsyn.postAsyn(ApplySignActivity.this, SignConfig.getUrl(SignConfig.realname_code), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                        super.onSuccess(statusCode, headers, content);
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button clickable.
                        if (result_boolean) {
                            startTimer();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The message is shown in onFinish, so failures that never reach onSuccess
                        // with a true result still show it.
                        if (!result_boolean) {
                            XCApplication.base_log.longToast(getMsg());
                        }
                    }
                });
    }

    /**
     * 校验验证码
     */
    private void requestCheck(){

        // Empty or whitespace-only codes are rejected here without sending a request.
        if (TextUtils.isEmpty(et_code.getText().toString().trim())){
            shortToast("请输入验证码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("code", et_code.getText().toString().trim());
        XCHttpAsyn.postAsyn(ApplySignActivity.this, SignConfig.getUrl(SignConfig.realname_check), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                        super.onSuccess(statusCode, headers, content);
                        if (result_boolean) {
                            // Records the user locally as real-name verified before closing.
                            SignConfig.setRealnameStatus("1");//已实名认证
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!result_boolean) {
                            XCApplication.base_log.longToast(getMsg());
                        }
                    }
                });

    }

    /**
     * Disables the code button and counts down once per second on the UI thread. The text goes
     * from 60s to 1s. On the 61st run mTime is 0, so the button is re-enabled and the task cancels
     * itself. mTime ends at -1.
     */
    private void startTimer() {
        tv_request_code.setEnabled(false);
        mTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTime <= 0) {
                            tv_request_code.setEnabled(true);
                            tv_request_code.setText("重新获取");
                            // This stops only this task. The shared Timer can still schedule the
                            // next countdown.
                            mTask.cancel();
                        }
                        else {
                            tv_request_code.setText(mTime + "s" + "后重新获取");
                        }
                        mTime--;
                    }
                });
            }
        };

        // Set before scheduling, because the first run has no delay.
        mTime = 60;
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Fills the ID card preview from the first entry of "data". It returns without a message on an
     * empty list or a missing idCard. Both images are shown only when at least two urls exist;
     * name and number are set either way.
     */
    private void requestBackupsData() {

        RequestParams params = new RequestParams();
        XCHttpAsyn.postAsyn(true, ApplySignActivity.this, SignConfig.getUrl(SignConfig.backups_detail), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
                        super.onSuccess(statusCode, headers, content);
                        if (result_boolean) {
                            List<XCJsonBean> list = result_bean.getList("data");
                            if (list.isEmpty()) {
                                return;
                            }
                            XCJsonBean xcJsonBean = list.get(0);
                            XCJsonBean idCardBean = xcJsonBean.getModel("idCard");
                            if (idCardBean == null) {
                                return;
                            }

                            List<String> urls = idCardBean.getStringList("urls");
                            if (urls.size() >= 2) {
                                XCApplication.base_imageloader.displayImage(urls.get(0), iv_id_card01);
                                XCApplication.base_imageloader.displayImage(urls.get(1), iv_id_card02);

                            }

                            tv_name.setText(SignConfig.getName());
                            tv_idcard.setText(idCardBean.getString("number"));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!result_boolean) {
                            XCApplication.base_log.longToast(getMsg());
                        }
                    }
                });
    }

    private void stopTimer() {
        if (mTimer != null) {
            // After cancel the Timer accepts no new tasks, so this is only for teardown.
            mTimer.purge();
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no queued task updates views of a destroyed activity.
        stopTimer();
    }

    @Override
    public void onNetRefresh() {

    }
}
