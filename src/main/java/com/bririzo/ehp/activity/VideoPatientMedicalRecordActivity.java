/*
 * Shows one video consultation's patient record to a doctor and lets the doctor accept, refuse,
 * check on or view images for it. The consult item arrives as a serializable intent extra. On
 * creation the screen loads the disease details and the refusal reasons, and sets the action
 * buttons from the consult's numeric status. Accepting runs a chain of calls: fetch the meeting
 * app id, key and signature, log in to the meeting SDK, post the acceptance, then open the meeting
 * room for a result; coming back with RESULT_OK fetches the consult detail again. The refusal and
 * detail responses write a new status into the shared videoConsultBean and redraw it through
 * initConsultStatus, and each request's onFinish passes the code and message to
 * GeneralReqExceptionProcess.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.meeting.model.AppKeyModel;
import com.bririzo.ehp.activity.meeting.model.GenerateTestUserSig;
import com.bririzo.ehp.activity.meeting.model.TRTCMeeting;
import com.bririzo.ehp.activity.meeting.ui.MeetingMainActivity;
import com.bririzo.ehp.adapter.ImageAdapter2;
import com.bririzo.ehp.adapter.OfflineCasesAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.BaseModel;
import com.bririzo.ehp.model.MeetingHistoryModel;
import com.bririzo.ehp.model.PatientDisesaeBean;
import com.bririzo.ehp.model.ReasonListBean;
import com.bririzo.ehp.model.VideoItemBean;
import com.bririzo.ehp.parse.Parse2PatientDisesaeModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.view.CallEndedDialog;
import com.bririzo.ehp.view.NoScrollGridView;
import com.bririzo.ehp.view.RefuseInquiryDialog;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Patient record screen for one video consult; its handlers all write to fields of this activity,
 * so every network callback below updates the same views and beans.
 */
public class VideoPatientMedicalRecordActivity extends DBActivity {

    private TextView              tv_inspect_text;
    private TextView              tv_prescription_text;
    private TextView              tv_kit_picture_text;
    /**
     * Filled only when the disease info request succeeds; it stays null until then, so anything
     * that reads it before that response arrives has no data to use.
     */
    private PatientDisesaeBean    patientDisesaeBean;
    private ImageView             iv_back;
    private NoScrollGridView      gv_inspect_list;
    private NoScrollGridView      gv_patient_and_prescription_list;
    private NoScrollGridView      gv_kit_picture_list;
    private NoScrollGridView      gv_prescription_list;
    private TextView              tv_name;
    private TextView              tv_sex;
    private TextView              tv_age;
    private TextView              tv_hospital;
    private TextView              tv_department;
    private TextView              tv_attending_doctor;
    private TextView              tv_attending_diagnosis;
    private TextView              tv_chief_complaint;
    private TextView              tv_duration;
    private TextView              tv_taking_drugs;
    private TextView              tv_allergy_history;
    private TextView              tv_past_history;
    private TextView              tv_accept;
    private TextView              tv_refuse;
    private TextView              tv_operation;
    private TextView              tv_status;
    private CallEndedDialog       callEndedDialog;
    private RefuseInquiryDialog   refuseInquiryDialog;
    private TextView              tv_show_prescription;
    private TextView              tv_show_pic;
    private TextView              tv_time;
    private ConstraintLayout      cl_bottom;
    /**
     * The consult this screen shows, read from the intent in initWidgets; its status field is
     * changed in place by the refuse and detail responses, and initConsultStatus reads it again
     * each time.
     */
    private VideoItemBean.ResultBean videoConsultBean;
    /**
     * Refusal reasons as returned by the server; the dialog's text list is built from its data in
     * the same order, so a dialog position indexes straight into this list.
     */
    private ReasonListBean        reasonListBean;

    /**
     * Starts this screen for one consult, using the class name as the extra key; initWidgets reads
     * the bean back with that same key.
     */
    public static void actionStart(Context context, VideoItemBean.ResultBean videoConsultBean) {
        Intent intent = new Intent(context, VideoPatientMedicalRecordActivity.class);
        intent.putExtra(VideoPatientMedicalRecordActivity.class.getName(), videoConsultBean);
        context.startActivity(intent);
    }

