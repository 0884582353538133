/*
 * Shows a doctor's personal-center tab: the auth, record and e-signature labels, the header
 * figures, and the rows that open related screens. Each time the fragment resumes while visible,
 * it waits 200 ms and then starts two requests. One is the user-center request, whose handler
 * saves name, title, record status and auth status into UtilSP and redraws the labels. The other
 * is the home base-info request, which fills homeBaseInfoBean and then starts the user-center
 * request again. Click handling reads the statuses back from UtilSP, so what a row does depends on
 * the last user-center response that was saved.
 */
package com.bririzo.ehp.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChangePassWdActivity;
import com.bririzo.ehp.activity.ContactCustomerServiceActivity;
import com.bririzo.ehp.activity.DoctorBaseInfoActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.SettingActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.UserCenterBean;
import com.bririzo.ehp.parse.Parse2HomeInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.sign.activity.SignActivity;
import com.bririzo.sign.config.SignConfig;
import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.view.XCRoundedImageView;

import java.util.List;

import org.apache.http.Header;

public class MyFragment extends DBFragment {

    private SmartRefreshLayout     smartRefreshLayout;
    private TextView               tv_title;
    private TextView               tv_doctor_name;
    private TextView               tv_hospital;
    private TextView               tv_department;
    private TextView               tv_recomAuditRate;
    private TextView               tv_personalPatientNum;
    private TextView               tv_requireRecomNum;
    private TextView               tv_goto_hospital_record;
    private TextView               tv_goto_auth;
    private TextView               tv_sign_state;
    private RelativeLayout         rl_setting;
    private RelativeLayout         rl_password;

    private XCRoundedImageView     riv_my_head;

