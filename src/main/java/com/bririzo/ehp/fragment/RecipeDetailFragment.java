/*
 * Shows one prescription record as a scrolling sheet and lets the doctor void it or reissue it.
 * The host passes in the record, patient and type through setData, and setDate then fills a header
 * view, a footer view and the drug rows of one RecyclerView adapter. Voiding posts to the
 * recommend service, updates the record and the host CaseRecipeDetailActivity, redraws the sheet
 * and sends a broadcast. Reissuing first checks doctor verification, then posts for the old drugs,
 * parses them into a PatientDrugInfo through chatModel, hands that to RecomMedicineHelper and
 * opens RecommendActivity.
 */
package com.bririzo.ehp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.adapter.RecipeDetailAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.parse.Parse2PatientDrugInfoModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.AppToSystemAppUtil;
import com.bririzo.ehp.util.DoctorCheckUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.WatermarkDecoration;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import org.apache.http.Header;

/**
 * 移动医护--处方详情展示页面
 */
public class RecipeDetailFragment extends DBFragment {

    private TextView tv_again_recommend;
    private RecyclerView rv_content;

    /**
     * Starts as an empty RecommendInfo so setDate has something to read before setData supplies
     * the real record; setData swaps the reference in place of this object.
     */
    private RecommendInfo mRecommendInfo = new RecommendInfo();
    private DrRecordVOBean mDrRecordVOBean = new DrRecordVOBean();
    private RecipeDetailAdapter mRecipeDetailAdapter;
    private UserPatient mUserPatient = new UserPatient();
    /**
     * Recommend type handed in by setData and forwarded to RecomMedicineHelper before a reissued
     * prescription opens; empty until then.
     */
    private String flag = "";
    //作废处方按钮
    private TextView tv_invalid;
    /**
     * Built on first use and kept, so repeated taps on the void button reopen the same dialog
     * instance.
     */
    private CommonDialog invalidDialog;
    /**
     * Draws the voided time as a text watermark across the list in three columns; it is attached
     * only once the record is marked invalid.
     */
    private WatermarkDecoration mWatermarkDecoration;
    /**
     * Carries the patient and a require id into Parse2PatientDrugInfoModel and IMCreateJsonUtil
     * when a prescription is reissued.
     */
    private ChatModel chatModel = new ChatModel();

    //头部
    private TextView tv_prescription_time;
    private TextView sk_id_pdetail_serialNum;
    private TextView tv_prescription_name;
    private TextView sk_id_pdetail_sex;
    private TextView tv_prescription_age;
    private TextView tv_titleName;
    private TextView tv_prescription_diagnosis;
    private TextView sk_id_pdetail_t6;
    private TextView tv_prescription_department;
    private ImageView iv_cachet;

    //底部
    private TextView tv_prescription_doctorName;//开方医生
    private TextView tv_prescription_medicineName;//审核调配
    private TextView tv_check_medicine_name;//核对发药
    private TextView tv_remark;//患者慢性病
    private TextView tv_doctor_sign;//医生签名
    private TextView tv_medicine_sign;//药师签名
    private TextView tv_expireDesc; //过期说明
    private TextView tv_total_price;

