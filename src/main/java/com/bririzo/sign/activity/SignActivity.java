/*
 * Shows and edits the doctor's electronic-signature settings for one of three modes read from
 * SignConfig. Mode 1 uses a local certificate with password or fingerprint signing and a keep-PIN
 * switch, mode 2 loads its sign types from the server, and mode 3 only tracks real-name status.
 * initWidgets picks the mode and fills the sign-type dialog, and onResume redraws the state text
 * and which rows are visible. Dialog choices are either stored locally or sent through
 * saveSignType. The password flag loaded in onCreate decides whether picking the password type
 * saves it at once or first opens SignPswActivity, whose success event is handled in
 * setSignPasswordSuccess.
 */
package com.bririzo.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.sign.R;
import com.bririzo.sign.bean.GetPasswordStatusBean;
import com.bririzo.sign.bean.SignTypeListBean;
import com.bririzo.sign.config.SignConfig;
import com.bririzo.sign.event.SetSignPwdSuccessEvent;
import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.bririzo.sign.view.ScrollListDialog;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.view.XCSwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 电子签名界面
 */

public class SignActivity extends XCBaseActivity {

    private TextView tv_sign_state;
    private LinearLayout ll_change_passwd;
    private LinearLayout ll_showCert;
    private LinearLayout ll_sign_type;
    private TextView tv_sign_type;
    private XCSwitchButton switch_button_keep;
    private ImageView iv_back;
    //1：CA  2：电子签  3：实名认证
    private int type = 1;

