package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.fragment.DoctorCertificationFragment;
import com.bririzo.ehp.fragment.DoctorPictureCertificationFragment;
import com.bririzo.ehp.view.CommonDialog;

/**
 * 个人资料（医生认证），内容为DoctorCertificationFragment
 */
public class PersonalDataActivity extends DBActivity {

    private String authStatus;
    private String fromPage;
    private boolean isShownIdentifyDialog;
    /** 返回时是否提示资料未保存 */
    private boolean showBackDialog;

    /**
     * 认证资料提交后显示医生照片认证
     */
    public void showDoctorPictureCertificationFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new DoctorPictureCertificationFragment()).commit();
    }

    public void setShowBackDialog(boolean showBackDialog) {
        this.showBackDialog = showBackDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_host);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, new DoctorCertificationFragment());
        }
    }

    @Override
    public void initWidgets() {
        authStatus = getIntent().getStringExtra("authStatus");
        fromPage = getIntent().getStringExtra("fromPage");
        isShownIdentifyDialog = getIntent().getBooleanExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, false);
    }

    /**
     * 返回：资料未提交完时先确认；从注册来的进入首页（不是退出应用）
     */
    @Override
    public void onBackPressed() {
        if (!showBackDialog) {
            leave();
            return;
        }
        new CommonDialog(this, "认证资料尚未提交完成，确定要离开吗？", "取消", "确定") {
            @Override
            public void confirmBtn() {
                dismiss();
                leave();
            }
        }.show();
    }

    private void leave() {
        if ("form_register".equals(fromPage)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.IS_SHOWN_IDENTYFY_DIALOG, isShownIdentifyDialog);
            myStartActivity(intent);
        }
        myFinish();
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
