package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.sdk.core.inner.bean.CertBean;
import cn.org.bjca.sdk.core.utils.ResUtil;

public class CertActivity extends BaseActivity {

    private Activity activity;
    private TextView nameView;
    private TextView sexView;
    private TextView idTypeView;
    private TextView unitView;
    private TextView startTimeView;
    private TextView endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity = this;
        setContentView(ResUtil.getLayoutId(this, "mo_ywx_module_activity_cert"));
        setupActionBar();

        initViews();
        fillCertInfo();
    }

    @Override
    protected int getDefaultActionBarLayoutId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_cert_default");
    }

    @Override
    protected int getTitleViewId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_title");
    }

    @Override
    protected int getBackIconId() {
        return ResUtil.getId(this, "mo_ywx_module_id_actionbar_icon_back");
    }

    @Override
    protected int getCustomActionBarLayoutId() {
        return ResUtil.getLayoutId(this, "mo_ywx_module_actionbar_cert");
    }

    private void initViews() {
        nameView = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_name"));
        sexView = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_sex"));
        idTypeView = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_type"));
        unitView = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_unit"));
        startTimeView = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_time_start"));
        endTimeView = (TextView) findViewById(ResUtil.getId(this, "mo_ywx_module_id_tv_time_end"));
    }

    private void fillCertInfo() {
        CertBean certBean = (CertBean) getIntent().getSerializableExtra("certBean");
        nameView.setText(nameView.getText() + certBean.getName());
        sexView.setText(sexView.getText() + certBean.getSex());
        idTypeView.setText(idTypeView.getText() + certBean.getIdTypeDes());
        unitView.setText(unitView.getText() + certBean.getUnit());
        startTimeView.setText(startTimeView.getText() + certBean.getStartTime());
        endTimeView.setText(endTimeView.getText() + certBean.getEndTime());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