    /**
     * Server sign types in server order; entry i matches strings[i] and dialog position i, which
     * onConfirm relies on when it indexes this list by position.
     */
    private List<SignTypeListBean.DataBean> signList = new ArrayList<>();
    private ScrollListDialog signTypeDialog;
    /**
     * Labels shown by the dialog: two fixed entries (password, fingerprint) in mode 1, or the
     * names taken from signList in mode 2.
     */
    private List<String> strings;
    /**
     * Set once getSignType succeeds so onResume stops refetching; setSignPasswordSuccess clears it
     * so the list is reloaded on the next resume.
     */
    private boolean isRequest;
    /**
     * Position of the active sign type: the server's checked entry or last saved choice in mode 2,
     * or the pending choice in mode 1 that signTypeListener persists once fingerprint opening
     * succeeds.
     */
    private int signTypeIndex;
    /**
     * The server entry whose name equals PASSWORD_NAME, with its list position stored in it; stays
     * null until getSignType finds one.
     */
    private SignTypeListBean.DataBean passwordBean;
    private boolean isSetPassword;//是否设置过密码，true表示设置过，false表示没有设置过
    /**
     * Compared with server entry names to find the password sign type, so it has to match the
     * returned name exactly.
     */
    private final String PASSWORD_NAME = "密码";

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, SignActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base
        // onCreate runs.
        setContentView(R.layout.activity_sign);
        super.onCreate(savedInstanceState);
        // Registration lets setSignPasswordSuccess receive the event posted after SignPswActivity
        // saves a password; onDestroy undoes it.
        EventBus.getDefault().register(this);
        getPasswordStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume so that changes made on screens opened from here show when
        // the user comes back.
        if (type == 1) {
            if (!ElectronicSignatureUtil.isExistsCert(this)) {
                tv_sign_state.setText("未设置");
            } else {
                tv_sign_state.setText("查看");
                ll_change_passwd.setVisibility(View.VISIBLE);
                ll_sign_type.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            // Refetches only while no load has succeeded yet or after a password was just set,
            // since setSignPasswordSuccess clears isRequest.
            if (!isRequest) {
                getSignType();
            }
            // Only the status "1" counts as set; any other value, including null, hides both the
            // sign-type and change-password rows.
            if (!"1".equals(SignConfig.getRealnameStatus())) {
                tv_sign_state.setText("未设置");
                ll_sign_type.setVisibility(View.GONE);
                ll_change_passwd.setVisibility(View.GONE);
            } else {
                tv_sign_state.setText("已设置");
                ll_sign_type.setVisibility(View.VISIBLE);
            }
        } else if (type == 3) {
            if (!"1".equals(SignConfig.getRealnameStatus())) {
                tv_sign_state.setText("未设置");
                ll_sign_type.setVisibility(View.GONE);
                ll_change_passwd.setVisibility(View.GONE);
            } else {
                tv_sign_state.setText("已设置");
                // Mode 3 never offers a sign-type choice, only the change-password row once
                // real-name status is "1".
                ll_sign_type.setVisibility(View.GONE);
                ll_change_passwd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initWidgets() {
        tv_sign_state = (TextView)findViewById(R.id.tv_sign_state);
        ll_change_passwd = (LinearLayout)findViewById(R.id.ll_change_passwd);
        ll_showCert = (LinearLayout)findViewById(R.id.ll_showCert);
        ll_sign_type = (LinearLayout)findViewById(R.id.ll_sign_type);
        tv_sign_type = (TextView)findViewById(R.id.tv_sign_type);
        switch_button_keep = (XCSwitchButton)findViewById(R.id.switch_button_keep);
        iv_back = (ImageView)findViewById(R.id.iv_back);

        //1：CA  2：电子签  3：实名认证
        if ("1".equals(SignConfig.getSeviceName())) {
            type = 1;
        } else if ("2".equals(SignConfig.getSeviceName())) {
            type = 2;
        } else if ("3".equals(SignConfig.getSeviceName())) {
            type = 3;
        }

        signTypeDialog = new ScrollListDialog(this);
        strings = new ArrayList<>();
        // The mode 1 list order matters: index 0 is password and index 1 is fingerprint, and the
        // stored sign-type index picks the label from it.
        if (type == 1) {
            strings.add(PASSWORD_NAME);
            strings.add("指纹");
            signTypeDialog.setList(strings);
            tv_sign_type.setText(strings.get(SignConfig.getSpSignType(0)));
            switch_button_keep.setState(ElectronicSignatureUtil.isKeepPin(this));
        } else if (type == 2) {
            // Mode 2 fills strings asynchronously, so the dialog list stays empty until the
            // response arrives.
            getSignType();
        }
    }

    /**
     * Loads the server's sign types for the stored doctor id and rebuilds signList and strings
     * together, so list positions stay aligned with dialog positions.
     */
    private void getSignType() {
        RequestParams params = new RequestParams();
        params.put("doctorId", XCApplication.base_sp.getString("doctorId", ""));
        XCHttpAsyn.postAsyn(this, SignConfig.getUrl(SignConfig.get_sign_type), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                if (result_boolean) {
                    isRequest = true;
                    // Both lists are cleared before refilling so a repeat load replaces entries
                    // instead of appending them.
                    signList.clear();
                    strings.clear();
                    Gson gson = new Gson();
                    signList.addAll(gson.fromJson(new String(responseBytes), SignTypeListBean.class).getData());
                    for (int i = 0; i < signList.size(); i++) {
                        SignTypeListBean.DataBean dataBean = signList.get(i);
                        strings.add(dataBean.getName());

                        if (PASSWORD_NAME.equals(dataBean.getName())) {
                            passwordBean = dataBean;
                            passwordBean.setIndex(i);
                        }

                        // If several entries are checked, the last one sets the label and
                        // signTypeIndex; with checked entries at positions 0 and 2, signTypeIndex
                        // ends as 2.
                        if (dataBean.isChecked()) {
                            if (PASSWORD_NAME.equals(dataBean.getName())) {
                                ll_change_passwd.setVisibility(View.VISIBLE);
                            }
                            tv_sign_type.setText(dataBean.getName());
                            signTypeIndex = i;
                        }
                    }
                    signTypeDialog.setList(strings);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed request shows the handler's message as a toast and leaves the previous
                // lists as they were.
                if (!result_boolean) {
                    XCApplication.base_log.longToast(getMsg());
                }
            }
        });
    }

    /**
     * 修改电子签的签名方式
     * @param willType 签名方式的值
     * @param index 签名方式在列表中的位置
     */
    private void saveSignType(final String willType, final int index) {
        RequestParams params = new RequestParams();
        params.put("doctorId", XCApplication.base_sp.getString("doctorId", ""));
        params.put("willType", willType);
        XCHttpAsyn.postAsyn(true, this, SignConfig.getUrl(SignConfig.save_sign_type), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                if (result_boolean) {
                    // Only a successful save moves signTypeIndex, so the dialog reopens on the
                    // last choice the server accepted.
                    signTypeIndex = index;
                    // The row is only shown here, never hidden; hiding it for other types happens
                    // in onConfirm before the request.
                    if (passwordBean != null && willType.equals(passwordBean.getValue())) {
                        ll_change_passwd.setVisibility(View.VISIBLE);
                    }
                    // The label is taken from the first entry whose value equals willType; return
                    // stops at that match, and with no match the label is unchanged.
                    for (SignTypeListBean.DataBean dataBean : signList) {
                        if (willType.equals(dataBean.getValue())) {
                            tv_sign_type.setText(dataBean.getName());
                            return;
                        }
                    }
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
     * 获取电子签密码是否设置
     */
    private void getPasswordStatus() {
        RequestParams params = new RequestParams();
        // Sends no parameters; the answer is read as the first element of the response's data
        // list.
        XCHttpAsyn.postAsyn(this, SignConfig.getUrl(SignConfig.get_password_status),params,new XCHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                super.onSuccess(statusCode, headers, responseBytes);
                if (result_boolean) {
                    Gson gson = new Gson();
                    // Any parse problem, such as an empty data list or a missing field, falls back
                    // to false, which makes choosing the password type open SignPswActivity first.
                    try {
                        isSetPassword = gson.fromJson(new String(responseBytes), GetPasswordStatusBean.class).getData().get(0);
                    } catch (Exception e) {
                        isSetPassword = false;
                    }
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

    @Override
    public void listeners() {
        ll_change_passwd.setOnClickListener(this);
        ll_showCert.setOnClickListener(this);
        ll_sign_type.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Runs after fingerprint signing is opened: it persists the index set in onConfirm and
        // reads it back for the label, while fail does nothing, so the stored type and label keep
        // their previous value.
        ElectronicSignatureUtil.ActionListener signTypeListener = new ElectronicSignatureUtil.ActionListener() {
            @Override
            public void success() {
                SignConfig.setSpSignType(signTypeIndex);
                tv_sign_type.setText(strings.get(SignConfig.getSpSignType(0)));
            }

            @Override
            public void fail() {

            }
        };
        signTypeDialog.setOnConfirmListener(new ScrollListDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int position) {
                // In mode 1 the choice is stored locally: position 0 turns fingerprint signing off
                // and saves at once, while position 1 only records the index and waits for
                // openFingerSign to call back.
                if (type == 1) {
                    if (position == 0) {
                        signTypeIndex = 0;
                        ElectronicSignatureUtil.closeFingerSign(SignActivity.this);
                        SignConfig.setSpSignType(position);
                        tv_sign_type.setText(strings.get(SignConfig.getSpSignType(0)));
                    } else {
                        signTypeIndex = 1;
                        ElectronicSignatureUtil.openFingerSign(SignActivity.this, signTypeListener);
                    }
                } else {
                    // Picking the password type when no password exists opens SignPswActivity and
                    // skips saving; the save then happens in setSignPasswordSuccess.
                    if (PASSWORD_NAME.equals(signList.get(position).getName())) {
                        if (!isSetPassword) {
                            SignPswActivity.launch(SignActivity.this);
                            return;
                        } else {
                            ll_change_passwd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ll_change_passwd.setVisibility(View.GONE);
                    }
                    // The row visibility above is set before the request, so it stays changed even
                    // if the save fails.
                    saveSignType(signList.get(position).getValue(), position);
                }
            }
        });
        ElectronicSignatureUtil.ActionListener keepPinListener = new ElectronicSignatureUtil.ActionListener() {
            @Override
            public void success() {
                XCApplication.longToast("已开启30天免密");
            }

            @Override
            public void fail() {
                // Flips the switch back off when keeping the PIN did not succeed.
                switch_button_keep.setState(false);
            }
        };
        switch_button_keep.setSlideListener(new XCSwitchButton.SwitchButtonListener() {
            @Override
            public void open() {
                // 30 is passed as the number of days to keep the PIN, matching the success toast.
                ElectronicSignatureUtil.keepPin(SignActivity.this, 30, keepPinListener);// 30天开通免密码
            }

            @Override
            public void close() {
                ElectronicSignatureUtil.closeKeepPin(SignActivity.this);
            }
        });
    }

    /**
     * Runs on the main thread after SignPswActivity posts its event: marks the password as set,
     * clears isRequest so the next resume reloads the list, and saves the password type at the
     * position getSignType recorded. Nothing is saved if no password entry was found.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSignPasswordSuccess(SetSignPwdSuccessEvent event) {
        //重置密码成功后，要刷新UI
        isRequest = false;
        isSetPassword = true;
        if (passwordBean != null) {
            saveSignType(passwordBean.getValue(), passwordBean.getIndex());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Mode 1 resets the certificate PIN; the other modes open SignPswActivity.
        if (id == R.id.ll_change_passwd) {
            if (type == 1) {
                ElectronicSignatureUtil.requestCertResetPin(this);
            } else {
                SignPswActivity.launch(this);
            }
        } else if (id == R.id.ll_showCert) {
            if (type == 1) {
                // Without a local certificate the row starts a download for the stored phone
                // number and downListener updates the state text; with one it shows the
                // certificate.
                if (!ElectronicSignatureUtil.isExistsCert(this)) {
                    ElectronicSignatureUtil.requesCertDown(SignActivity.this, SignConfig.getUserPhone(), downListener);
                } else {
                    ElectronicSignatureUtil.showCertActivity(this);
                }
            } else {
                // In modes 2 and 3 the row only acts while real-name status is not "1".
                if (!"1".equals(SignConfig.getRealnameStatus())) {
                    ApplySignActivity.actionStart(this);
                }
            }
        } else if (id == R.id.ll_sign_type) {
            if (type == 1) {
                // Only stored indexes 0 and 1 are preselected as such; any other stored value
                // falls back to 0.
                if (SignConfig.getSpSignType(0) == 0) {
                    signTypeDialog.setCurrentItem(0);
                } else if (1 == SignConfig.getSpSignType(0)) {
                    signTypeDialog.setCurrentItem(1);
                } else {
                    signTypeDialog.setCurrentItem(0);
                }
            } else {
                signTypeDialog.setCurrentItem(signTypeIndex);
            }
            signTypeDialog.show();
        } else if (id == R.id.iv_back) {
            myFinish();
        }
    }

    /**
     * Receives the certificate download result and sets the state text to view or not set;
     * onResume sets the same text again on the next resume.
     */
    final ElectronicSignatureUtil.ActionListener downListener = new ElectronicSignatureUtil.ActionListener() {

        @Override
        public void success() {
            tv_sign_state.setText("查看");
        }

        @Override
        public void fail() {
            tv_sign_state.setText("未设置");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips unregistering when this instance is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onNetRefresh() {

    }
}