    /**
     * Inflation goes through the base class init, which is given the layout holding the list and
     * the bottom buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_recipe_detail);
    }

    /**
     * Header and footer are inflated without a parent and handed to the adapter, so their fields
     * are looked up on those views, while the buttons and list come from the fragment layout. The
     * adapter starts with the drug list of whatever record is current; setDate swaps in the real
     * list later.
     */
    @Override
    public void initWidgets() {
        View vHead = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_detail_head, null);
        View vFoot = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_detail_foot, null);

        tv_prescription_time = vHead.findViewById(R.id.tv_prescription_time);
        sk_id_pdetail_serialNum = vHead.findViewById(R.id.sk_id_pdetail_serialNum);
        tv_prescription_name = vHead.findViewById(R.id.tv_prescription_name);
        sk_id_pdetail_sex = vHead.findViewById(R.id.sk_id_pdetail_sex);
        tv_prescription_age = vHead.findViewById(R.id.tv_prescription_age);
        tv_titleName = vHead.findViewById(R.id.tv_titleName);
        tv_prescription_diagnosis = vHead.findViewById(R.id.tv_prescription_diagnosis);
        sk_id_pdetail_t6 = vHead.findViewById(R.id.sk_id_pdetail_t6);
        tv_prescription_department = vHead.findViewById(R.id.tv_prescription_department);
        iv_cachet = vHead.findViewById(R.id.iv_cachet);

        tv_prescription_doctorName = vFoot.findViewById(R.id.tv_prescription_doctorName);
        tv_prescription_medicineName = vFoot.findViewById(R.id.tv_prescription_medicineName);
        tv_check_medicine_name = vFoot.findViewById(R.id.tv_check_medicine_name);
        tv_remark = vFoot.findViewById(R.id.tv_remark);
        tv_doctor_sign = vFoot.findViewById(R.id.tv_doctor_sign);
        tv_medicine_sign = vFoot.findViewById(R.id.tv_medicine_sign);
        tv_expireDesc = vFoot.findViewById(R.id.tv_expireDesc);
        tv_total_price = vFoot.findViewById(R.id.tv_total_price);

        tv_again_recommend = (TextView) getViewById(R.id.tv_again_recommend);
        rv_content = (RecyclerView) getViewById(R.id.rv_content);
        tv_invalid = (TextView) getViewById(R.id.tv_invalid);

        rv_content.setHasFixedSize(true);
        rv_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecipeDetailAdapter = new RecipeDetailAdapter(getActivity(), mRecommendInfo.drugInfoBean);
        mRecipeDetailAdapter.addHeadView(vHead);
        mRecipeDetailAdapter.addFootView(vFoot);
        rv_content.setAdapter(mRecipeDetailAdapter);

        mWatermarkDecoration =
                new WatermarkDecoration.Builder("").setColumnNum(3).builder(getActivity());
        // Feeds each vertical scroll delta to the watermark so its text can move in step with the
        // rows.
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mWatermarkDecoration.setScrollY(dy);
            }
        });
    }

    /**
     * Draws the sheet from the current record, so setData must already have run; otherwise the
     * empty defaults are shown.
     */
    @Override
    public void listeners() {
        tv_invalid.setOnClickListener(this);
        tv_again_recommend.setOnClickListener(this);
        setDate(mRecommendInfo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The require id is reset to "0" before each reissue so the parse and drug conversion
            // in requestUsage read that value from chatModel.
            case R.id.tv_again_recommend: {
                chatModel.setRequireId("0");
                submit();
            }
            break;
            case R.id.tv_invalid: {
                showInvalidDialog();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 作废处方
     */
    private void invalidRecipe() {
        // On success with a non-empty data list, the first entry's invalidTime is stored, the
        // record is flagged voided with its button hidden, and the sheet is redrawn so the
        // watermark and the reissue label appear. The casts assume the fragment is hosted by
        // CaseRecipeDetailActivity.
        RequestParams params = new RequestParams();
        params.put("recomId", mRecommendInfo.getRecommendId());
        XCHttpAsyn.postAsyn(getActivity(), AppConfig.getTuijianUrl("/recom/invalid"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean && !result_bean.getList("data").isEmpty()) {
                    XCJsonBean bean = result_bean.getList("data").get(0);
                    mRecommendInfo.setInvalidTime(bean.getString("invalidTime"));
                    mRecommendInfo.setShowInvalidBtn("1");
                    mRecommendInfo.setInvalid("1");
                    ((CaseRecipeDetailActivity) getActivity()).setRecipeInvalid("1");
                    setDate(mRecommendInfo);
                    // IM status derives from the host's case state: a case value of "0" gives "1",
                    // while any other value, for example "1" or null, gives "3".
                    String imStaus = !"0".equals(((CaseRecipeDetailActivity) getActivity()).getCaseInvalid()) ? "3" : "1";
                    ((CaseRecipeDetailActivity) getActivity()).setImStaus(imStaus);
                    //发送广播，通知处方状态变化
                    Intent intent = new Intent();
                    intent.setAction("com.netrain.yyrk.hosptialnew_medical_action");
                    // The broadcast carries only the action, with no extras, so receivers learn
                    // that a status changed but not which prescription.
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                /*不能作废时弹出带客服电话的提示*/
                if ("13050119".equals(getCode())) {
                    showUnavoidDialog(getMsg());
                } else if (result_bean != null) {
                    // Any other response with a parsed body goes to the shared code handler; when
                    // no body was parsed nothing further is shown.
                    GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                }
            }
        });
    }

    /**
     * Builds the message as the server text, a help line, the service phone from GlobalConfigSP
     * and its hours. With a one-character message the help prefix adds nine characters, so
     * poiStart is 10 and poiEnd is 10 plus the phone length; only that range gets the tap-to-dial
     * span and the blue colour, and the exclusive flags keep neighbouring text out of it. The
     * dialog can only be closed with its button.
     */
    private void showUnavoidDialog(String messageNo) {
        //客服电话可点击拨打，并设置颜色
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppToSystemAppUtil.toPhone(getActivity(), GlobalConfigSP.getCustomerServPhone());
            }
        };
        StringBuilder bodyMessage = new StringBuilder();
        bodyMessage.append(messageNo);
        bodyMessage.append("\n如需帮助请致电：");
        int poiStart = bodyMessage.length();
        bodyMessage.append(GlobalConfigSP.getCustomerServPhone());
        int poiEnd = bodyMessage.length();
        bodyMessage.append("（工作日9:00-23:00）");
        SpannableString spanString = new SpannableString(bodyMessage);
        spanString.setSpan(clickableSpan, poiStart, poiEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#395998")), poiStart, poiEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CommonDialog commonDialog = new CommonDialog(getActivity(), spanString, "", "知道了") {
            @Override
            public void confirmBtn() {
                dismiss();
            }
        };
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }

    /**
     * The confirm callback only dismisses; the void request runs from cancelBtn after its base
     * handling, so whichever button the dialog binds to cancelBtn is the one that voids.
     */
    private void showInvalidDialog() {
        if (invalidDialog == null) {
            (invalidDialog = new CommonDialog(getActivity(), "作废后患者将不能通过作废处方购买药品", "确定", "取消") {
                @Override
                public void confirmBtn() {
                    dismiss();
                }

                @Override
                public void cancelBtn() {
                    super.cancelBtn();
                    invalidRecipe();
                }
            }).setTitle("确认作废该处方吗?");
            invalidDialog.setCanceledOnTouchOutside(false);

        }
        invalidDialog.show();
    }

    /**
     * Each optional row (department, pharmacist, expiry note, chronic disease, signatures) is
     * switched to visible only when its value is present and is never hidden again, so a later
     * call with an empty value leaves the earlier text on screen. Any exception, such as a
     * non-numeric time string reaching Long.parseLong, is caught and printed, and every step after
     * it, the adapter refresh included, is skipped.
     */
    public void setDate(RecommendInfo recommendInfo) {
        try {
            String title = TextUtils.isEmpty(recommendInfo.getTitle()) ? "示范互联网医院处方笺" : recommendInfo.getTitle();
            tv_titleName.setText(title);

            if (!TextUtils.isEmpty(recommendInfo.getDepartmentName())) {
                sk_id_pdetail_t6.setVisibility(View.VISIBLE);
                tv_prescription_department.setVisibility(View.VISIBLE);
                tv_prescription_department.setText(recommendInfo.getDepartmentName());
            }

            tv_prescription_doctorName.setText("医生：" + recommendInfo.getDoctorName());

            if (!TextUtils.isEmpty(recommendInfo.getPharmacistName())) {
                tv_prescription_medicineName.setVisibility(View.VISIBLE);
                tv_prescription_medicineName.setText("审核调配：" + recommendInfo.getPharmacistName());
            }

            tv_check_medicine_name.setVisibility(View.VISIBLE);
            tv_check_medicine_name.setText("核对发药：" + recommendInfo.getCheckMedicationName());

            if (!TextUtils.isEmpty(recommendInfo.getExpireDesc())) {
                tv_expireDesc.setVisibility(View.VISIBLE);
                tv_expireDesc.setText("注：" + recommendInfo.getExpireDesc());
            }

            if (!TextUtils.isEmpty(recommendInfo.getChronicDisease())) {
                tv_remark.setVisibility(View.VISIBLE);
                tv_remark.setText(recommendInfo.getChronicDisease());
            }

            sk_id_pdetail_serialNum.setText(recommendInfo.getSerialNumber());
            if (!TextUtils.isEmpty(recommendInfo.getRecomTime())) {
                // The recommend time string is read as epoch milliseconds and formatted in the
                // device time zone.
                String imageTime = DateFormat.format("yyyy/MM/dd HH:mm", Long.parseLong(recommendInfo.getRecomTime())).toString();
                tv_prescription_time.setText(imageTime);
            }
            String age = "";
            // An empty or null age string leaves the age field blank; otherwise the text is shown
            // as given.
            if (TextUtils.isEmpty(recommendInfo.getPatientAgeStr())) {
                age = "";
            } else {
                age += recommendInfo.getPatientAgeStr();
            }
            tv_prescription_age.setText(age);
            tv_prescription_name.setText(recommendInfo.getPatientName());
            // Gender is coded as "1" for 男 and "0" for 女; any other value, null included, leaves
            // the field blank.
            if ("1".equals(recommendInfo.getPatientGender())) {
                sk_id_pdetail_sex.setText("男");
            } else if ("0".equals(recommendInfo.getPatientGender())) {
                sk_id_pdetail_sex.setText("女");
            } else {
                sk_id_pdetail_sex.setText("");
            }
            tv_prescription_diagnosis.setText(recommendInfo.getDiagnosis());
            tv_total_price.setText("总金额：￥" + recommendInfo.getTotalPrice());

            // Stays empty when no audit time is present, so a signature block then ends with a
            // blank date line.
            String auditDate = "";
            if ("1".equals(recommendInfo.getShowDoctorSignature())) {
                tv_doctor_sign.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recommendInfo.getDoctorAuditTime())) {
                    auditDate = DateFormat.format("yyyy.MM.dd", Long.parseLong(recommendInfo.getDoctorAuditTime())).toString();
                }
                tv_doctor_sign.setText("医生：" + recommendInfo.getDoctorName() + "\n" + recommendInfo.getSignatureContent() + "\n " + auditDate);
            }

            if ("1".equals(recommendInfo.getShowPharmacistSignature())) {
                tv_medicine_sign.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(recommendInfo.getDoctorAuditTime())) {
                    auditDate = DateFormat.format("yyyy.MM.dd", Long.parseLong(recommendInfo.getDoctorAuditTime())).toString();
                }
                tv_medicine_sign.setText("审核调配：" + recommendInfo.getPharmacistName() + "\n" + recommendInfo.getSignatureContent() + "\n " + auditDate);
            }

            // Only "0" shows the void button; any other value, null included, hides it and
            // switches the reissue button to the bottom button background.
            if ("0".equals(recommendInfo.getShowInvalidBtn())) {
                tv_invalid.setVisibility(View.VISIBLE);
            } else {
                tv_invalid.setVisibility(View.GONE);
                tv_again_recommend.setBackgroundResource(R.mipmap.buttom_bt_bg);
            }
            if (TextUtils.isEmpty(recommendInfo.getHospitalSealUrl())) {
                iv_cachet.setVisibility(View.GONE);
            } else {
                iv_cachet.setVisibility(View.VISIBLE);
                XCApplication.displayImage(recommendInfo.getHospitalSealUrl(), iv_cachet);
            }

            // A voided record relabels the reissue button and attaches the watermark, using the
            // voided time as its text.
            if ("1".equals(recommendInfo.getInvalid())) {
                tv_again_recommend.setText("重新修改处方");
                mWatermarkDecoration.setWaterText(recommendInfo.getInvalidTime());
                rv_content.addItemDecoration(mWatermarkDecoration);
            }

            // Rows are replaced last, after every header and footer field has been set, and then
            // the whole list redraws.
            mRecipeDetailAdapter.setData(recommendInfo.getDrugInfoBean());
            mRecipeDetailAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores references and draws nothing, so a caller that sets data after the view exists
     * must also call setDate. The patient goes both to mUserPatient, for request ids, and to
     * chatModel, for parsing.
     */
    public void setData(RecommendInfo mRecommendInfo, DrRecordVOBean lastDrRecordVOBean, UserPatient currentPatient, String recommendType) {
        this.mDrRecordVOBean = lastDrRecordVOBean;
        this.mRecommendInfo = mRecommendInfo;
        this.mUserPatient = currentPatient;
        this.chatModel.setUserPatient(currentPatient);
        flag = recommendType;
    }

    /**
     * An unverified doctor gets a verification dialog from toCheck, yet the request is still sent;
     * it then passes false as the first postAsyn argument, and the success handler skips building
     * and opening the new prescription.
     */
    private void submit() {
        RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        params.put("patientId", mUserPatient.getPatientId());
        params.put("recommendId", mRecommendInfo.getRecommendId());
        boolean isShowDialog = true;
        if (!DoctorCheckUtil.isVertify()) {
            toCheck(true);
            isShowDialog = false;
        }
        requestUsage(isShowDialog, params);
    }

    /**
     * 重新开方：获取原处方药品信息后进入开方页面
     */
    private void requestUsage(final boolean isShowDialog, RequestParams params) {
        // Code 30320 only shows the server message and stops. Otherwise, when isShowDialog is
        // true, the body is parsed with chatModel even on failure, and only a successful result
        // gets quantities from the converted drugs and the inventory check flag, and is stored
        // with flag in RecomMedicineHelper before RecommendActivity opens.
        XCHttpAsyn.postAsyn(isShowDialog, getActivity(), AppConfig.getTuijianUrl("/recom/repeat"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                //返回码30320时只弹出提示框
                if ("30320".equals(getCode())) {
                    medicineFifterDialog(getMsg());
                    return;
                }
                if (isShowDialog) {
                    patientDrugInfo = Parse2PatientDrugInfoModel.parse(result_bean, chatModel);
                    if (result_boolean) {
                        patientDrugInfo.obtQuantity(IMCreateJsonUtil.recommandMedicineMsg2Drugs(chatModel));//--->>核对库存时设置
                        patientDrugInfo.setCheckInventoryInfo(true);
                        RecomMedicineHelper.getInstance().setFlag(flag);
                        RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
                        RecommendActivity.launch(getActivity());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every response, the 30320 case included, so the shared handler sees
                // each returned code.
                GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
            }
        });
    }

    private CommonDialog toCheckDialog;

    /**
     * isSelf picks wording aimed at the doctor; false uses a general not-verified line. A doctor
     * matching neither the failed or unverified state nor the checking state gets no dialog.
     */
    private void toCheck(boolean isSelf) {
        if (DoctorCheckUtil.isFailOrNoVerfy()) {
            if (isSelf) {
                showNoCheckDialog("请您完成医生认证后再使用此功能！", PersonalDataActivity.class);
            } else {
                showNoCheckDialog("您尚未通过身份认证，请认证后再使用此功能！", PersonalDataActivity.class);
            }
        } else if (DoctorCheckUtil.isCheckingOrAgain()) {
            if (isSelf) {
                showCheckingDialog("您的身份认证正在审核中，请您耐心等待！");
            } else {
                showCheckingDialog("您尚未通过身份认证，请认证后再使用此功能！");
            }
        }
    }

    /**
     * Replaces toCheckDialog with a single-button notice whose only action is to dismiss itself.
     */
    private void showCheckingDialog(String dialogMessage) {
        toCheckDialog = new CommonDialog(getActivity(), dialogMessage, "", "我知道了") {
            @Override
            public void confirmBtn() {
                toCheckDialog.dismiss();
            }
        };
        toCheckDialog.show();
    }

    /**
     * 重新开方接口返回30320时的提示框
     */
    private CommonDialog medicineFifterDialog;

    /**
     * Creates a fresh dialog on each call and keeps it in the field so the callback can dismiss
     * it; touches outside do not close it.
     */
    private void medicineFifterDialog(String message) {
        medicineFifterDialog = new CommonDialog(getActivity(), message, "", "我知道了") {
            @Override
            public void confirmBtn() {
                medicineFifterDialog.dismiss();
            }
        };
        medicineFifterDialog.setCanceledOnTouchOutside(false);
        medicineFifterDialog.show();
    }

    /**
     * Set by the reissue success handler and then stored in RecomMedicineHelper for the
     * prescribing screen.
     */
    private PatientDrugInfo patientDrugInfo;

    /**
     * Dismisses and clears toCheckDialog only while it is showing; a dialog already closed keeps
     * its reference.
     */
    private void dissmissDialog() {
        if (toCheckDialog != null && toCheckDialog.isShowing()) {
            toCheckDialog.dismiss();
            toCheckDialog = null;
        }
    }

    /**
     * 提示去认证
     */
    private void showNoCheckDialog(String dialogMessage, final Class<? extends XCBaseActivity> aClass) {
        // The confirm callback closes the dialog and starts the given activity, which toCheck
        // always passes as PersonalDataActivity.
        toCheckDialog = new CommonDialog(getActivity(), dialogMessage, "暂不认证", "去认证") {
            @Override
            public void confirmBtn() {
                toCheckDialog.dismiss();
                myStartActivity(aClass);
            }
        };
        toCheckDialog.show();
    }
}