    /**
     * The content view is set before super.onCreate; the three calls after it read
     * videoConsultBean and the widget fields, so both must already be set by the time
     * super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_medical_record);
        super.onCreate(savedInstanceState);
        ScreenUtil.setAndroidNativeLightStatusBar(this, true);
        // Loads the record for the consult's disease id; the views stay unfilled until this
        // asynchronous response arrives.
        getDiseaseInfo(videoConsultBean.getDiseaseId());
        // Loaded up front so the refuse dialog already has its reasons when the doctor taps
        // refuse.
        requestReasonList();
        initConsultStatus();
    }

    /**
     * Binds every view, then reads the consult bean from the intent; the two dialogs are built
     * last because CallEndedDialog needs that bean.
     */
    @Override
    public void initWidgets() {
        this.iv_back = (ImageView) this.getViewById(R.id.iv_back);
        tv_status = (TextView) this.getViewById(R.id.tv_status);
        tv_name = (TextView) this.getViewById(R.id.tv_name);
        tv_sex = (TextView) this.getViewById(R.id.tv_sex);
        tv_age = (TextView) this.getViewById(R.id.tv_age);
        tv_inspect_text = (TextView) this.getViewById(R.id.tv_inspect_text);
        tv_prescription_text = (TextView) this.getViewById(R.id.tv_prescription_text);
        tv_kit_picture_text = (TextView) this.getViewById(R.id.tv_kit_picture_text);
        tv_hospital = (TextView) this.getViewById(R.id.tv_hospital);
        tv_department = (TextView) this.getViewById(R.id.tv_department);
        tv_attending_doctor = (TextView) this.getViewById(R.id.tv_attending_doctor);
        tv_attending_diagnosis = (TextView) this.getViewById(R.id.tv_attending_diagnosis);
        gv_inspect_list = (NoScrollGridView) this.getViewById(R.id.gv_inspect_list);
        tv_chief_complaint = (TextView) this.getViewById(R.id.tv_chief_complaint);
        tv_duration = (TextView) this.getViewById(R.id.tv_duration);
        gv_patient_and_prescription_list = (NoScrollGridView) this.getViewById(R.id.gv_patient_and_prescription_list);
        tv_taking_drugs = (TextView) this.getViewById(R.id.tv_taking_drugs);
        gv_kit_picture_list = (NoScrollGridView) this.getViewById(R.id.gv_kit_picture_list);
        tv_allergy_history = (TextView) this.getViewById(R.id.tv_allergy_history);
        tv_past_history = (TextView) this.getViewById(R.id.tv_past_history);
        gv_prescription_list = (NoScrollGridView) this.getViewById(R.id.gv_prescription_list);
        tv_accept = (TextView) this.getViewById(R.id.tv_accept);
        tv_refuse = (TextView) this.getViewById(R.id.tv_refuse);
        tv_operation = (TextView) this.getViewById(R.id.tv_operation);
        tv_show_prescription = (TextView) this.getViewById(R.id.tv_show_prescription);
        tv_show_pic = (TextView) this.getViewById(R.id.tv_show_pic);
        tv_time = (TextView) this.getViewById(R.id.tv_time);
        cl_bottom = (ConstraintLayout) this.getViewById(R.id.cl_bottom);
        // Uses the key written by actionStart; if the extra is missing this is null, and
        // initConsultStatus then returns without changing any view.
        videoConsultBean = (VideoItemBean.ResultBean) getIntent().getSerializableExtra(VideoPatientMedicalRecordActivity.class.getName());
        callEndedDialog = new CallEndedDialog(this, videoConsultBean);
        refuseInquiryDialog = new RefuseInquiryDialog(this);
    }

