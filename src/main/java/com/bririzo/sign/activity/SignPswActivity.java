/*
 * Lets the user set a new electronic-signature password after proving control of the stored phone
 * number with an SMS code. Tapping the get-code button fetches the server time, then sends a
 * signed SMS request with it, and only a successful send starts the 60-second countdown that keeps
 * the button disabled. Confirm checks the inputs, RSA-encrypts the password with the stored public
 * key and posts it. On success it broadcasts SetSignPwdSuccessEvent, marks real-name status as "1"
 * and closes ApplySignActivity if that screen exists, then finishes.
 */
package com.bririzo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.sign.R;
import com.bririzo.sign.config.SignConfig;
import com.bririzo.sign.event.SetSignPwdSuccessEvent;
import com.bririzo.sign.utils.StringUtils;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilMd5;
import com.xiaocoder.android.fw.general.util.UtilRSA;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 重置电子签密码界面
 */

public class SignPswActivity extends XCBaseActivity {

    private TextView backTv;
    private TextView topShowTv;
    private TextView getVerifyCodeTv;
    private TextView tv_confirm;
    private EditText verifyCodeEt;
    private EditText passwdEt;
    private EditText ensurePasswdEt;
    /**
     * One Timer for the whole screen; stopTimer cancels it in onDestroy, after which it can take
     * no new tasks.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTask;
    /**
     * Seconds left on the countdown; reset to 60 each time startTimer runs.
     */
    private int mTime = 60;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SignPswActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_psw);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initWidgets() {

        backTv = (TextView)getViewById(R.id.backTv);
        topShowTv = (TextView)getViewById(R.id.topShowTv);
        getVerifyCodeTv = (TextView)getViewById(R.id.getVerifyCodeTv);
        tv_confirm = (TextView)getViewById(R.id.tv_confirm);
        verifyCodeEt = (EditText)getViewById(R.id.verifyCodeEt);
        passwdEt = (EditText)getViewById(R.id.passwdEt);
        ensurePasswdEt = (EditText)getViewById(R.id.ensurePasswdEt);
        // The stored phone is masked by StringUtils.encPhone for display only; requestVcode sends
        // the unmasked stored value.
        topShowTv.setText("您当前手机号为：" + StringUtils.encPhone(XCApplication.base_sp.getString("user_phone", "")));

    }

    @Override
    public void listeners() {
        backTv.setOnClickListener(v -> myFinish());

        getVerifyCodeTv.setOnClickListener(v -> getCurtentTime());

        tv_confirm.setOnClickListener(v -> {
            // Checks run in order (code, new password, confirmation, equality) and the first
            // failure shows a toast and stops; because input is trimmed, whitespace-only fields
            // count as empty.
            String code = verifyCodeEt.getText().toString().trim();
            verifyCodeEt.requestFocus();
            verifyCodeEt.requestFocusFromTouch();
            if (TextUtils.isEmpty(code)) {
                shortToast("请输入验证码");
                return;
            }

            String password = passwdEt.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                shortToast("请输入新密码");
                return;
            }

            String ensurePassword = ensurePasswdEt.getText().toString().trim();
            if (TextUtils.isEmpty(ensurePassword)) {
                shortToast("请确认密码");
                return;
            }

            // Compared after trimming, so " abc" and "abc" are equal and "abc" is what gets sent.
            if (!password.equals(ensurePassword)) {
                shortToast("两次输入的密码不一致");
                return;
            }

            setPassword(code, password);
        });
    }

    /**
     * 开始计时，可以重新获取验证码
     */
    private void startTimer() {
        getVerifyCodeTv.setEnabled(false);
        // Timer runs the task on its own thread, so each tick moves to the UI thread before
        // touching the button or mTime.
        mTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the tick at 0 ms shows 60s and leaves 59, the tick at 59 s shows
                        // 1s and leaves 0, and the tick at 60 s enables the button, shows the
                        // retry text and cancels the task.
                        if (mTime <= 0) {
                            getVerifyCodeTv.setEnabled(true);//是否启用控件，true表示可以点击，false表示不可点击
                            getVerifyCodeTv.setText("重新获取");
                            mTask.cancel();
                        } else {
                            getVerifyCodeTv.setText(mTime + "s后重新获取");
                        }
                        --mTime;
                    }
                });
            }
        };
        mTime = 60;
        mTimer.schedule(mTask, 0, 1000);//0毫秒后开始每1000毫秒执行一次
    }

    private void setPassword(String code, String password) {
        RequestParams params = new RequestParams();
        params.put("doctorId", XCApplication.base_sp.getString("doctorId", ""));
        // The password is RSA-encrypted with the public key kept in shared preferences.
        params.put("passwd", UtilRSA.encryByRSA(XCApplication.base_sp.getString("publicKey", ""), password));
        params.put("code", code);

        XCHttpAsyn.postAsyn(this, SignConfig.getUrl(SignConfig.set_password),params,new XCHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                if (result_boolean) {
                    // SignActivity subscribes to this event to mark the password as set and save
                    // the password sign type.
                    EventBus.getDefault().post(new SetSignPwdSuccessEvent());
                    shortToast("设置成功");
                    // When the apply screen is still open, real-name status is also set to "1" and
                    // that screen is closed.
                    if (XCApplication.isActivityExist(ApplySignActivity.class)) {
                        SignConfig.setRealnameStatus("1");
                        XCApplication.finishActivities(ApplySignActivity.class);
                    }
                    myFinish();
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
     * The server time fetched here becomes the t parameter and part of the signed string in
     * requestVcode.
     */
    private void getCurtentTime() {
        try {
            RequestParams params = new RequestParams();
            XCHttpAsyn.postAsyn(true, this, SignConfig.getUrl(SignConfig.get_time), params, new XCHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                    super.onSuccess(statusCode, headers, responseBytes);
                    if (result_boolean) {
                        // The first element of the response's data list is taken as the server
                        // time and cast to Long.
                        long time = (Long)((List) result_bean.get("data")).get(0);// 服务端时间
                        requestVcode(XCApplication.base_sp.getString("user_phone", ""), "7", time + "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestVcode(String phone, String actionType, String time) {
        // A blank stored phone stops here with a toast, before any SMS request.
        if (UtilString.isBlank(phone)) {
            shortToast("手机号不能为空！");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("phoneNum", phone);
        params.put("actionType", actionType);
        params.put("t", time);
        // The signed string joins actionType, phoneNum and t in that order, appends
        // SignConfig.SECRET_KEY, and is hashed with MD5.
        params.put("sign", UtilMd5.MD5Encode("actionType=" + actionType +
                "&phoneNum=" + phone + "&t=" + time + SignConfig.SECRET_KEY));
        XCHttpAsyn.postAsyn(this, SignConfig.getUrl(SignConfig.sendSms), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                if (result_boolean) {
                    // The countdown starts only after the server accepts the send, so a failed
                    // send leaves the button enabled.
                    startTimer();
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
     * Called from onDestroy so the countdown stops when the screen is destroyed.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.purge();//从任务队列中移除已取消的任务
            mTimer.cancel();//终止此计时器，丢弃所有当前已安排的任务
        }
    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }
}
