/*
 * Shows the end-of-call summary for a video consultation, with talk time and price, and offers two
 * follow-ups. The constructor inflates the layout, fills the texts and wires the buttons, then
 * sets the window to full width and centered. The record button opens the medical record editor
 * only when the send-case flag is 2. The recommend button first calls a verify endpoint; on
 * success with a true result, or on any failure, it fills the shared recommend-medicine helper and
 * opens the medicine list. Both follow-ups dismiss the dialog after starting their page.
 */
package com.bririzo.ehp.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.VideoItemBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.InquirerUtils;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.StringUtils;
import com.bririzo.ehp.util.ToJumpHelp;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilString;

import org.apache.http.Header;

/**
 * Description: 视频通话结束弹窗，显示通话时长与费用，可添加病历或推荐用药
 */
public class CallEndedDialog extends Dialog {
    private View view;
    private TextView tv_time;
    private TextView tv_price;
    private ImageView iv_close;
    private TextView tv_add_medical_record;
    private TextView tv_recommend;
    private Activity activity;
    private VideoItemBean.ResultBean videoConsultBean;

    public CallEndedDialog(Activity context, VideoItemBean.ResultBean videoConsultBean) {
        super(context, R.style.xc_s_dialog);
        this.activity = context;
        this.videoConsultBean = videoConsultBean;
        intiView();
        initWindow();
    }

    private void intiView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_ended, null);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_add_medical_record = view.findViewById(R.id.tv_add_medical_record);
        tv_recommend = view.findViewById(R.id.tv_recommend);
        if (videoConsultBean != null) {
            tv_time.setText(videoConsultBean.getTalkTime());
            tv_price.setText("￥" + StringUtils.getMoneyString(videoConsultBean.getPrice()));
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerify();
            }
        });

        tv_add_medical_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any flag other than 2 is treated as a record already added for this call, so
                // only a toast is shown.
                if (2 != videoConsultBean.getSendCaseFlg()) {
                    XCApplication.base_log.shortToast("您已添加过病历");
                    return;
                }
                InquirerUtils.setInquirer(videoConsultBean.getPatientId() + "", UtilString.toLong(videoConsultBean.getInquirerId()));
                // Stores the inquirer for this patient first, then opens the editor with the
                // patient id as a string, the code 7 and the consultation id.
                ToJumpHelp.toJumpEditMedicalRecordActivity(getContext(), videoConsultBean.getPatientId() + "", 7, videoConsultBean.getVideoConsultId());
                dismiss();
            }
        });

        setContentView(view);
    }

    private void toRecomMedicine(){
        //跳转推荐药品页面
        //---共享的 bean 数据库 需要设置
        InquirerUtils.setInquirer(videoConsultBean.getPatientId() + "", UtilString.toLong(videoConsultBean.getInquirerId()));
        // Builds the drug info handed to the helper: inventory checks on, the video consultation
        // id, and a chat model whose requester is the inquirer and whose patient holds the patient
        // id.
        PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
        patientDrugInfo.setCheckInventoryInfo(true);
        patientDrugInfo.setVideoId(videoConsultBean.getVideoConsultId());

        ChatModel chatModel = new ChatModel();
        chatModel.setRequireId(videoConsultBean.getInquirerId());

        patientDrugInfo.setChatModel(chatModel);

        UserPatient userPatient = new UserPatient();
        userPatient.setPatientId(videoConsultBean.getPatientId() + "");
        patientDrugInfo.getChatModel().setUserPatient(userPatient);
        // --共享的 bean 每一个位置都需要设置
        RecomMedicineHelper.getInstance().setFlag("3");
        RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
        ToJumpHelp.toJumpAllMedicineClassActivity(activity, 2);
        dismiss();
    }
    /**
     * 推荐用药前先验证 开启 推荐用药 的状态情况<br />
     */
    private void requestVerify() {
        RequestParams params = new RequestParams();
        // The check is keyed only by inquirerId.
        params.put("inquirerId", videoConsultBean.getInquirerId());
        XCHttpAsyn.getAsyn(activity, AppConfig.getTuijianUrl(AppConfig.verify_send), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                super.onSuccess(arg0, arg1, arg2);
                // A success response with a false result leaves the dialog open and starts
                // nothing.
                if (result_boolean) {
                    toRecomMedicine();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A failed request still goes on to the recommend page, so a network error does
                // not block recommending.
                super.onFailure(arg0, arg1, arg2, arg3);
                //失败就跳转进入推荐用药页面
                toRecomMedicine();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, passing the response code and message to
                // the shared error handling.
                GeneralReqExceptionProcess.checkCode(activity, getCode(), getMsg());
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Refreshes time and price each time the dialog is shown, so later changes to the same
        // bean appear.
        if (videoConsultBean != null) {
            tv_time.setText(videoConsultBean.getTalkTime());
            tv_price.setText("￥" + StringUtils.getMoneyString(videoConsultBean.getPrice()));
        }
    }

    // 秒数转为 "时:分"
    public String formatDateTime(long time) {
        // Hours wrap at 24 and minutes are not zero-padded: 3725 seconds gives 1:2, and 90000
        // seconds gives 1:0.
        return time % 86400 / 3600 + ":" + time % 3600 / 60;
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and content height; the constructor applies these after intiView has called
        // setContentView.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置显示位置
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }
}