    /**
     * Sets the status label, its icon and the bottom buttons from the consult status: 1 shows
     * accept and refuse, 2 or 3 shows in progress, 4 hides the bottom bar as cancelled, and 5
     * shows the operation button as completed. Any other value leaves the views as they are.
     */
    public void initConsultStatus() {
        if (videoConsultBean == null) {
            return;
        }
        // Status 1 labels the consult as awaiting acceptance; both accept and refuse are offered,
        // and the operation and image buttons are hidden.
        if (1 == videoConsultBean.getStatus()) {
            tv_accept.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_operation.setVisibility(View.GONE);
            tv_status.setText("待接诊");
            tv_show_pic.setVisibility(View.GONE);
            tv_show_prescription.setVisibility(View.GONE);
            cl_bottom.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws nothing unless bounds are set, so each branch gives the
            // drawable its intrinsic minimum size first.
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_video_status_01);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_status.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Statuses 2 and 3 share the in progress label and icon, and refuse is hidden;
            // tv_accept's visibility is not touched in this branch.
            if (2 == videoConsultBean.getStatus() || 3 == videoConsultBean.getStatus()) {
                tv_refuse.setVisibility(View.GONE);
                tv_status.setText("进行中");
                tv_operation.setVisibility(View.GONE);
                tv_show_pic.setVisibility(View.GONE);
                tv_show_prescription.setVisibility(View.GONE);
                cl_bottom.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_video_status_01);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_status.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Status 4 is cancelled: the whole bottom bar is hidden, so the buttons inside it
                // need no change of their own.
                if (4 == videoConsultBean.getStatus()) {
                    cl_bottom.setVisibility(View.GONE);
                    tv_status.setText("已取消");
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_video_status_02);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_status.setCompoundDrawables(drawable, null, null, null);
                } else {
                    // Status 5 is completed: accept and refuse are hidden and the operation button
                    // is shown.
                    if (5 == videoConsultBean.getStatus()) {
                        tv_accept.setVisibility(View.GONE);
                        cl_bottom.setVisibility(View.VISIBLE);
                        tv_refuse.setVisibility(View.GONE);
                        tv_operation.setVisibility(View.VISIBLE);
                        tv_status.setText("已完成");
                        // The image button is shown only when pictureMessageFlg is 1; for example
                        // a flag of 0 or 2 hides it.
                        if (1 == videoConsultBean.getPictureMessageFlg()) {
                            tv_show_pic.setVisibility(View.VISIBLE);
                        } else {
                            tv_show_pic.setVisibility(View.GONE);
                        }

                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_video_status_03);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_status.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            }
        }
    }

    /**
     * Most clicks go to onClick; the grid of offline record files and the refuse dialog's confirm
     * get their own listeners.
     */
    @Override
    public void listeners() {
        tv_accept.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_operation.setOnClickListener(this);
        tv_show_prescription.setOnClickListener(this);
        tv_show_pic.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // A tap on an offline record item opens the image viewer at that index.
        gv_prescription_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the image list open the viewer; for example, with 3
                // images, a tap at position 3 or beyond does nothing here.
                if (patientDisesaeBean.getOfflineERImgs() != null && position < patientDisesaeBean.getOfflineERImgs().size()) {
                    ChatImageShowActivity.showPic(VideoPatientMedicalRecordActivity.this, position, patientDisesaeBean.getOfflineERImgs());
                }
            }
        });

        // The dialog reports the index of the chosen reason.
        refuseInquiryDialog.setOnConfirmListener(new RefuseInquiryDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int position) {
                // The dialog list was built from reasonListBean's data in the same order, so the
                // index picks that reason's id to send.
                requestConsultRefuse(reasonListBean.getData().get(position).getId());
            }
        });
    }

    /**
     * Posts the disease id and parses the record into a new PatientDisesaeBean, then fills the
     * views from it.
     */
    private void getDiseaseInfo(String diseaseId) {
        RequestParams params = new RequestParams();
        params.put("diseaseId", diseaseId);
        XCHttpAsyn.postAsyn(true, this, AppConfig.getRecordUrl(AppConfig.patient_disease), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                // result_boolean and result_bean are set by the base handler in super.onSuccess,
                // so that call has to come first.
                if (result_boolean) {
                    try {
                        patientDisesaeBean = new PatientDisesaeBean();
                        Parse2PatientDisesaeModel parse2PatientDisesaeModel = new Parse2PatientDisesaeModel(patientDisesaeBean);
                        parse2PatientDisesaeModel.parseJson(result_bean);
                        // Any exception while parsing or filling the views is caught below; views
                        // reached before the throw keep their new text, and the ones after it keep
                        // their old text.
                        setData2Views();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });
    }


    /**
     * Fills the record views from patientDisesaeBean; text fields show "无" in place of an empty
     * string, and each image grid is shown only when its list is not blank, with a text view shown
     * in its place otherwise.
     */
    private void setData2Views() {
        // Calls equals on the getter's result, so a null name throws, and the caller's catch ends
        // the fill at this point.
        tv_name.setText("姓名: " + (patientDisesaeBean.getPatientName().equals("") ? "无" : patientDisesaeBean.getPatientName()));
        // Any gender other than 0 is shown as male; for example, 0 shows "女" and both 1 and 2 show
        // "男".
        tv_sex.setText("性别: " + (patientDisesaeBean.getPatientGender() == 0 ? "女" : "男"));

        tv_age.setText("年龄: " + patientDisesaeBean.getPatientAgeStr());

        tv_hospital.setText("就诊医院: " + (patientDisesaeBean.getOfflineHospital().equals("") ? "无" : patientDisesaeBean.getOfflineHospital()));
        tv_department.setText("就诊科室: " + (patientDisesaeBean.getOfflineDepartment().equals("") ? "无" : patientDisesaeBean.getOfflineDepartment()));
        tv_attending_doctor.setText("就诊医生: " + (patientDisesaeBean.getOfflineDoctor().equals("") ? "无" : patientDisesaeBean.getOfflineDoctor()));
        tv_attending_diagnosis.setText("就诊诊断: " + (patientDisesaeBean.getOfflineDiagnosis().equals("") ? "无" : patientDisesaeBean.getOfflineDiagnosis()));

        // The adapter is stored in a field and rebuilt on every fill; it receives both the image
        // list and the PDF list of the offline record.
        offlineCasesAdapter = new OfflineCasesAdapter(VideoPatientMedicalRecordActivity.this);
        gv_prescription_list.setAdapter(offlineCasesAdapter);
        offlineCasesAdapter.setImageList(patientDisesaeBean.getOfflineERImgs());
        offlineCasesAdapter.setPdfList(patientDisesaeBean.getOfflineERPdfs());

        // CollectionUtil.isBlank chooses between the grid and its text view; the adapter is
        // attached in both cases.
        if (CollectionUtil.isBlank(patientDisesaeBean.getOfflineDiagnosisImgs())) {
            tv_inspect_text.setVisibility(View.VISIBLE);
            gv_inspect_list.setVisibility(View.GONE);
        } else {
            gv_inspect_list.setVisibility(View.VISIBLE);
            tv_inspect_text.setVisibility(View.GONE);
        }
        ImageAdapter2 adapter = new ImageAdapter2(VideoPatientMedicalRecordActivity.this, patientDisesaeBean.getOfflineDiagnosisImgs());
        gv_inspect_list.setAdapter(adapter);

        tv_chief_complaint.setText(patientDisesaeBean.getDescription());
        tv_duration.setText(patientDisesaeBean.getDiseaseCycle());

        if (CollectionUtil.isBlank(patientDisesaeBean.getDescriptionImgs())) {
            tv_prescription_text.setVisibility(View.VISIBLE);
            gv_patient_and_prescription_list.setVisibility(View.GONE);
        } else {
            gv_patient_and_prescription_list.setVisibility(View.VISIBLE);
            tv_prescription_text.setVisibility(View.GONE);
        }
        ImageAdapter2 descriptionAdapter = new ImageAdapter2(VideoPatientMedicalRecordActivity.this, patientDisesaeBean.getDescriptionImgs());
        gv_patient_and_prescription_list.setAdapter(descriptionAdapter);
        // Only an empty string is replaced with "无" here.
        tv_taking_drugs.setText(patientDisesaeBean.getDrugs().equals("") ? "无" : patientDisesaeBean.getDrugs());

        if (CollectionUtil.isBlank(patientDisesaeBean.getDrugsImgs())) {
            tv_kit_picture_text.setVisibility(View.VISIBLE);
            gv_kit_picture_list.setVisibility(View.GONE);
        } else {
            gv_kit_picture_list.setVisibility(View.VISIBLE);
            tv_kit_picture_text.setVisibility(View.GONE);
        }
        ImageAdapter2 drugsAdapter = new ImageAdapter2(VideoPatientMedicalRecordActivity.this, patientDisesaeBean.getDrugsImgs());
        gv_kit_picture_list.setAdapter(drugsAdapter);
        tv_allergy_history.setText(patientDisesaeBean.getAllergy().equals("") ? "无" : patientDisesaeBean.getAllergy());
        tv_past_history.setText(patientDisesaeBean.getPastHistory().equals("") ? "无" : patientDisesaeBean.getPastHistory());
    }

    /**
     * Routes the clicks on the back, accept, operation, refuse and image buttons;
     * tv_show_prescription is registered as well but falls to the default case and does nothing.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                VideoPatientMedicalRecordActivity.this.finish();
                break;
            case R.id.tv_accept: //接诊
                // Accepting starts with the meeting login; the acceptance itself is posted only
                // after the login succeeds.
                requestLoginMeeting();
                break;
            case R.id.tv_operation: //操作
                // The operation button reloads the consult detail, which redraws the status and
                // shows the call ended dialog when the status is 5.
                requestConsultDetail();
                break;
            case R.id.tv_refuse: //拒绝
                refuseInquiryDialog.show();
                break;
            case R.id.tv_show_pic://查看图片
                // Images fetched earlier are reused; the first tap, or any tap after an empty
                // result, fetches them from the server.
                if (!CollectionUtil.isBlank(imageList)) {
                    ChatImageShowActivity.showPic(this, 0, imageList);
                } else {
                    requestConsultImages();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cache of the consult's image URLs, set by requestConsultImages and reused by later taps on
     * tv_show_pic.
     */
    List<String> imageList;

    //获取拒绝原因列表
    private void requestReasonList() {
        RequestParams params = new RequestParams();
        // GET with no parameters; on success the reasons' contents are handed to the refuse dialog
        // in server order.
        XCHttpAsyn.getAsyn(true, this, AppConfig.getVcHostUrl("/video/consult/refusal/reason/list"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (result_boolean) {
                    try {
                        Gson gson = new Gson();
                        // Parses the raw response text, which keeps each reason's id in
                        // reasonListBean for use when a reason is confirmed.
                        reasonListBean = gson.fromJson(response, ReasonListBean.class);
                        List<String> reasonList = new ArrayList<>();
                        for (ReasonListBean.DataBean dataBean : reasonListBean.getData()) {
                            reasonList.add(dataBean.getContent());
                        }
                        refuseInquiryDialog.setList(reasonList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });
    }

    //咨询拒绝
    private void requestConsultRefuse(long refusalReasonId) {
        // Posts the consult id and the chosen reason id; on success the status is set to 4 on the
        // local bean, with no new fetch, and the views are redrawn.
        RequestParams params = new RequestParams();
        params.put("videoConsultId", videoConsultBean.getVideoConsultId());
        params.put("refusalReasonId", refusalReasonId);
        XCHttpAsyn.postAsyn(true, this, AppConfig.getVcHostUrl("/video/consult/refuse"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (result_boolean) {
                    try {
                        refuseInquiryDialog.dismiss();
                        // Status 4 is the cancelled case in initConsultStatus, which hides the
                        // bottom bar.
                        videoConsultBean.setStatus(4);
                        initConsultStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });
    }

    //登录会议系统
    private void requestLoginMeeting() {
        // The meeting user id is the doctor's id with a "doctor-" prefix; the same string is used
        // for the login and again for entering the room.
        RequestParams params = new RequestParams();
        params.put("userId", "doctor-" + UtilSP.getUserId());
        XCHttpAsyn.getAsyn(VideoPatientMedicalRecordActivity.this, AppConfig.getVcHostUrl("/video/consult/getAppIdAndKey"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (result_boolean) {
                    try {
                        // Parses the raw response bytes into a BaseModel of AppKeyModel and reads
                        // only the first element of its data list.
                        String sigStr = new String(arg2);
                        BaseModel<AppKeyModel> baseModel = new Gson().fromJson(sigStr, new TypeToken<BaseModel<AppKeyModel>>() {
                        }.getType());
                        // The app id and key are stored in static fields of GenerateTestUserSig,
                        // so they stay set for any later code that reads those fields.
                        GenerateTestUserSig.SDKAPPID = baseModel.getData().get(0).getAppId();
                        GenerateTestUserSig.SECRETKEY = baseModel.getData().get(0).getKey();

                        // Logs in with the app id, the prefixed user id and the user signature
                        // taken from the response; the callback reports a code.
                        TRTCMeeting.sharedInstance(VideoPatientMedicalRecordActivity.this).login(GenerateTestUserSig.SDKAPPID, "doctor-" + UtilSP.getUserId(), baseModel.getData().get(0).getUserSig(), (code, msg) -> {
                            // Only code 0 goes on to the acceptance request; any other code shows
                            // a toast with the code and message and goes no further.
                            if (code == 0) {
                                //登录成功后进行会议操作
                                requestAcceptVideo();
                            } else {
                                XCApplication.base_log.shortToast("IM登录失败----Code:" + code + "----msg:" + msg);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });
    }

    //接诊
    private void requestAcceptVideo() {
        // Posts the acceptance for this consult, then opens the meeting room with the returned
        // meeting history data.
        RequestParams params = new RequestParams();
        params.put("videoConsultId", videoConsultBean.getVideoConsultId());
        XCHttpAsyn.postAsyn(this, AppConfig.getVcHostUrl("/video/consult/accept"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (result_boolean) {
                    // Unlike the other handlers, this parse has no try block around it.
                    BaseModel<MeetingHistoryModel> baseModel = new Gson().fromJson(response, new TypeToken<BaseModel<MeetingHistoryModel>>() {
                    }.getType());
                    // Request code 12300 is the one onActivityResult checks, so coming back from
                    // the room with RESULT_OK triggers a detail reload.
                    MeetingMainActivity.enterRoom(VideoPatientMedicalRecordActivity.this, videoConsultBean.getCaseId(), videoConsultBean.getDiseaseId(), videoConsultBean.getRoomId(), "doctor-" + UtilSP.getUserId(), UtilSP.getUserName(), UtilSP.getUserHeaderImage(),
                            baseModel.getData(), false, 12300);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });
    }

    //请求咨询详情
    private void requestConsultDetail() {
        // Fetches the consult by its id and copies the status, image flag, price, talk time and
        // case flag into videoConsultBean.
        RequestParams params = new RequestParams();
        params.put("id", videoConsultBean.getVideoConsultId());
        XCHttpAsyn.getAsyn(true, this, AppConfig.getVcHostUrl("/video/consult/doctor/consult/detail"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (result_boolean) {
                    try {
                        // Only the first entry of the data list is used; an empty list throws, and
                        // the catch below leaves the bean unchanged.
                        XCJsonBean xcJsonBean = result_bean.getList("data").get(0);
                        videoConsultBean.setStatus(xcJsonBean.getInt("status"));
                        videoConsultBean.setPictureMessageFlg(xcJsonBean.getInt("pictureMessageFlg"));
                        videoConsultBean.setPrice(xcJsonBean.getInt("price"));
                        videoConsultBean.setTalkTime(xcJsonBean.getString("talkTime"));
                        videoConsultBean.setSendCaseFlg(xcJsonBean.getInt("sendCaseFlg"));
                        // Redraws with the fresh status before the dialog check, so the screen
                        // already shows completed when the dialog opens.
                        initConsultStatus();
                        // Status 5 is completed; callEndedDialog was built with this same bean
                        // object, so it sees the fields just copied in.
                        if (videoConsultBean.getStatus() == 5) {
                            callEndedDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });
    }

    /**
     * Fetches the consult's image URLs, caches them in imageList and opens the viewer at the first
     * image.
     */
    private void requestConsultImages() {
        RequestParams params = new RequestParams();
        params.put("videoConsultId", videoConsultBean.getVideoConsultId());
        XCHttpAsyn.getAsyn(true, this, AppConfig.getVcHostUrl("/video/consult/getImageList"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                if (result_boolean) {
                    try {
                        // The cache is replaced on every response; if the list is empty, the next
                        // tap on tv_show_pic fetches again.
                        imageList = result_bean.getStringList("data");
                        if (!CollectionUtil.isBlank(imageList)) {
                            ChatImageShowActivity.showPic(VideoPatientMedicalRecordActivity.this, 0, imageList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(VideoPatientMedicalRecordActivity.this, getCode(), getMsg());
            }
        });

    }

    /**
     * Any result other than RESULT_OK is ignored, so leaving the room without OK does not reload
     * the consult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // Only the meeting room request code is handled; other request codes fall through with no
        // action.
        switch (requestCode) {
            case 12300: // returned from the meeting room
                requestConsultDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so this screen does nothing when onNetRefresh is called.
     */
    @Override
    public void onNetRefresh() {

    }

    /**
     * Set in setData2Views each time the record is filled.
     */
    OfflineCasesAdapter offlineCasesAdapter;
}
