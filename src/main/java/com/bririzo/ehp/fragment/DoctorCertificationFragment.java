/*
 * Runs the first step of a doctor's certification form. It loads the user's profile from the
 * user_detail endpoint, lets the user change each field through picker or editor screens, checks
 * the form, and posts it to the user_saveBase endpoint. mDoctorlInfoBean is the one piece of
 * shared state: getUserDetail creates it, onActivityResult and the hospital broadcast receiver
 * write picked values into it and its labels, and requestSaveInfo reads it back to build the
 * request. Until the detail response arrives the bean is null, so every result handler ignores its
 * data and the confirm button stops after the name check. After a successful save, the host
 * PersonalDataActivity is switched to the picture certification step.
 */
package com.bririzo.ehp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChangePersonalDataActivity;
import com.bririzo.ehp.activity.DepartmentActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.ProfessionalRanksActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.DoctorInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.StringUtils;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

import org.apache.http.Header;

/**
 * 医生认证第一步
 */
public class DoctorCertificationFragment extends DBFragment {

    /**
     * Working copy of the profile that is sent on save. It is null until getUserDetail succeeds
     * with a non-empty list. After that, the picked hospital, department, title, expertise and
     * introduction are written here as well as into their labels.
     */
    private DoctorInfoBean.DataEntity mDoctorlInfoBean;

    /**
     * The hospital, department and title rows open pickers; the name is typed straight into the
     * EditText.
     */
    private RelativeLayout              sx_id_true_name_rl;
    private EditText                    sx_id_true_name_show;
    private RelativeLayout              sx_id_hospital_rl;
    private TextView                    sx_id_hospital_show;
    private RelativeLayout              sx_id_department_rl;
    private TextView                    sx_id_department_show;
    private RelativeLayout              sx_id_professional_ranks_and_titles_rl;
    private TextView                    sx_id_professional_ranks_and_show;
    private TextView                    sx_id_confirm_button;

    /**
     * The two rows below open ChangePersonalDataActivity with request codes 6 and 7. The edited
     * text comes back through onActivityResult.
     */
    private RelativeLayout rl_be_good_at;//擅长Item
    private TextView       tv_be_good_at;//擅长
    private RelativeLayout rl_personal_profile;//个人简介
    private TextView       tv_personal_profile;//个人简介

    /**
     * Receiver for REFRESH_HOSPITAL_NAME. onDestroy unregisters it only when this field is
     * non-null.
     */
    private Listener       mListener;
    private TitleCommonLayout titlebar;

    //审核状态
    private String mAuthStatus = "";
    //认证状态
    private String mUpdateStatus = "";
    private CommonDialog mConfirmDialog;
    private CommonDialog mConfirmBackDialog;