    /**
     * Parse2HomeInfoBean fills this bean in place and setData2Views reads it. It starts as an
     * empty bean, so a failed first response still shows whatever an empty bean returns.
     */
    private HomeBaseInfoBean       homeBaseInfoBean       = new HomeBaseInfoBean();
    /**
     * Placeholder options for the round head image, loaded only for authenticated doctors in
     * setAuthStatus.
     */
    private DisplayImageOptions    default_options        = XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.identity_personal_head_icon_v2);

    /**
     * Auth status from the latest user-center response, passed as the "authStatus" extra to
     * PersonalDataActivity. It stays empty until the first response arrives.
     */
    private String                 authStatus             = "";
    private String                 recordAble             = "";
    private RelativeLayout         rl_goto_auth;
    private RelativeLayout         rl_hospital_record;
    private CommonDialog           mCommonDialog;
    /**
     * Zero blocks the hospital-record flow in onClick. Before the first response it is still 0, so
     * an early tap shows the title-level dialog.
     */
    private int                    titleRecord;
    /**
     * Static, so it is shared by every MyFragment instance. True means no base-info request is in
     * flight, and only getHomeData's onFinish sets it back to true.
     */
    private static  boolean        refreshBannerInfoFlag  = true;
    private RelativeLayout         rl_pay_consulting;
    private RelativeLayout         rl_sign;
    private RelativeLayout         rl_interrogation;
    private RelativeLayout         rl_customer_service;

    private String totalPoint = "";

    /**
     * First data entry of the most recent successful user-center response.
     */
    private UserCenterBean.DataEntity obj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return init(inflater, R.layout.fragment_my);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden tab sends no requests on resume.
        if(!isHidden()) {
            // 延迟请求
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 请求用户信息
                    requestDoctorData();
                    // 请求首页基础信息
                    getHomeData(false);
                }
            }, 200);
        }
    }


    @Override
    public void initWidgets() {
        rl_password = (RelativeLayout) getViewById(R.id.rl_password);
        smartRefreshLayout = (SmartRefreshLayout) getViewById(R.id.smartRefreshLayout);
        rl_setting = (RelativeLayout) getViewById(R.id.rl_setting);
        riv_my_head = (XCRoundedImageView) getViewById(R.id.riv_my_head);
        tv_doctor_name = (TextView) getViewById(R.id.tv_doctor_name);
        tv_title = (TextView) getViewById(R.id.tv_title);
        tv_department = (TextView) getViewById(R.id.tv_department);
        tv_hospital = (TextView) getViewById(R.id.tv_hospital);
        tv_recomAuditRate = (TextView) getViewById(R.id.tv_recomAuditRate);
        tv_personalPatientNum = (TextView) getViewById(R.id.tv_personalPatientNum);
        tv_requireRecomNum = (TextView) getViewById(R.id.tv_requireRecomNum);
        rl_goto_auth = (RelativeLayout) getViewById(R.id.rl_goto_auth);
        tv_goto_auth = (TextView) getViewById(R.id.tv_auth);
        tv_goto_hospital_record = (TextView) getViewById(R.id.tv_goto_hospital_record);
        rl_hospital_record = (RelativeLayout) getViewById(R.id.rl_hospital_record);
        rl_pay_consulting = (RelativeLayout) getViewById(R.id.rl_pay_consulting);
        rl_sign = (RelativeLayout) getViewById(R.id.rl_sign);
        rl_interrogation = (RelativeLayout) getViewById(R.id.rl_interrogation);
        tv_sign_state = (TextView) getViewById(R.id.tv_sign_state);
        rl_customer_service = (RelativeLayout) getViewById(R.id.rl_customer_service);

        // 禁止刷新动作
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setEnablePureScrollMode(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates, so showing the fragment again with hide/show does not reload any data
        // here.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void listeners() {
        // Every row uses this fragment as its listener and is dispatched by view id in onClick.
        rl_setting.setOnClickListener(this);
        rl_goto_auth.setOnClickListener(this);
        rl_hospital_record.setOnClickListener(this);
        rl_pay_consulting.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        rl_interrogation.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        rl_customer_service.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_customer_service:
                ContactCustomerServiceActivity.launcher(getActivity());
                break;

            case R.id.rl_goto_auth:
                // 认证失败或未认证
                if ("2".equals(UtilSP.getAuthStatus()) || "4".equals(UtilSP.getAuthStatus())) {
                    // Static marker set before launching, so the next screen can tell it was
                    // opened from this tab.
                    HospitalBackupsBeanSP.TO_ACTIVITY = "doctorMine";
                    Intent intent = new Intent();
                    intent.putExtra("authStatus", authStatus);
                    intent.setClass(getActivity(), PersonalDataActivity.class);
                    startActivity(intent);
                } else if ("1".equals(UtilSP.getAuthStatus())) { // 已认证
                    DoctorBaseInfoActivity.actionStart(getContext());
                } else if ("0".equals(UtilSP.getAuthStatus())) {       // "0"待审核(认证中)
                    showCommonDialog("您提交的示例健康平台医生认证，正在认证中，请耐心等待。");
                }
                break;

            case R.id.rl_hospital_record:
                // 已备案时不处理
                if("2".equals(UtilSP.getDoctorStatus())){
                    return;
                }
                HospitalBackupsBeanSP.TO_ACTIVITY = "doctorMine";
                if("4".equals(UtilSP.getAuthStatus())){
                    shortToast("请先在个人资料页提交认证后备案");
                    return;
                }
                //非中级以上职称不能备案
                if(titleRecord == 0){
                    showCommonDialog("根据国家互联网医院法规，申请互联网多点执业资格需要符合国家规定（中级及以上职称)");
                    return;
                }

                if("0".equals(UtilSP.getDoctorStatus()) || "3".equals(UtilSP.getDoctorStatus())) {      // 未备案,后台审核失败
                    NativeHtml5Util.toJumpNativeH5(getActivity(), "internetHospitalRecord.html");
                } else if("1".equals(UtilSP.getDoctorStatus())) {       // 备案中
                    showCommonDialog("您提交的示例健康平台医生备案，正在备案中，请耐心等待。");
                } else {
                    ToJumpHelp.toJumpBackupsOrProtocolActivity(getActivity());
                }
                break;

            case R.id.rl_pay_consulting:

                // Setting consult fees requires auth status exactly "1".
                if(!"1".equals(UtilSP.getAuthStatus())) {
                    shortToast("请完成医生认证后再设置诊费");
                    return;
                }
                ToJumpHelp.toJumpSetConsultFeesActivity(getActivity());
                break;

            case R.id.rl_setting:
                myStartActivity(SettingActivity.class);
                break;

            case R.id.rl_sign:
                // 只有备案成功才能签名
                if(!"2".equals(UtilSP.getDoctorStatus())) {
                    showCommonDialog("请先完成多点执业备案再设置电子签名");
                    return;
                }
                SignActivity.actionStart(getActivity());
                break;

            case R.id.rl_interrogation:
                ToJumpHelp.toJumpMyDiagnosisAndTreatmentActivity(getActivity());
                break;

            case R.id.rl_password:
                myStartActivity(ChangePassWdActivity.class);
                break;
        }
    }

    /**
     * Called after every base-info success, even when parsing was skipped. In that case it
     * redisplays the values the bean already holds.
     */
    public void setData2Views() {
        tv_recomAuditRate.setText(homeBaseInfoBean.getRecomAuditRate());
        tv_personalPatientNum.setText(homeBaseInfoBean.getPersonalPatientNum());
        tv_requireRecomNum.setText(homeBaseInfoBean.getRequireRecomNum());
    }


    /**
     * 请求首页基础信息，完成后再请求医生数据
     */
    public void getHomeData(boolean needCache) {
        // Drops the call while an earlier base-info request has not finished.
        if (!refreshBannerInfoFlag) {
            return;
        }
        refreshBannerInfoFlag = false;

        XCHttpAsyn.postAsyn(
                needCache,
                getActivity(),
                AppConfig.getHostUrl("/index/baseInfo"),
                new RequestParams(),
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        // The bean is overwritten only when the response reports success.
                        // Otherwise its previous values are kept.
                        if (result_boolean) {
                            Parse2HomeInfoBean.parse(result_bean, homeBaseInfoBean);
                        }
                        setData2Views();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The response code is checked only when a result body was parsed.
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                        }
                        // The flag is reset in onFinish so that it runs after both success and
                        // failure. Resetting it only on success would leave a failed request
                        // blocking every later call.
                        refreshBannerInfoFlag = true;
                        // Chains a user-center request after base-info completes, whatever the
                        // outcome.
                        requestDoctorData();
                    }
                });
    }

    /**
     * 请求医生数据
     */
    public void requestDoctorData() {
        // Uses GET with caching off, so the statuses always come from the server.
        XCHttpAsyn.getAsyn(
                false,
                getActivity(),
                AppConfig.getHostUrl(AppConfig.user_center),
                new RequestParams(),
                new XCHttpResponseHandler<UserCenterBean>(null, UserCenterBean.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Skips all view and UtilSP updates if the fragment is no longer attached
                        // when the response arrives.
                        if (result_boolean && getActivity() != null) {
                            List<UserCenterBean.DataEntity> dataEntity = mResultModel.getData();
                            // Only the first entry is used. A null or empty list leaves views and
                            // saved values unchanged.
                            if (dataEntity != null && dataEntity.size() > 0 ) {

                                obj = dataEntity.get(0);

                                String name = obj.getName();
                                String changedImage = obj.getHeaderImageUrl();
                                authStatus = obj.getStatus();
                                recordAble = obj.getRecordable();
                                UtilSP.setUserName(name);
                                // A blank head URL does not overwrite the saved one.
                                if (!TextUtils.isEmpty(changedImage)) {
                                    UtilSP.putUserHeader(changedImage); //保存头像Url
                                }
                                titleRecord = obj.getTitleRecord();
                                UtilSP.setTitleRecord(titleRecord);
                                // Saved before the UI update because onClick reads this status
                                // from UtilSP and not from obj.
                                UtilSP.setDoctorStatus(obj.getRecordStatus());
                                // The label always follows the same status that was just saved.
                                setRecordStatus(obj.getRecordStatus());
                                String title = obj.getTitle();
                                if (!UtilString.isBlank(name)) {
                                    tv_doctor_name.setText(name);
                                }
                                if (!UtilString.isBlank(title)) {
                                    tv_title.setText(title);
                                    tv_title.setVisibility(View.VISIBLE);
                                } else {
                                    tv_title.setVisibility(View.GONE);
                                }

                                // Department and hospital come from UtilSP, not from this
                                // response. With both set, the text reads "Dept" and " | Hosp".
                                // With a blank department, the hospital is shown without the
                                // separator.
                                if (!UtilString.isBlank(UtilSP.getDepartmentName())) {
                                    String department = UtilSP.getDepartmentName();
                                    tv_department.setText(department);
                                }

                                if (!UtilString.isBlank(UtilSP.getDepartmentName()) && !TextUtils.isEmpty(UtilSP.getHospitalName())) {
                                    tv_hospital.setText(" | " + UtilSP.getHospitalName());
                                } else {
                                    tv_hospital.setText(UtilSP.getHospitalName());
                                }

                                // Saved so that onClick's auth checks match the label drawn by
                                // setAuthStatus.
                                UtilSP.setAuthStatus(authStatus);
                                setAuthStatus(changedImage, authStatus);
                                obj.getIsPublic();
                                SignConfig.setRealnameStatus(obj.getRealnameStatus());
                                // The signature state comes from ElectronicSignatureUtil on the
                                // device, not from the response.
                                if(ElectronicSignatureUtil.isSetSign(getContext())){
                                    tv_sign_state.setText("已设置");
                                    tv_sign_state.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_03));
                                }else {
                                    tv_sign_state.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_01));
                                    tv_sign_state.setText("未设置");
                                }

                                totalPoint = obj.getTotalPoint();
                                // Integer.valueOf throws for null, non-numeric or out-of-int-range
                                // text, and the catch keeps the raw string. So "1000000" becomes
                                // "100万+", while "999999" stays unchanged.
                                try {
                                    if (Integer.valueOf(totalPoint) > 999999) {
                                        totalPoint = "100万+";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Like the base-info handler, but it also skips the check once the
                        // fragment is detached.
                        if (result_bean != null && getActivity() != null) {
                            GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                        }
                    }
                });
    }

    /**
     * 设置备案状态显示
     */
    public void setRecordStatus(String status) {
        // A status outside "0" to "3" leaves the label unchanged. rl_sign is only ever made
        // visible here, never hidden.
        if ("0".equals(status)) {//未备案
            tv_goto_hospital_record.setText("未备案");
            tv_goto_hospital_record.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_01));
        } else if ("1".equals(status)) {//备案中
            tv_goto_hospital_record.setText("备案中");
            tv_goto_hospital_record.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_02));
        } else if ("3".equals(status)) {//备案失败
            tv_goto_hospital_record.setText("未通过");
            tv_goto_hospital_record.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_04));
        } else if ("2".equals(status)) {//备案成功
            rl_sign.setVisibility(View.VISIBLE);
            tv_goto_hospital_record.setText("已备案");
            tv_goto_hospital_record.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_03));
        }
    }

    /**
     * 设置认证状态显示
     */
    public void setAuthStatus(String url, String status) {
        // 认证通过
        if ("1".equals(status)) {
            // The head image loads only when auth status is "1". For other statuses the view keeps
            // whatever it already shows.
            XCApplication.displayImage(url, riv_my_head, default_options);
        }

        // Same colour scheme as the record label: 01 for not started, 02 for pending, 03 for done
        // and 04 for failed. An unrecognized status leaves the label as it was.
        if ("1".equals(status)) {//认证成功
            tv_goto_auth.setText("已认证");
            tv_goto_auth.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_03));
        } else if ("4".equals(status)) {//未认证
            tv_goto_auth.setText("未认证");
            tv_goto_auth.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_01));
        } else if ("0".equals(status)) {//待审核
            tv_goto_auth.setText("认证中");
            tv_goto_auth.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_02));
        } else if ("2".equals(status)) {//认证失败
            tv_goto_auth.setText("未通过");
            tv_goto_auth.setBackground(getBaseActivity().getResources().getDrawable(R.mipmap.ic_record_status_04));
        }
    }

    public void showCommonDialog(String content) {
        // One dialog is created lazily and reused, so the constructor's content applies only to
        // the first call.
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(
                    getActivity(),
                    content,
                    "",
                    "知道了") {

                @Override
                public void confirmBtn() {
                    mCommonDialog.dismiss();
                }
            };
        }
        // The content is set on every call so that a reused dialog shows the current message, not
        // the first one.
        mCommonDialog.setContentStr(content);
        mCommonDialog.show();
    }

    @Override
    public boolean isBodyFragment() {
        return true;
    }
}
