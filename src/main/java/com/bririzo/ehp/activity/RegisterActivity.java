/*
 * Drives a doctor's sign-up screen: it collects phone number, SMS code, name and password, then
 * chains server calls that check the code, register, log in and load the patient list before
 * moving on. Each step starts the next one from its success callback, so the order is fixed:
 * public key (fetched only when none is cached), code check in nextStep, doctorRegister,
 * requestLoginPubKey, requestLogin, then requestPatientABC. Background threads hand control back
 * to the UI through handler messages, which open the next screen and finish this one. A separate
 * path fetches server time, signs an SMS request and runs a 60-second resend countdown. Shared
 * state lives in the fields holding the typed values, the agreement flag, the blocking dialog and
 * the timer.
 */
package com.bririzo.ehp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.parse.Parse2FaceInfo;
import com.bririzo.ehp.parse.Parse2PatientBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.ClearEditText;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyLoginListener;
import com.bririzo.faceverifylib.listener.WbCloudFaceVerifyResultListener;
import com.bririzo.faceverifylib.model.FaceInfo;
import com.bririzo.faceverifylib.util.WbCloudFaceVerifySdkUtils;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.xiaocoder.android.fw.general.dialog.XCSystemVDialog;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilMd5;
import com.xiaocoder.android.fw.general.util.UtilRSA;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Acts as the click listener for every view wired in listeners; onClick dispatches on the view id.
 */
public class RegisterActivity extends DBActivity implements View.OnClickListener {

    private ImageView sx_id_title_left;
    private TextView  sx_id_title_center;
    private ClearEditText sx_l_register_username_edit, et_vcode, sx_l_register_name_edit, sx_l_register_pw_edit;
    private Button           sx_l_register_button;
    private ImageView        sx_l_agreement_for_registration;
    private TextView         tv_show_tips, sx_l_agreement_for_registration_show, sx_l_agreement_for_privacy_protocol;
    private TextView         tv_get_vcode;
    private ImageView        iv_see_password;
    /**
     * Phone number, password and name as captured at the last register tap; handleFaceVerify reads
     * these fields, not method parameters, when it retries login.
     */
    private String           mUserName = "";
    private String           mPassword = "";
    private String           mDoctorName = "";
    /**
     * Agreement checkbox state. doctorRegister refuses to send while it is false, and because it
     * starts false the box always opens unchecked.
     */
    private boolean          mIsEnterRegistration = false;
    /**
     * Blocking progress dialog, made non-cancelable in initWidgets; shown through dialogShow or
     * directly in requestLoginPubKey and hidden through dismiss.
     */
    private Dialog           dialog;
    /**
     * Message codes for handler: CLOSE_DIALOG opens the personal data screen, DEVICE_OVER starts
     * the patient list request, PATIENT_REQUEST_ERRO falls back to the main screen.
     */
    private final int CLOSE_DIALOG    = 0;
    private final int DEVICE_OVER     = 1;
    private final int PATIENT_REQUEST_ERRO = 2;
    private XCJsonBean data;
    private ScrollView sv_body_content;
    /**
     * One Timer backs the SMS countdown; mTime holds the seconds left and is reset to 60 by
     * startTimer.
     */
    Timer mTimer;
    TimerTask mTask;
    int mTime = 60;
    int minLength;

    /**
     * Whether the password field currently shows plain text; flipped by the eye icon in onClick.
     */
    private boolean isShowPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views used right after super.onCreate are only assigned in initWidgets, so the
        // layout has to be in place before the base class runs.
        setContentView(R.layout.activity_register);
        super.onCreate(savedInstanceState);