    /**
     * 刷新医院名称
     */
    public final static String REFRESH_HOSPITAL_NAME = "com.netrain.yyrk.hosptialcom.bririzo.ehp.REFRESH_HOSPITAL_NAME";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the personal data layout through the base class's init, which is expected to
        // call initWidgets and listeners.
        return init(inflater, R.layout.activity_personal_data_v2);
    }

    @Override
    public void initWidgets() {
        // Starts the detail request before the views are looked up. Its callback writes into the
        // views found below, so these lookups must complete first. Because the callback is
        // delivered later, they do.
        getUserDetail();
        sx_id_true_name_rl = (RelativeLayout) getViewById(R.id.sx_id_true_name_rl);
        sx_id_true_name_show = (EditText) getViewById(R.id.et_true_name_show);
        sx_id_hospital_rl = (RelativeLayout) getViewById(R.id.sx_id_hospital_rl);
        sx_id_hospital_show = (TextView) getViewById(R.id.sx_id_hospital_show);
        sx_id_department_rl = (RelativeLayout) getViewById(R.id.sx_id_department_rl);
        sx_id_department_show = (TextView) getViewById(R.id.sx_id_department_show);
        sx_id_professional_ranks_and_titles_rl = (RelativeLayout) getViewById(R.id
                .sx_id_professional_ranks_and_titles_rl);
        sx_id_professional_ranks_and_show = (TextView) getViewById(R.id.sx_id_professional_ranks_and_show);
        sx_id_confirm_button = (TextView) getViewById(R.id.sx_id_confirm_button);
        sx_id_hospital_show = (TextView) getViewById(R.id.sx_id_hospital_show);
        sx_id_department_show = (TextView) getViewById(R.id.sx_id_department_show);
        sx_id_professional_ranks_and_show = (TextView) getViewById(R.id.sx_id_professional_ranks_and_show);
        //擅长
        rl_be_good_at = (RelativeLayout) getViewById(R.id.rl_be_good_at);
        tv_be_good_at = (TextView) getViewById(R.id.tv_be_good_at);
        //个人简介
        rl_personal_profile = (RelativeLayout) getViewById(R.id.rl_personal_profile);
        tv_personal_profile = (TextView) getViewById(R.id.tv_personal_profile);
    }

    /**
     * The name row gets no listener because the name is edited in place. Only the picker rows, the
     * two text rows and the confirm button react to clicks.
     */
    @Override
    public void listeners() {
        sx_id_hospital_rl.setOnClickListener(this);
        sx_id_department_rl.setOnClickListener(this);
        sx_id_professional_ranks_and_titles_rl.setOnClickListener(this);
        sx_id_confirm_button.setOnClickListener(this);

        rl_be_good_at.setOnClickListener(this);
        rl_personal_profile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Shared by the expertise and profile cases, which put the current label text into it as
        // an extra.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.sx_id_hospital_rl:
                // The hospital picker is opened through the HTML5 helper. A result arrives either
                // as request code 3 or through the REFRESH_HOSPITAL_NAME broadcast.
                NativeHtml5Util.toJumpSelectHospital(getBaseActivity());
                break;
            case R.id.sx_id_department_rl:
                // Passes the current label as the extra DEPARTMENT. The picker's answer comes back
                // under the same key with request code 4.
                myStartActivityForResult(DepartmentActivity.class, 4, new String[]{"DEPARTMENT"}, new String[]{
                        sx_id_department_show.getText().toString().trim()});
                break;
            case R.id.sx_id_professional_ranks_and_titles_rl:
                myStartActivityForResult(ProfessionalRanksActivity.class, 5, new String[]{"PROFESSIONAL_RANKS"}, new
                        String[]{
                        sx_id_professional_ranks_and_show.getText().toString().trim()});
                break;
            // Checks run in a fixed order, and the first failure shows a toast and stops. The
            // order is name, special characters, hospital, department, title, expertise, then the
            // custom department name. The personal profile is optional.
            case R.id.sx_id_confirm_button:
                if (TextUtils.isEmpty(sx_id_true_name_show.getText().toString().trim())) {
                    shortToast("请填写姓名");
                    return;
                }
                // The detail request has not filled the bean yet, so there is nothing to save.
                // This exit is silent, unlike the other checks.
                if (mDoctorlInfoBean == null) {
                    return;
                }
                // The typed name is copied into the bean before the pattern check, so a rejected
                // name still stays in the bean.
                mDoctorlInfoBean.setName(sx_id_true_name_show.getText().toString().trim());
                if (!StringUtils.isAccordPattern(sx_id_true_name_show.getText().toString().trim(), StringUtils
                        .getNameRegex())) {
                    shortToast("请勿输入特殊字符");
                    return;

                }
                if (TextUtils.isEmpty(sx_id_hospital_show.getText().toString().trim())) {
                    shortToast("请填写医院");
                    return;
                }
                if (TextUtils.isEmpty(sx_id_department_show.getText().toString().trim())) {
                    shortToast("请填写科室");
                    return;
                }
                if (TextUtils.isEmpty(sx_id_professional_ranks_and_show.getText().toString().trim())) {
                    shortToast("请填写职称");
                    return;
                }
                if (TextUtils.isEmpty(tv_be_good_at.getText().toString().trim())) {
                    shortToast("请填写擅长");
                    return;
                }

                //验证自定义科室
                if ("0".equals(mDoctorlInfoBean.getDepartmentId()) && UtilString.isBlank(mDoctorlInfoBean.getCustomDepartmentName())) {
                    shortToast("请填写自定义科室");
                    return;
                }

                // Reached only when all checks pass; the request then runs asynchronously.
                requestSaveInfo();
                break;

            case R.id.rl_be_good_at://擅长
                intent.putExtra("BE_GOOD_AT", tv_be_good_at.getText().toString().trim());
                // Request code 6 is passed twice to the base activity's helper. The edited text
                // returns under BE_GOOD_AT.
                getBaseActivity().myStartActivityForResult(intent, ChangePersonalDataActivity.class, 6, 6);
                break;

            case R.id.rl_personal_profile://个人简介
                intent.putExtra("PERSONAL_PROFILE", tv_personal_profile.getText().toString().trim());
                // Same pattern with request code 7; the edited text returns under
                // PERSONAL_PROFILE.
                getBaseActivity().myStartActivityForResult(intent, ChangePersonalDataActivity.class, 7, 7);
                break;


            default:
                break;
        }

    }


    /**
     * Writes a picked value into its label, skipping a null view. Every onActivityResult case and
     * the broadcast receiver update their labels through this method.
     */
    public void setTextViewChangeListener(TextView textView, String value) {
        if (textView != null) {
            textView.setText(value);
        }
        sx_id_true_name_show.getText().toString().trim();
        sx_id_hospital_show.getText().toString().trim();
        sx_id_department_show.getText().toString().trim();
        sx_id_professional_ranks_and_show.getText().toString().trim();


    }

    /**
     * 请求保存信息
     */
    private void requestSaveInfo() {
        // Builds the save request only from the bean, not from the labels. A value shows up in the
        // request only if it was written into the bean first.
        if (mDoctorlInfoBean != null) {

            RequestParams params = new RequestParams();
            // The user id comes from shared preferences, not from the loaded profile.
            params.put("id", UtilSP.getUserId());
            params.put("name", mDoctorlInfoBean.getName());
            // Gender holds the "0" or "1" code that getUserDetail converted, or the raw server
            // value if it matched neither.
            params.put("gender", mDoctorlInfoBean.getGender());
            params.put("cityId", mDoctorlInfoBean.getCityId());
            params.put("hospitalId", mDoctorlInfoBean.getHospitalId());
            params.put("hospitalName", mDoctorlInfoBean.getHospital());
            params.put("departmentId", mDoctorlInfoBean.getDepartmentId());

            //设置自定义科室
            if ("0".equals(mDoctorlInfoBean.getDepartmentId())) {
                params.put("customDepartment", mDoctorlInfoBean.getCustomDepartmentName());
            }

            params.put("titleId", mDoctorlInfoBean.getTitleId());

            // A blank expertise adds delType "1" next to the empty expertise value. A blank
            // introduction does the same with "2". Both checks write the same key, expertise
            // first.
            if (UtilString.isBlank(mDoctorlInfoBean.getExpertise())) {//设置删除擅长的标识
                params.put("delType", "1");
            }
            params.put("expertise", mDoctorlInfoBean.getExpertise());

            if (UtilString.isBlank(mDoctorlInfoBean.getIntroduction())) {//设置删除简介的标识
                params.put("delType", "2");
            }
            params.put("introduction", mDoctorlInfoBean.getIntroduction());

            XCHttpAsyn.postAsyn(getBaseActivity(), AppConfig.getHostUrl(AppConfig.user_saveBase), params, new
                    XCHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            super.onSuccess(i, headers, bytes);
                            // result_boolean is set by the handler base class when the response
                            // counts as a success. Nothing changes locally otherwise.
                            if (result_boolean) {

                                //赋值
                                UtilSP.setUserName(mDoctorlInfoBean.getName());

                                // The fragment may already be detached when the response arrives.
                                // The cast requires the host to be PersonalDataActivity.
                                if (getActivity() != null) {
                                    //跳转
                                    ((PersonalDataActivity) getActivity()).showDoctorPictureCertificationFragment();
                                    // The back-dialog flag depends on the title id and the stored
                                    // doctor status. For example, title id "4" gives false. Title
                                    // id "2" with doctor status "0" gives true. Title id "2" with
                                    // status "1" gives false.
                                    if ("0".equals(mDoctorlInfoBean.getTitleId()) || "4".equals(mDoctorlInfoBean
                                            .getTitleId())) {
                                        ((PersonalDataActivity) getActivity()).setShowBackDialog(false);
                                    } else {
                                        if ("0".equals(UtilSP.getDoctorStatus())) {
                                            ((PersonalDataActivity) getActivity()).setShowBackDialog(true);
                                        } else {
                                            ((PersonalDataActivity) getActivity()).setShowBackDialog(false);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Runs whether the request succeeded or not. Any parsed result passes
                            // its code and message to the shared checker.
                            if (result_bean != null) {
                                GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg());
                            }
                        }
                    });
        }
    }

    private void getUserDetail() {
        RequestParams params = new RequestParams();
        params.put("id", UtilSP.getUserId());

        XCHttpAsyn.postAsyn(getBaseActivity(), AppConfig.getHostUrl(AppConfig.user_detail), params, new
                XCHttpResponseHandler<DoctorInfoBean>(getBaseActivity(), DoctorInfoBean.class) {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        if (result_boolean) {
                            // Only the first entry of the data list is used. An empty or null list
                            // leaves the bean null and the form blank.
                            List<DoctorInfoBean.DataEntity> data = mResultModel.getData();
                            if (data != null && data.size() > 0) {
                                mDoctorlInfoBean = data.get(0);
                                // A null first entry is replaced with an empty entity, so the bean
                                // is non-null from here on.
                                if (mDoctorlInfoBean == null) {
                                    mDoctorlInfoBean = new DoctorInfoBean.DataEntity();
                                }

                                // Maps the server's gender text to the code sent on save. For
                                // example, "男" becomes "1" and "女" becomes "0"; any other value is
                                // kept as is.
                                if ("女".equals(mDoctorlInfoBean.getGender())) {
                                    mDoctorlInfoBean.setGender("0");
                                } else if ("男".equals(mDoctorlInfoBean.getGender())) {
                                    mDoctorlInfoBean.setGender("1");
                                }

                                //设置自定义科室
                                if ("0".equals(mDoctorlInfoBean.getDepartmentId())) {
                                    // With department id "0", the department name is copied into
                                    // the custom name. A later save then resends it as
                                    // customDepartment, and the validation check passes.
                                    mDoctorlInfoBean.setCustomDepartmentName(mDoctorlInfoBean.getDepartment());
                                }

                                sx_id_true_name_show.setText(mDoctorlInfoBean.getName());
                                // Both status fields are only stored here and are not read
                                // anywhere in this file.
                                mUpdateStatus = mDoctorlInfoBean.getUploadStatus();
                                sx_id_hospital_show.setText(mDoctorlInfoBean.getHospital());
                                sx_id_department_show.setText(mDoctorlInfoBean.getDepartment());
                                sx_id_professional_ranks_and_show.setText(mDoctorlInfoBean.getTitle());
                                //显示擅长和个人简介
                                tv_be_good_at.setText(mDoctorlInfoBean.getExpertise());
                                tv_personal_profile.setText(mDoctorlInfoBean.getIntroduction());

                                mAuthStatus = mDoctorlInfoBean.getStatus();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Hospital result: updates city, hospital id and name together. The broadcast receiver
            // updates only the id and name.
            case 3://医院
                if (data != null) {
                    DoctorInfoBean.DataEntity doctorlInfoBean = (DoctorInfoBean.DataEntity) data.getSerializableExtra
                            ("HOSPITAL");
                    if (doctorlInfoBean != null && mDoctorlInfoBean != null) {
                        mDoctorlInfoBean.setCityId(doctorlInfoBean.getCityId());
                        mDoctorlInfoBean.setHospitalId(doctorlInfoBean.getHospitalId());
                        mDoctorlInfoBean.setHospital(doctorlInfoBean.getHospital());
                        setTextViewChangeListener(sx_id_hospital_show, doctorlInfoBean.getHospital());
                    }
                }
                break;

            case 4://科室
                if (data != null) {
                    DoctorInfoBean.DataEntity doctorlInfoBean = (DoctorInfoBean.DataEntity) data.getSerializableExtra
                            ("DEPARTMENT");
                    if (doctorlInfoBean != null && mDoctorlInfoBean != null) {

                        //设置自定义
                        if (UtilString.isBlank(doctorlInfoBean.getCustomDepartmentName())) {
                            // A blank custom name means a listed department was chosen, so its id
                            // and name are copied. Any earlier custom name is left in the bean but
                            // is not sent, because the id is no longer "0".
                            mDoctorlInfoBean.setDepartmentId(doctorlInfoBean.getDepartmentId());
                            mDoctorlInfoBean.setDepartment(doctorlInfoBean.getDepartment());
                            setTextViewChangeListener(sx_id_department_show, doctorlInfoBean.getDepartment());
                        } else {//自定义科室

                            // For example, picking a custom name "X" stores departmentId "0" and
                            // customDepartmentName "X", and the label shows "X".
                            mDoctorlInfoBean.setDepartmentId("0");//科室id设置为其它 = 0
                            mDoctorlInfoBean.setCustomDepartmentName(doctorlInfoBean.getCustomDepartmentName());
                            setTextViewChangeListener(sx_id_department_show, doctorlInfoBean.getCustomDepartmentName());
                        }
                    }
                }
                break;
            case 5://职称
                if (data != null) {
                    DoctorInfoBean.DataEntity ranksBean = (DoctorInfoBean.DataEntity) data.getSerializableExtra
                            ("PROFESSIONAL_RANKS");
                    if (ranksBean != null && mDoctorlInfoBean != null) {
                        mDoctorlInfoBean.setTitle(ranksBean.getTitle());
                        // The title id picked here also decides the back-dialog flag after a
                        // successful save.
                        mDoctorlInfoBean.setTitleId(ranksBean.getTitleId());

                        printi("http", "mDoctorlInfoBean.getTitleId()------>" + mDoctorlInfoBean.getTitleId());
                        setTextViewChangeListener(sx_id_professional_ranks_and_show, mDoctorlInfoBean.getTitle());
                    }

                }
                break;
            case 6://擅长
                if (data != null) {
                    // A missing extra gives null, which is stored and shown as is. A blank value
                    // later makes the save request send delType "1".
                    String expertise = data.getStringExtra("BE_GOOD_AT");
                    if (mDoctorlInfoBean != null) {
                        mDoctorlInfoBean.setExpertise(expertise);
                        setTextViewChangeListener(tv_be_good_at, mDoctorlInfoBean.getExpertise());
                    }
                }
                break;
            case 7://个人简介
                if (data != null) {
                    // A missing extra gives null. A blank introduction later makes the save
                    // request send delType "2".
                    String introduction = data.getStringExtra("PERSONAL_PROFILE");
                    if (mDoctorlInfoBean != null) {
                        mDoctorlInfoBean.setIntroduction(introduction);
                        setTextViewChangeListener(tv_personal_profile, mDoctorlInfoBean.getIntroduction());
                    }
                }
                break;
            case 0://修改真实姓名
                // Request code 0 fills both the bean and the name field from the TRUE_NAME result.
                // The confirm button later reads the name back from the field.
                if (data != null) {
                    DoctorInfoBean.DataEntity nameBean = (DoctorInfoBean.DataEntity) data.getSerializableExtra
                            ("TRUE_NAME");
                    if (nameBean != null && mDoctorlInfoBean != null) {
                        mDoctorlInfoBean.setName(nameBean.getName());
                        setTextViewChangeListener(sx_id_true_name_show, nameBean.getName());
                    }

                }
                break;

            default:
                break;
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws an exception. It is caught and
        // printed so destruction still finishes.
        try {
            if (mListener != null) {
                getContext().unregisterReceiver(mListener);
                mListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inner class, so it writes straight into the fragment's bean and hospital label.
     */
    class Listener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the constant on the left side of equals, so an intent with no
            // action would throw here.
            if (intent.getAction().equals(REFRESH_HOSPITAL_NAME)) {
                DoctorInfoBean.DataEntity doctorlInfoBean = (DoctorInfoBean.DataEntity) intent.getSerializableExtra
                        ("HOSPITAL");
                // Ignored until the profile has loaded. City id is not updated on this path.
                if (doctorlInfoBean != null && mDoctorlInfoBean != null) {
                    //设置名称
                    mDoctorlInfoBean.setHospitalId(doctorlInfoBean.getHospitalId());
                    mDoctorlInfoBean.setHospital(doctorlInfoBean.getHospital());
                    setTextViewChangeListener(sx_id_hospital_show, doctorlInfoBean.getHospital());
                }
            }
        }
    }


}