        mTimer = new Timer();
        sx_id_title_center.setText("注册");
        sx_l_register_button.setText("注册");
        getViewById(R.id.pf_title_rl).setBackgroundColor(getResources().getColor(R.color.c_trans));
        getViewById(R.id.line).setVisibility(View.GONE);
        // The phone number passed in under the USERNAME extra prefills the phone field; with no
        // extra, setText receives null and the field stays empty.
        mUserName = getIntent().getStringExtra("USERNAME");
        sx_l_register_username_edit.setText(mUserName);
        sx_l_register_username_edit.setClearIconVisible(false);
        if (mIsEnterRegistration) {
            sx_l_agreement_for_registration.setImageResource(R.mipmap.ic_choice_01_checked);
        } else {
            sx_l_agreement_for_registration.setImageResource(R.mipmap.ic_choice_01_unchecked);
        }
    }

    @Override
    public void initWidgets() {
        sv_body_content = (ScrollView) getViewById(R.id.sv_body_content);
        sx_id_title_left = (ImageView) getViewById(R.id.sx_id_title_left);
        sx_id_title_center = (TextView) getViewById(R.id.sx_id_title_center);
        sx_l_register_username_edit = (ClearEditText) getViewById(R.id.sx_l_register_username_edit);
        sx_l_register_name_edit = (ClearEditText) getViewById(R.id.sx_l_register_name_edit);
        sx_l_register_pw_edit = (ClearEditText) getViewById(R.id.sx_l_register_pw_edit);
        sx_l_register_button = (Button) getViewById(R.id.sx_l_register_button);
        sx_l_agreement_for_registration = (ImageView) getViewById(R.id.sx_l_agreement_for_registration);
        sx_l_agreement_for_registration_show = (TextView) getViewById(R.id.sx_l_agreement_for_registration_show);
        sx_l_agreement_for_privacy_protocol = (TextView) getViewById(R.id.sx_l_agreement_for_privacy_protocol);
        tv_show_tips = (TextView) getViewById(R.id.tv_show_tips);
        // The user cannot cancel this dialog, so it stays up until dismiss is called from a
        // request callback or onDestroy.
        dialog = new XCSystemVDialog(this);
        dialog.setCancelable(false);
        et_vcode = (ClearEditText) getViewById(R.id.et_vcode);
        tv_get_vcode = (TextView) getViewById(R.id.tv_get_vcode);
        iv_see_password = (ImageView) getViewById(R.id.iv_see_password);
    }

    @Override
    public void listeners() {
        tv_get_vcode.setOnClickListener(this);
        sx_id_title_left.setOnClickListener(this);
        sx_l_register_button.setOnClickListener(this);
        sx_l_agreement_for_registration.setOnClickListener(this);
        sx_l_agreement_for_registration_show.setOnClickListener(this);
        sx_l_agreement_for_privacy_protocol.setOnClickListener(this);
        iv_see_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_vcode:
                // Only the phone field is read here; its blank check happens later in
                // requestVcode, after the server time request has already returned.
                getCurtentTime(sx_l_register_username_edit.getText().toString().trim());
                break;
            case R.id.sx_id_title_left:
                finish();
                break;
            case R.id.sx_l_register_button:
                //注册按钮
                mUserName = sx_l_register_username_edit.getText().toString().trim();
                mPassword = sx_l_register_pw_edit.getText().toString().trim();
                mDoctorName = sx_l_register_name_edit.getText().toString().trim();
                String publicKey = UtilSP.getPublicKey();
                // Without a cached RSA key, requestPubKey fetches and caches one and then calls
                // nextStep itself; otherwise the cached key goes straight to nextStep. In both
                // paths the SMS code is read from its field when nextStep is called.
                if (TextUtils.isEmpty(publicKey)) {
                    requestPubKey(true, mUserName, mPassword);
                } else {
                    nextStep(mUserName, mPassword, publicKey, et_vcode.getText().toString().trim(),
                            AppConfig.getHostUrl(AppConfig.login_validateRegist));
                }
                break;
            case R.id.sx_l_agreement_for_registration:
                //同意条款
                mIsEnterRegistration = !mIsEnterRegistration;
                if (mIsEnterRegistration) {
                    sx_l_agreement_for_registration.setImageResource(R.mipmap.ic_choice_01_checked);
                } else {
                    sx_l_agreement_for_registration.setImageResource(R.mipmap.ic_choice_01_unchecked);
                }
                break;
            case R.id.sx_l_agreement_for_registration_show:
                //注册协议
                WebviewBean webBeanSev = new WebviewBean(
                        AppConfig.getH5Url(AppConfig.doctor_service_contract));
                webBeanSev.title = "注册协议";
                myStartActivity(WebViewActivity.newIntent(this, webBeanSev));
                break;
            case R.id.sx_l_agreement_for_privacy_protocol:
                //隐私政策
                WebviewBean webBeanPri = new WebviewBean(
                        AppConfig.getH5Url(AppConfig.doctor_private_publicy));
                webBeanPri.title = "隐私政策";
                myStartActivity(WebViewActivity.newIntent(this, webBeanPri));
                break;
            case R.id.iv_see_password:
                // Switches between plain and masked password text and swaps the eye icon to match
                // the new state.
                if (!isShowPassword) {
                    iv_see_password.setImageResource(R.mipmap.ic_psw_available);
                    sx_l_register_pw_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    iv_see_password.setImageResource(R.mipmap.ic_psw_invisible);
                    sx_l_register_pw_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                isShowPassword = !isShowPassword;
                // Moves the cursor back to the end of the text after the transformation method
                // changes.
                sx_l_register_pw_edit.setSelection(sx_l_register_pw_edit.getText().toString().length());
                break;
            default:
                break;
        }
    }

    /**
     * Last step before the account exists. Despite the parameter names, username carries the
     * doctor's name and mUserName the phone number. Checks run in order phone, agreement, then
     * name, each stopping with a toast; the name has every space removed, so "A B" is sent as "AB"
     * and a name of only spaces counts as empty. The password goes out RSA-encrypted with the
     * given key, and on success the new account is logged in through requestLoginPubKey.
     */
    private void doctorRegister(final String username, final String mUserName, final String mPassword,
            String publicKey) {
        if (UtilString.isBlank(mUserName)) {
            shortToast("请输入手机号");
            return;
        }
        if (!mIsEnterRegistration) {
            shortToast("请同意《示例平台医生端注册协议》后，再尝试。");
            return;
        }
        String mUserNameTrim = username.replaceAll(" ", "");
        if (TextUtils.isEmpty(mUserNameTrim)) {
            shortToast("请输入姓名");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phoneNum", mUserName);
        params.put("password", UtilRSA.encryByRSA(publicKey, mPassword));
        params.put("regSource", 0);
        params.put("inviterCode", "");
        params.put("name", mUserNameTrim);
        // Registration request; only a success flag continues the chain into login.
        XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl(AppConfig.login_regist), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, byte[] arg2) {
                        super.onSuccess(code, headers, arg2);
                        printi("regdev", "arg2===regist======>" + new String(arg2));
                        if (result_boolean) {
                            requestLoginPubKey(mUserName, mPassword);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // When a reply was parsed and checkCode returns false, the server message
                        // is shown inline in red in tv_show_tips.
                        if (result_bean != null && !GeneralReqExceptionProcess
                                .checkCode(RegisterActivity.this, getCode(), getMsg())) {
                            tv_show_tips.setText(getMsg());
                            tv_show_tips.setTextColor(getResources().getColor(R.color.c_d70c19));
                        }
                    }
                });
    }

    /**
     * Validates phone and password locally (not blank, phone format) and then asks the server for
     * a login key pair for that phone. Validation failures only toast, before the dialog is shown.
     * The dialog stays up on success because requestLogin continues; a failed flag, an empty data
     * list or a network failure dismisses it here.
     */
    private void requestLoginPubKey(String mUserName, String mPassword) {
        if (UtilString.isBlank(mUserName)) {
            shortToast("请输入手机号");
            return;
        }
        if (UtilString.isBlank(mPassword)) {
            shortToast("请输入密码");
            return;
        }
        if (!UtilString.isPhoneNum(mUserName)) {
            shortToast("手机号格式不对，请重新输入");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phoneNum", mUserName);
        try {
            // Wrapped so an exception from show is only logged and the request still goes out.
            if (dialog != null && !isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl(AppConfig.login_genLoginKey), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, byte[] arg2) {
                        super.onSuccess(code, headers, arg2);
                        if (result_boolean) {
                            // Only the first entry of data is used for loginKey and loginId.
                            List<XCJsonBean> result = result_bean.getList("data");
                            if (result.size() > 0) {
                                String loginKey = result.get(0).getString("loginKey");
                                String loginId = result.get(0).getString("loginId");
                                requestLogin(loginId, mUserName, mPassword, loginKey);
                                return;
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(RegisterActivity.this, getCode(), getMsg());
                        }
                    }
                });
    }

    /**
     * Logs in with the key pair from requestLoginPubKey, the password encrypted again with the
     * cached public key, and this device's id. On success it writes the session (user id, token,
     * phone, login flag, first-login flag, auth status) to UtilSP first, because the cleanup
     * thread and requestPatientABC both read UtilSP.getUserId afterwards.
     */
    public void requestLogin(String loginId, String mUserName, String mPassword, String loginKey) {
        RequestParams params = new RequestParams();
        params.put("loginId", loginId);
        params.put("loginKey", loginKey);
        params.put("password", UtilRSA.encryByRSA(UtilSP.getPublicKey(), mPassword));
        params.put("deviceSN", GlobalConfigSP.getDeviceId(this));
        XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl(AppConfig.login_login), params,
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {
                            List<XCJsonBean> data = result_bean.getList("data");
                            if (data != null && data.size() > 0) {
                                UtilSP.putUserId(data.get(0).getString("doctorId"));
                                UtilSP.putUserToken(data.get(0).getString("token"));
                                UtilSP.setUserPhone(mUserName);
                                UtilSP.putLogin(true);
                                UtilSP.setFirstFlag(data.get(0).getString("firstFlag"));
                                UtilSP.setInitNotice("InitNoticeNO");
                                UtilSP.setAuthStatus(data.get(0).getString("status"));
                                dShortToast(data.get(0).getString("doctorId") + "---登录成功，doctorId");
                                // deviceFlag为0时先清空本地聊天记录，再获取患者列表
                                String deviceFlag = UtilString.isBlank(data.get(0).getString("deviceFlag")) ? "1"
                                        : data.get(0).getString("deviceFlag");
                                if ("0".equals(deviceFlag)) {
                                    // Cleanup touches the chat databases, so it runs off the UI
                                    // thread and reports back through handler. Clearing the cached
                                    // patient-list MD5 makes requestPatientABC rewrite the chat
                                    // list even when the server returns the same body as before.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //删除本地聊天记录列表
                                            GlobalConfigSP.putMD5PatientListJson("");
                                            String userId = UtilSP.getUserId();
                                            ArrayList<ChatListModel> modelList;
                                            modelList = ChatListDB.getInstance(RegisterActivity.this, userId)
                                                    .getAllRecord();
                                            int size = modelList.size();
                                            ChatModelDb chatModelDb;
                                            String patientId;
                                            // Each chat list entry with a patient id has its own
                                            // detail database, named from user id and patient id,
                                            // which is emptied before the list records themselves
                                            // are removed.
                                            for (int i = 0; i < size; i++) {
                                                patientId = modelList.get(i).getUserPatient().getPatientId();
                                                if (!TextUtils.isEmpty(patientId)) {
                                                    chatModelDb = ChatModelDb.getInstance(getApplicationContext(),
                                                            UtilSP.getIMDetailDbName(userId, patientId));
                                                    chatModelDb.deleteAll();
                                                }
                                            }
                                            ChatListDB.getInstance(RegisterActivity.this, userId).removeAllRecord();
                                            UtilSP.setSystemMessage("");
                                            UtilSP.setLateTitle("");
                                            UtilSP.setNoticeDot(false);
                                            handler.sendEmptyMessage(DEVICE_OVER);
                                        }
                                    }).start();
                                } else {
                                    // Without cleanup the flow goes straight to the patient list
                                    // request, still through the handler.
                                    handler.sendEmptyMessage(DEVICE_OVER);
                                }
                                // Returning keeps the dialog up; the patient list step dismisses
                                // it later.
                                return;
                            }
                        } else {
                            //这里判断人脸识别信息，并拉起人脸识别界面
                            if (Integer.valueOf(getCode()) == 13060108) {
                                handleFaceVerify(result_bean);
                            }
                        }
                        // Reached after a failed flag or a success with an empty data list.
                        dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(RegisterActivity.this, getCode(), getMsg());
                        }
                    }
                });

    }

    /**
     * Fetches the server's RSA public key and caches it with UtilSP.putPublicKey, so later
     * register taps skip this request. With needRequest true it continues into nextStep with the
     * key just received; with false it only caches the key.
     */
    private synchronized void requestPubKey(final boolean needRequest, final String mUserName, final String
                                                    mPassword) {
        XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl(AppConfig.login_getPublicKey),
                new RequestParams(), new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int code, Header[] headers, byte[] arg2) {
                        super.onSuccess(code, headers, arg2);
                        printi("regdev", "arg2===regist======>" + new String(arg2));
                        if (result_boolean) {
                            // Only the first entry's publicKey is read; an empty list leaves the
                            // cache unchanged and the chain stops.
                            List<XCJsonBean> result = result_bean.getList("data");
                            if (result.size() > 0) {
                                printi("regdev", "PublicKey==============>" + result.get(0).getString("publicKey"));
                                String publicKey = result.get(0).getString("publicKey");
                                UtilSP.putPublicKey(publicKey);
                                if (needRequest) {
                                    nextStep(mUserName, mPassword, publicKey, et_vcode.getText().toString().trim(),
                                            AppConfig.getHostUrl(AppConfig.login_validateRegist));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(RegisterActivity.this, getCode(), getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the doctor's patient list and mirrors it into the local chat list database. The MD5 of
     * the raw response body is compared with the one stored last time: an equal hash skips parsing
     * and inserting, a different one parses with Parse2PatientBean, stores the new hash, inserts
     * all entries and saves the count. Either way the thread then sends CLOSE_DIALOG; a failed
     * flag, a null bean or a network error sends PATIENT_REQUEST_ERRO instead.
     */
    public void requestPatientABC() {
        XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl(AppConfig.patient_my),
                new RequestParams(), new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                        super.onSuccess(arg0, arg1, responseBody);
                        if (result_boolean && result_bean != null) {
                            // Hashing, parsing and database writes run on a worker thread; the
                            // handler brings the result back to the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String json = GlobalConfigSP.getMD5PatientListJson();
                                    //转MD5
                                    String md5 = UtilMd5.MD5Encode(new String(responseBody));
                                    if (!md5.equals(json)) {
                                        ArrayList arrayList = new ArrayList<>();
                                        Parse2PatientBean.parse(arrayList, result_bean);
                                        GlobalConfigSP.putMD5PatientListJson(md5);
                                        ChatListDB.getInstance(RegisterActivity.this, UtilSP.getUserId())
                                                .insertAllChatInfo(arrayList);
                                        UtilSP.setPatientSum("" + arrayList.size());
                                    }
                                    handler.sendEmptyMessage(CLOSE_DIALOG);
                                }
                            }).start();
                            return;
                        }
                        handler.sendEmptyMessage(PATIENT_REQUEST_ERRO);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        handler.sendEmptyMessage(PATIENT_REQUEST_ERRO);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The dialog is dismissed here when the response has been handled,
                        // independent of the worker thread above.
                        dismiss();
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(RegisterActivity.this, getCode(), getMsg());
                        }
                    }
                });
    }

    /**
     * Builds a FaceInfo from the login response, signs into the face verification SDK with it and,
     * on success, launches the face check. Whatever result the check returns, the dialog is closed
     * and login restarts from requestLoginPubKey with the phone and password fields saved at the
     * last register tap. An SDK sign-in failure shows the SDK's error text and stops the flow.
     */
    private void handleFaceVerify(XCJsonBean data) {
        dialogShow();
        FaceInfo info = new FaceInfo();
        Parse2FaceInfo parse2FaceInfo = new Parse2FaceInfo();
        parse2FaceInfo.parseJson(info, data);
        WbCloudFaceVerifySdkUtils.getInstance().initSdk(this, info, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                WbCloudFaceVerifySdkUtils.getInstance().startWbFaceVerifySdk(RegisterActivity.this, new
                        WbCloudFaceVerifyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult result) {
                                dismiss();
                                requestLoginPubKey(mUserName, mPassword);
                            }
                        });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                shortToast(error.getDesc());
                dismiss();
            }
        });
    }

    /**
     * Shows the dialog only while the activity is not finishing; any exception from show is caught
     * and logged.
     */
    public void dialogShow() {
        try {
            if (dialog != null && !isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when the dialog is already hidden, so callbacks can call it more than once.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Gets the server's current time from /time.jsp and passes it as the t value to requestVcode
     * with action type "1". The timestamp is the first Long in data. The try only covers issuing
     * the request, not the callback that runs later.
     */
    private void getCurtentTime(final String phoneNum) {
        try {
            RequestParams params = new RequestParams();
            XCHttpAsyn.postAsyn(false, this, AppConfig.getHostUrl("/time.jsp"), params, new
                    XCHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            super.onSuccess(statusCode, headers, responseBody);
                            if (result_boolean) {
                                List<Long> list = (List<Long>) result_bean.get("data");
                                long time = list.get(0);
                                requestVcode(phoneNum, "1", time + "");
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an SMS code for the phone number. The request is signed: sign is the MD5 of the
     * parameters joined in the fixed order actionType, phoneNum, t, with AppConfig.SECRET_KEY
     * appended. For example, action type 1, phone 12345678901 and t 12345 hash
     * "actionType=1&phoneNum=12345678901&t=12345" followed by the key; changing any value or the
     * order of the pieces changes the sign.
     */
    private void requestVcode(String phoneNum, String actionType, String t) {
        if (UtilString.isBlank(phoneNum)) {
            shortToast("手机号不能为空！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phoneNum", phoneNum);
        params.put("actionType", actionType);
        params.put("t", t);
        String pwdInfo = "actionType=" + actionType
                + "&phoneNum=" + phoneNum
                + "&t=" + t + AppConfig.SECRET_KEY;
        String sign = UtilMd5.MD5Encode(pwdInfo);
        params.put("sign", sign);
        XCHttpAsyn.postAsyn(this, AppConfig.getHostUrl(AppConfig.sendSms), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] arg2) {
                super.onSuccess(code, headers, arg2);
                printi("regdev", "arg2=========>" + new String(arg2));
                if (result_boolean) {
                    // The countdown starts only after the server accepts the request.
                    startTimer();//开启倒计时
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Code 30106 skips the general checkCode handling; any other parsed reply goes
                // through it.
                if (result_bean != null && "30106".equals(getCode())) {
                    return;
                }
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(RegisterActivity.this, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * Disables the resend button and ticks once a second starting immediately, updating the label
     * on the UI thread. With mTime reset to 60, the first tick shows 60, the next 59, and so on;
     * the tick that finds 0, about 60 seconds after the start, re-enables the button, sets the
     * resend text and cancels the task.
     */
    private void startTimer() {
        tv_get_vcode.setEnabled(false);
        mTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTime <= 0) {
                            tv_get_vcode.setEnabled(true);
                            tv_get_vcode.setText("重新获取");
                            tv_get_vcode.setTextColor(getResources().getColor(R.color.c_395998));
                            mTask.cancel();
                        } else {
                            tv_get_vcode.setText(mTime + "s后重新获取");
                            tv_get_vcode.setTextColor(getResources().getColor(R.color.c_7f848d));
                        }
                        mTime--;
                    }
                });
            }
        };
        // Reset before scheduling so a new request after the countdown ends counts down from 60
        // again.
        mTime = 60;
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Cancels the shared Timer so no more ticks touch the views after onDestroy; purge first drops
     * any cancelled tasks from its queue.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
        }
    }

    /**
     * Bound to the main looper so messages sent from the worker threads in requestLogin and
     * requestPatientABC run their UI work and activity starts on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE_DIALOG:
                    // Sets the static TO_ACTIVITY value and opens the personal data screen with
                    // extras marking it as reached from registration, then closes this screen.
                    HospitalBackupsBeanSP.TO_ACTIVITY = "home";
                    Intent intent = new Intent(RegisterActivity.this, PersonalDataActivity.class);
                    intent.putExtra("fromPage", "form_register");
                    intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, true);
                    myStartActivity(intent);
                    finish();
                    break;
                case DEVICE_OVER:
                    requestPatientABC();
                    break;
                case PATIENT_REQUEST_ERRO:
                    // Patient list failure: closes the dialog and opens the main screen with
                    // extras marking the failed patient request, then finishes.
                    dismiss();
                    Intent tomain = new Intent(RegisterActivity.this, MainActivity.class);
                    tomain.putExtra("fromPage", "fromLogin");
                    tomain.putExtra("patient_request", "patient_request_erro");
                    myStartActivity(tomain);
                    finish();
                default:
                    break;
            }
        }
    };

    /**
     * Checks the phone number and SMS code against url, which both call sites set to the
     * validateRegist endpoint. On success it registers with the name stored in mDoctorName plus
     * the given phone, password and key; a rejected code or failed request ends the chain here,
     * with checkCode handling any parsed reply.
     */
    private void nextStep(final String mUserName, final String mPassword, final String publicKey,
                          final String verifyCode, final String url) {
        RequestParams params = new RequestParams();
        params.put("phoneNum", mUserName);
        params.put("verifyCode", verifyCode);
        XCHttpAsyn.postAsyn(false, this, url, params, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, byte[] arg2) {
                super.onSuccess(code, headers, arg2);
                if (result_boolean) {
                    //注册
                    doctorRegister(mDoctorName, mUserName, mPassword, publicKey);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(RegisterActivity.this, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * Results from activities started here are not handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNetRefresh() {

    }

    /**
     * Stops the countdown and hides the dialog so neither outlives this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        dismiss();
    }
}
