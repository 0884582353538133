/*
 * Shows one medical record in a bottom sheet, filled from data fetched by record id. show posts
 * the id, parses the reply into the shared mDrRecordVOBean, and only then adds this fragment to
 * the activity, so onCreateView builds its rows from a bean that is already filled. initData picks
 * a fill routine by the record's case type. Each routine hides rows whose value is empty and
 * builds multi-line text with getTrimStr and clearEnd. The helpers set the flags haveBaseRecord
 * and haveDoctorEdit, which decide whether the group containers are made visible, and image lists
 * go into four-column grids.
 */
package com.bririzo.ehp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.util.UtilScreen;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.ImageAdapter;
import com.bririzo.ehp.model.record.AmcResultBean;
import com.bririzo.ehp.model.record.ConclusionVOBean;
import com.bririzo.ehp.model.record.DoctorDesVOBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.model.record.ImgListBean;
import com.bririzo.ehp.model.record.MenstrualBean;
import com.bririzo.ehp.model.record.PatientCaseVOBean;
import com.bririzo.ehp.model.record.PatientOldCaseVOBean;
import com.bririzo.ehp.model.record.PrescriptionListBean;
import com.bririzo.ehp.model.record.PrescriptionVOBean;
import com.bririzo.ehp.model.record.RecordVOBean;
import com.bririzo.ehp.model.record.SignInfo;
import com.bririzo.ehp.parse.Parse2MedicalRecordModel;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.DateUtils;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NumUtil;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.sign.config.SignConfig;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MedicalRecordDialog extends BottomSheetDialogFragment {
    private View view;
    private BottomSheetBehavior<FrameLayout> behavior;

    private ImageView iv_close;

    /**
     * Created up front and never replaced, because the request handler passes this same instance
     * to the parser and every fill routine reads from it. It must be filled before the fragment is
     * added.
     */
    private DrRecordVOBean mDrRecordVOBean = new DrRecordVOBean();

    private boolean isDetail = true;

    /**
     * Set by fillBaseRecordWidget and fillBaseRecord when at least one base-record row gets
     * content. Callers read it after filling to reveal ll_base_record.
     */
    private boolean haveBaseRecord = false;
    /**
     * Set when any section written by the doctor is shown. fillDoctorRecord reads it at the end to
     * reveal ll_doctor_edit.
     */
    private boolean haveDoctorEdit = false;

    private LinearLayout ll_smoke;
    private LinearLayout ll_heredity_history;
    private LinearLayout ll_drug_allergy;
    private LinearLayout ll_post_history;
    private LinearLayout ll_family_history;
    private LinearLayout ll_drink;
    private LinearLayout ll_pregnancy;
    private LinearLayout ll_weight;
    private LinearLayout ll_marriage;
    private LinearLayout ll_height;
    private LinearLayout ll_base_record;
    private LinearLayout ll_scale;
    private LinearLayout ll_doctor_advice;
    private LinearLayout ll_diagnosis;
    private LinearLayout ll_other_check;
    private LinearLayout ll_check;
    private LinearLayout ll_history;
    private LinearLayout ll_suit;
    private LinearLayout ll_doctor_edit;
    private LinearLayout ll_department_head;
    private LinearLayout ll_doctor_pic;
    private LinearLayout ll_doctor_advice_pic;
    private LinearLayout ll_check_pic;
    private LinearLayout ll_prescription_pic;
    private LinearLayout ll_desc;
    private LinearLayout ll_self_diag;
    private LinearLayout ll_record;
    private LinearLayout ll_department;
    private LinearLayout ll_doctor_name;
    private LinearLayout ll_hospital;
    private LinearLayout ll_visting_time;
    private LinearLayout ll_menstruation_history;
    private RelativeLayout rl_patient_base_info;
    private TextView tv_patient_name;
    private TextView tv_patient_age;
    private TextView tv_patient_sex;
    private TextView tv_time;
    private TextView tv_history;
    private TextView tv_advice;
    private TextView tv_PresentDisease;
    private TextView tv_suit;
    private TextView tv_allergy_history;
    private TextView tv_family_history_new;
    private TextView tv_menstruation_history;
    private TextView tv_check;
    private TextView tv_other_check;
    private TextView tv_diagnosis;
    private TextView tv_doctor_advice;
    private ImageView iv_scale;
    private TextView tv_scale;
    private TextView tv_marriage;
    private TextView tv_height;
    private TextView tv_weight;
    private TextView tv_pregnancy;
    private TextView tv_drink;
    private TextView tv_family_history;
    private TextView tv_post_history;
    private TextView tv_drug_allergy;
    private TextView tv_heredity_history;
    private TextView tv_smoke;
    private TextView tv_desc_title;
    private TextView tv_desc;
    private TextView tv_self_diag;
    private TextView tv_record_title;
    private TextView tv_record;
    private RecyclerView rv_doctor_pic;
    private RecyclerView rv_doctor_advice_pic;
    private RecyclerView rv_check_pic;
    private RecyclerView rv_prescription_pic;
    private TextView tv_department;
    private TextView tv_department_head;
    private TextView tv_doctor_name;
    private TextView tv_hospital;
    private TextView tv_visting_time;

    private ImageView iv_sign_name;
    private TextView tv_sign_time;
    private TextView tv_doctor_sign;

    /**
     * Set only by the one-argument constructor. It supplies resources, screen size, grid layout
     * managers, navigation targets, the HTTP context and the fragment manager used to add this
     * dialog.
     */
    private FragmentActivity activity;
    private boolean haveDrug = false;

    /**
     * The constructor to use from app code. Keep the activity so the request callback can add this
     * fragment once the record arrives.
     */
    public MedicalRecordDialog(FragmentActivity context) {
        activity = context;
    }

    /** 系统重建界面时调用，此时没有病历数据 */
    public MedicalRecordDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt through the no-argument constructor has no activity and an empty
        // bean, so it closes at once instead of drawing the record.
        if (activity == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView must bind every field before listeners and initData touch them.
        // The inflation uses no parent, so the sheet supplies the layout params.
        view = inflater.inflate(R.layout.dialog_medical_record, null);
        initView();
        listeners();
        initData();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog from BottomSheetDialogFragment is a BottomSheetDialog, so the cast reaches
        // its delegate and the sheet container it hosts.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout sheetLayout = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (null != sheetLayout) {
            // A transparent container lets the inflated layout's own background and shape show.
            // The container is then stretched to the full screen height so the sheet can be
            // dragged fully open.
            sheetLayout.setBackgroundColor(activity.getResources().getColor(R.color.c_trans));
            ((CoordinatorLayout.LayoutParams) sheetLayout.getLayoutParams()).height =
                            UtilScreen.getScreenHeightPx(activity);
            behavior = BottomSheetBehavior.from(sheetLayout);
            // The collapsed sheet first shows NumUtil.mul of the screen height and 0.6, truncated
            // to int, and the user drags it up for the rest.
            int peekHeight = (int) NumUtil.mul(UtilScreen.getScreenHeightPx(activity), 0.6);
            behavior.setPeekHeight(peekHeight);
        }
    }

    /**
     * Binds every widget that the fill routines use. It runs once per view creation, and nothing
     * else in this class assigns these fields.
     */
    public void initView() {
        iv_close = view.findViewById(R.id.iv_close);

        ll_menstruation_history = view.findViewById(R.id.ll_menstruation_history);
        tv_menstruation_history = view.findViewById(R.id.tv_menstruation_history);

        tv_advice = view.findViewById(R.id.tv_advice);
        tv_PresentDisease = view.findViewById(R.id.tv_PresentDisease);
        tv_menstruation_history = view.findViewById(R.id.tv_menstruation_history);
        tv_allergy_history = view.findViewById(R.id.tv_allergy_history);
        tv_family_history_new = view.findViewById(R.id.tv_family_history_new);

        rl_patient_base_info = view.findViewById(R.id.rl_patient_base_info);
        tv_patient_name = view.findViewById(R.id.tv_patient_name);
        tv_patient_age = view.findViewById(R.id.tv_patient_age);
        tv_patient_sex = view.findViewById(R.id.tv_patient_sex);
        tv_time = view.findViewById(R.id.tv_time);
        ll_department_head = view.findViewById(R.id.ll_department_head);
        tv_department_head = view.findViewById(R.id.tv_department_head);
        ll_doctor_edit = view.findViewById(R.id.ll_doctor_edit);

        ll_suit = view.findViewById(R.id.ll_suit);
        tv_suit = view.findViewById(R.id.tv_suit);
        ll_history = view.findViewById(R.id.ll_history);
        tv_history = view.findViewById(R.id.tv_history);
        ll_check = view.findViewById(R.id.ll_check);
        tv_check = view.findViewById(R.id.tv_check);
        ll_other_check = view.findViewById(R.id.ll_other_check);
        tv_other_check = view.findViewById(R.id.tv_other_check);
        ll_diagnosis = view.findViewById(R.id.ll_diagnosis);
        tv_diagnosis = view.findViewById(R.id.tv_diagnosis);
        ll_doctor_advice = view.findViewById(R.id.ll_doctor_advice);
        tv_doctor_advice = view.findViewById(R.id.tv_doctor_advice);
        ll_scale = view.findViewById(R.id.ll_scale);
        tv_scale = view.findViewById(R.id.tv_scale);
        iv_scale = view.findViewById(R.id.iv_scale);

        ll_base_record = view.findViewById(R.id.ll_base_record);
        ll_height = view.findViewById(R.id.ll_height);
        tv_height = view.findViewById(R.id.tv_height);
        ll_marriage = view.findViewById(R.id.ll_marriage);
        tv_marriage = view.findViewById(R.id.tv_marriage);
        ll_weight = view.findViewById(R.id.ll_weight);
        tv_weight = view.findViewById(R.id.tv_weight);
        ll_pregnancy = view.findViewById(R.id.ll_pregnancy);
        tv_pregnancy = view.findViewById(R.id.tv_pregnancy);
        ll_drink = view.findViewById(R.id.ll_drink);
        tv_drink = view.findViewById(R.id.tv_drink);
        ll_family_history = view.findViewById(R.id.ll_family_history);
        tv_family_history = view.findViewById(R.id.tv_family_history);
        ll_post_history = view.findViewById(R.id.ll_post_history);
        tv_post_history = view.findViewById(R.id.tv_post_history);
        ll_drug_allergy = view.findViewById(R.id.ll_drug_allergy);
        tv_drug_allergy = view.findViewById(R.id.tv_drug_allergy);
        ll_heredity_history = view.findViewById(R.id.ll_heredity_history);
        tv_heredity_history = view.findViewById(R.id.tv_heredity_history);
        ll_smoke = view.findViewById(R.id.ll_smoke);
        tv_smoke = view.findViewById(R.id.tv_smoke);
        ll_desc = view.findViewById(R.id.ll_desc);
        tv_desc_title = view.findViewById(R.id.tv_desc_title);
        tv_desc = view.findViewById(R.id.tv_desc);
        ll_self_diag = view.findViewById(R.id.ll_self_diag);
        tv_self_diag = view.findViewById(R.id.tv_self_diag);

        ll_record = view.findViewById(R.id.ll_record);
        tv_record_title = view.findViewById(R.id.tv_record_title);
        tv_record = view.findViewById(R.id.tv_record);
        ll_doctor_pic = view.findViewById(R.id.ll_doctor_pic);
        rv_doctor_pic = view.findViewById(R.id.rv_doctor_pic);
        ll_doctor_advice_pic = view.findViewById(R.id.ll_doctor_advice_pic);
        rv_doctor_advice_pic = view.findViewById(R.id.rv_doctor_advice_pic);
        ll_check_pic = view.findViewById(R.id.ll_check_pic);
        rv_check_pic = view.findViewById(R.id.rv_check_pic);
        ll_prescription_pic = view.findViewById(R.id.ll_prescription_pic);
        rv_prescription_pic = view.findViewById(R.id.rv_prescription_pic);
        ll_department = view.findViewById(R.id.ll_department);
        tv_department = view.findViewById(R.id.tv_department);

        ll_doctor_name = view.findViewById(R.id.ll_doctor_name);
        tv_doctor_sign = view.findViewById(R.id.tv_doctor_sign);
        tv_doctor_name = view.findViewById(R.id.tv_doctor_name);
        ll_hospital = view.findViewById(R.id.ll_hospital);
        tv_hospital = view.findViewById(R.id.tv_hospital);
        ll_visting_time = view.findViewById(R.id.ll_visting_time);
        tv_visting_time = view.findViewById(R.id.tv_visting_time);

        iv_sign_name = view.findViewById(R.id.iv_sign_name);
        tv_sign_time = view.findViewById(R.id.tv_sign_time);

    }

    /**
     * The close icon dismisses the dialog. There is no other handler, because all other taps are
     * wired per image grid in fillPicWidget.
     */
    public void listeners() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        if (mDrRecordVOBean != null) {
            // getMdicalRecordVO holds a different bean class for each case type. Each branch casts
            // to the class it expects, so the parser must produce the matching type for the code.
            String caseType = mDrRecordVOBean.getCaseType();
            switch (caseType) {
                // Codes 7, 8 and 4 share the structured layout written by the doctor, with patient
                // header, exam, diagnosis, advice and images.
                case "7":
                case "8":
                case "4":
                    //病历卡片
                    fillDoctorRecord();
                    break;
                // Code 3 is the form the patient fills in: body data, histories, self-check result
                // and three photo groups.
                case "3":
                    fillPatientRecord();
                    break;
                case "1":
                    // Code 1 shows only a description, its images and the department. The record
                    // title is relabelled because ll_record is shared with fillOldRecord.
                    PatientOldCaseVOBean oldCaseVO = (PatientOldCaseVOBean) mDrRecordVOBean.getMdicalRecordVO();
                    tv_record_title.setText("病情描述");
                    fillWidget(ll_record, tv_record, oldCaseVO.getDescript(), "");
                    fillPicWidget(ll_doctor_pic, rv_doctor_pic, (ArrayList<String>) oldCaseVO.getImgList(), "");
                    fillWidget(ll_department, tv_department, mDrRecordVOBean.getDepartment(), "");
                    break;
                // Codes 0 and 5 use fillOldRecord, and the department row is filled here because
                // that routine does not touch it.
                case "0":
                case "5":
                    fillOldRecord();
                    fillWidget(ll_department, tv_department, mDrRecordVOBean.getDepartment(), "");
                    break;
                case "6":
                    // Code 6 carries one prescription image URL and an optional block of base
                    // data. With that block, only the body and history rows are kept, and the
                    // description and self-check rows are hidden.
                    PrescriptionVOBean prescriptionVO = (PrescriptionVOBean) mDrRecordVOBean.getMdicalRecordVO();
                    DoctorDesVOBean doctorDesVOBean = prescriptionVO.getDoctorDesVO();
                    String url = prescriptionVO.getUrl();
                    if (doctorDesVOBean != null) {
                        fillBaseRecord(doctorDesVOBean);
                        ll_desc.setVisibility(View.GONE);
                        ll_self_diag.setVisibility(View.GONE);
                        if (haveBaseRecord) {
                            ll_base_record.setVisibility(View.VISIBLE);
                        }
                    }

                    // The single URL is wrapped in a list for the grid. Passing recommendId makes
                    // a tap open the recommendation detail instead of the image viewer whenever
                    // that id is non-empty.
                    ArrayList<String> pic = new ArrayList<>();
                    pic.add(url);
                    fillPicWidget(ll_doctor_pic, rv_doctor_pic, pic, prescriptionVO.getRecommendId());
                    fillWidget(ll_department, tv_department, mDrRecordVOBean.getDepartment(), "");
                    break;
                // Any other code fills only the doctor, hospital and signature parts below.
                default:
                    break;
            }
            // These rows are shared by every case type. An empty name or hospital hides its row.
            fillWidget(ll_doctor_name, tv_doctor_name, mDrRecordVOBean.getDoctorName(), "");
            fillWidget(ll_hospital, tv_hospital, mDrRecordVOBean.getHospitalName(), "");
            if (mDrRecordVOBean.getSignInfo() != null) {
                SignInfo signInfo = mDrRecordVOBean.getSignInfo();
                if (signInfo != null) {
                    // Seal type "1" from SignConfig draws the signature as three text lines:
                    // doctor, hospital and sign time. Any other type loads the seal image and
                    // shows the time below it. Each branch hides the other's views.
                    if ("1".equals(SignConfig.getSealType())) {
                        tv_doctor_sign.setText("医生：" + signInfo.getDoctorName() + "\n" + signInfo.getHospitalName() + "\n" + signInfo.getSignTime());
                        tv_doctor_sign.setVisibility(View.VISIBLE);
                        iv_sign_name.setVisibility(View.GONE);
                        tv_sign_time.setVisibility(View.GONE);
                    } else {
                        // The shared image loader loads the seal URL into iv_sign_name. The time
                        // label keeps its layout text when the sign time is empty.
                        XCApplication.base_imageloader.displayImage(signInfo.getSealImage(), iv_sign_name);
                        if (!TextUtils.isEmpty(signInfo.getSignTime())) {
                            tv_sign_time.setText(signInfo.getSignTime());
                        }
                        iv_sign_name.setVisibility(View.VISIBLE);
                        tv_sign_time.setVisibility(View.VISIBLE);
                        tv_doctor_sign.setVisibility(View.GONE);
                    }
                } else {
                    iv_sign_name.setVisibility(View.GONE);
                    tv_sign_time.setVisibility(View.GONE);
                    tv_doctor_sign.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setData2Views() {

    }

    /**
     * fillBaseInfo runs first because it writes tv_time from the record's create date. This
     * routine then overwrites tv_time with the form's finish date, so swapping the two calls would
     * show the wrong date.
     */
    private void fillPatientRecord() {
        fillBaseInfo();

        PatientCaseVOBean patientCaseVO = (PatientCaseVOBean) mDrRecordVOBean.getMdicalRecordVO();
        tv_time.setText("创建：" + DateUtils.DateFormat(patientCaseVO.getFinishTime(), "yyyy/MM/dd"));
        // Marital status is not part of this form, so its row is hidden outright rather than left
        // to the layout.
        ll_marriage.setVisibility(View.GONE);
        fillBaseRecordWidget(ll_height, tv_height, patientCaseVO.getHeight(), "cm");
        fillBaseRecordWidget(ll_weight, tv_weight, patientCaseVO.getWeight(), "kg");
        fillBaseRecordWidget(ll_pregnancy, tv_pregnancy, patientCaseVO.getPregnancy(), "");
        fillBaseRecordWidget(ll_drink, tv_drink, patientCaseVO.getDrink(), "");

        fillBaseRecordWidget(ll_drug_allergy, tv_drug_allergy, patientCaseVO.getMedicAllergys(), "");
        fillBaseRecordWidget(ll_post_history, tv_post_history, patientCaseVO.getPastDiseases(), "");
        fillBaseRecordWidget(ll_family_history, tv_family_history, patientCaseVO.getFamilyDiseases(), "");
        fillBaseRecordWidget(ll_heredity_history, tv_heredity_history, patientCaseVO.getHereditaryDiseases(), "");
        fillBaseRecordWidget(ll_smoke, tv_smoke, patientCaseVO.getSmoke(), "");
        fillBaseRecordWidget(ll_desc, tv_desc, patientCaseVO.getDescription(), "");
        // The self-check row gets the joined symptom and conclusion text from getAcmStr. When that
        // text is empty, the row is hidden like any other empty value.
        fillBaseRecordWidget(ll_self_diag, tv_self_diag, getAcmStr(patientCaseVO.getAcmResult()), "");

        // Any row filled above turns haveBaseRecord on, and only then does the group container
        // appear.
        if (haveBaseRecord) {
            ll_base_record.setVisibility(View.VISIBLE);
        }
        // The three photo groups are mapped from PrescriptionListBean lists. An empty or null list
        // leaves that section as the layout declares it.
        fillPicWidget(ll_doctor_advice_pic, rv_doctor_advice_pic, patientCaseVO.getAdviceList());
        fillPicWidget(ll_prescription_pic, rv_prescription_pic, patientCaseVO.getPrescriptionList());
        fillPicWidget(ll_check_pic, rv_check_pic, patientCaseVO.getCheckList());
        fillWidget(ll_visting_time, tv_visting_time, DateUtils.DateFormat(patientCaseVO.getVistingTime(), "yyyy/MM/dd"), "");

    }

    /**
     * Fills the patient header shared by the patient and doctor layouts: name, age, create date
     * and department.
     */
    private void fillBaseInfo() {
        //基本信息
        rl_patient_base_info.setVisibility(View.VISIBLE);
        tv_patient_name.setText("姓名：" + mDrRecordVOBean.getName());
        tv_patient_age.setText("年龄：" + mDrRecordVOBean.getAgeStr());
        tv_time.setText("时间：" + DateUtils.DateFormat(mDrRecordVOBean.getCreateAt(), "yyyy/MM/dd"));
        // Gender "0" and "1" get a label. Any other value leaves the sex field with its layout
        // text.
        if ("0".equals(mDrRecordVOBean.getGender())) {
            tv_patient_sex.setText("性别：女");
        } else if ("1".equals(mDrRecordVOBean.getGender())) {
            tv_patient_sex.setText("性别：男");
        }
        fillWidget(ll_department_head, tv_department_head, mDrRecordVOBean.getDepartment(), "");
    }

    private void fillDoctorRecord() {
        fillBaseInfo();
        DrCaseVOBean drCaseVOBean = (DrCaseVOBean) mDrRecordVOBean.getMdicalRecordVO();
        // The complaint row is hidden only when the complaint and present disease are both blank.
        // If only the present disease is set, the complaint text becomes empty, because clearEnd
        // of "" is "", and the present-disease label shows it.
        if (UtilString.isAllBlank(drCaseVOBean.getMainComplaint(), drCaseVOBean.getPresentDisease())) {
            ll_suit.setVisibility(View.GONE);
        } else {
            haveDoctorEdit = true;
            ll_suit.setVisibility(View.VISIBLE);
            String appeal = "";
            if (!TextUtils.isEmpty(drCaseVOBean.getMainComplaint())) {
                // getTrimStr adds a trailing newline, which clearEnd removes before display, so no
                // blank line follows the complaint.
                appeal = getTrimStr("", drCaseVOBean.getMainComplaint(), "");
            }
            tv_suit.setText(clearEnd(appeal));
            if (!TextUtils.isEmpty(drCaseVOBean.getPresentDisease())) {
                tv_PresentDisease.setText(drCaseVOBean.getPresentDisease());
            } else {
                tv_PresentDisease.setText("无");
            }

        }
        // Allergy and family history are set with no empty check, so a null or empty value shows
        // as blank text, not a hidden row.
        tv_allergy_history.setText(drCaseVOBean.getAllergy());
        tv_family_history_new.setText(drCaseVOBean.getPastFamily());
        fillDoctorEditWidget(ll_history, tv_history, drCaseVOBean.getPastHistory(), "");
        haveDoctorEdit = true;
        // The exam block is always shown for these records. setData2CheckView writes every item,
        // with a placeholder for missing ones.
        ll_check.setVisibility(View.VISIBLE);
        setData2CheckView(drCaseVOBean);
        if (TextUtils.isEmpty(drCaseVOBean.getTreatmentOptions())) {
            tv_advice.setText("无");
        } else {
            tv_advice.setText(drCaseVOBean.getTreatmentOptions());
        }
        // Only gender "1" hides the menstrual block. Any other value, including null, shows it and
        // fills it from the menstrual bean.
        if ("1".equals(drCaseVOBean.getGender())) {
            //男不显示月经经史
            ll_menstruation_history.setVisibility(View.GONE);
        } else {
            ll_menstruation_history.setVisibility(View.VISIBLE);
            setData2MenstrualText(drCaseVOBean);
        }

        // Template type "2" with at least one of ALT, AST or HBV-DNA present shows those values,
        // one per line with a unit. Blank ones are skipped by getTrimStr.
        if ("2".equals(drCaseVOBean.getTemplateType()) && !UtilString.isAllBlank(drCaseVOBean.getAlt(), drCaseVOBean.getAst(), drCaseVOBean.getHbvDna())) {
            //慢乙检测
            haveDoctorEdit = true;
            ll_other_check.setVisibility(View.VISIBLE);
            String msg = "";
            msg += getTrimStr("谷丙转氨酶(ALT)：", drCaseVOBean.getAlt(), "IU/ml");
            msg += getTrimStr("谷草转氨酶(AST)：", drCaseVOBean.getAst(), "IU/ml");
            msg += getTrimStr("HBV-DNA：", drCaseVOBean.getHbvDna(), "IU/ml");

            tv_other_check.setText(clearEnd(msg));
        } else {
            ll_other_check.setVisibility(View.GONE);
        }

        // The scale row needs template type "3", a scale bean and a non-empty ext id. The row then
        // shows a fixed icon and the template name.
        if ("3".equals(drCaseVOBean.getTemplateType()) && !(drCaseVOBean.getDoctorScaleVO() == null) && !TextUtils.isEmpty(drCaseVOBean.getDoctorScaleVO().getExtBizId())) {
            //使用量表
            ll_scale.setVisibility(View.VISIBLE);
            iv_scale.setImageResource(R.mipmap.medical_scale);
            tv_scale.setText(drCaseVOBean.getTemplateName());
        } else {
            ll_scale.setVisibility(View.GONE);
        }

        if (!CollectionUtil.isBlank(drCaseVOBean.getDiagnosisList())) {
            //有诊断
            ll_diagnosis.setVisibility(View.VISIBLE);
            String diagnosis = "";
            // Diagnoses are joined with commas and the final comma is cut off. For example, ["A",
            // "B"] builds "A,B," and shows "A,B".
            for (String s : drCaseVOBean.getDiagnosisList()) {
                diagnosis += s + ",";
            }
            diagnosis = UtilString.getStringWithoutLast(diagnosis);
            tv_diagnosis.setText(diagnosis);
        } else {
            ll_diagnosis.setVisibility(View.GONE);
        }

        // Revisit flag "2" with no doctor order hides the advice row. Flag "2" with an order shows
        // just the order. Any other flag builds a follow-up line from number and unit, then the
        // order on the next line.
        if (TextUtils.isEmpty(drCaseVOBean.getDoctorOrder()) && "2".equals(drCaseVOBean.getRevisitFalg())) {
            //不需要下次复诊,并且没有填写医嘱，不展示医嘱
            ll_doctor_advice.setVisibility(View.GONE);
        } else {
            haveDoctorEdit = true;
            ll_doctor_advice.setVisibility(View.VISIBLE);
            String advice = "";
            if ("2".equals(drCaseVOBean.getRevisitFalg())) {
                advice = drCaseVOBean.getDoctorOrder();
            } else {
                // When the unit equals the month literal, an extra character goes between number
                // and unit. For example, number 3 with a non-month unit U gives the label, then
                // "3U", then the suffix. A null number would show as "null", because string
                // concatenation converts it.
                if ("月".equals(drCaseVOBean.getRevisitDateUnit())) {
                    //月
                    advice = getTrimStr("下次随访时间：", drCaseVOBean.getRevisitNumber() + "个" + drCaseVOBean.getRevisitDateUnit(), "后");
                    advice += getTrimStr("", drCaseVOBean.getDoctorOrder(), "");
                } else {
                    advice = getTrimStr("下次随访时间：", drCaseVOBean.getRevisitNumber() + drCaseVOBean.getRevisitDateUnit(), "后");
                    advice += getTrimStr("", drCaseVOBean.getDoctorOrder(), "");
                }

            }
            tv_doctor_advice.setText(clearEnd(advice));

        }

        if (haveDoctorEdit) {
            ll_doctor_edit.setVisibility(View.VISIBLE);
        }
        // Image beans are reduced to their URLs. With no images the grid is not set up, and the
        // section keeps the visibility the layout declares.
        List<ImgListBean> imgList = drCaseVOBean.getImgList();
        ArrayList<String> imgs = new ArrayList<>();
        if (imgList != null && imgList.size() > 0) {
            for (ImgListBean imgListBean : imgList) {
                imgs.add(imgListBean.getImgUrl());
            }
            fillPicWidget(ll_doctor_pic, rv_doctor_pic, imgs, "");
        }
    }

    /**
     * Builds one line per known menstrual fact. A null bean returns early, so the text view keeps
     * its layout text and not the placeholder.
     */
    private void setData2MenstrualText(DrCaseVOBean drCaseVOBean) {
        MenstrualBean menstrual = drCaseVOBean.getMenstrual();
        if (menstrual == null) {
            return;
        }

        String status = "";
        // Status codes "0", "1" and "2" each map to a fixed label. Any other code leaves status
        // empty, and the lines below still append.
        if ("0".equals(menstrual.getStatus())) {
            status = getTrimStr("月经情况：", "未初潮", "");
        } else if ("1".equals(menstrual.getStatus())) {
            status = getTrimStr("月经情况：", "已初潮", "");
        } else if ("2".equals(menstrual.getStatus())) {
            status = getTrimStr("月经情况：", "已绝经", "");
        }
        // Numeric fields count only when greater than zero. For example, first age 13 and cycle 0
        // give the age line and no cycle line.
        if (menstrual.getFirstAge() > 0) {
            status += getTrimStr("初潮年龄：", menstrual.getFirstAge() + "", "岁");
        }
        if (menstrual.getCycle() > 0) {
            status += getTrimStr("月经周期：", menstrual.getCycle() + "", "天");
        }
        if (menstrual.getProcessDays() > 0) {
            status += getTrimStr("行经天数：", menstrual.getProcessDays() + "", "天");
        }
        if ("1".equals(menstrual.getDysmenorrhea())) {
            status += getTrimStr("是否痛经：", "是", "");
        } else if ("0".equals(menstrual.getDysmenorrhea())) {
            status += getTrimStr("是否痛经：", "否", "");
        }
        if (!TextUtils.isEmpty(menstrual.getPart())) {
            //部位不为空
            status += getTrimStr("痛经描述：", "" + menstrual.getPart(), "");
        }
        status = clearEnd(status);
        // When no line was produced, a placeholder is shown in place of an empty text view.
        if (TextUtils.isEmpty(status)) {
            tv_menstruation_history.setText("无");
        } else {
            tv_menstruation_history.setText(clearEnd(status));
        }
    }

    /**
     * Always writes eight lines in a fixed order: temperature, weight, heart rate, systolic,
     * diastolic, positive signs, negative signs and more exams. A missing value still takes its
     * line with the placeholder, because getTrimStr keeps any non-empty content.
     */
    private void setData2CheckView(DrCaseVOBean drCaseVOBean) {
        String content = "";
        if (!TextUtils.isEmpty(drCaseVOBean.getTemperature())) {
            // For example, temperature "36.5" becomes the label, "36.5", the unit and a newline.
            // The last newline of the whole block is removed by clearEnd before display.
            content = getTrimStr("体温：", drCaseVOBean.getTemperature(), "度");
        } else {
            content = getTrimStr("体温：", "无", "");
        }
        if (!TextUtils.isEmpty(drCaseVOBean.getWeight())) {
            content += getTrimStr("体重：", drCaseVOBean.getWeight(), "kg");
        } else {
            content += getTrimStr("体重：", "无", "");
        }
        if (!TextUtils.isEmpty(drCaseVOBean.getHeartRete())) {
            content += getTrimStr("心率：", drCaseVOBean.getHeartRete(), "bpm");
        } else {
            content += getTrimStr("心率：", "无", "");
        }

        if (!TextUtils.isEmpty(drCaseVOBean.getSystolic())) {
            content += getTrimStr("收缩压：", drCaseVOBean.getSystolic(), "mmHg");
        } else {
            content += getTrimStr("收缩压：", "无", "");
        }
        if (!TextUtils.isEmpty(drCaseVOBean.getDiastole())) {
            content += getTrimStr("舒张压：", drCaseVOBean.getDiastole(), "mmHg");
        } else {
            content += getTrimStr("舒张压：", "无", "");
        }

        if (!TextUtils.isEmpty(drCaseVOBean.getPositiveSigns())) {
            content += getTrimStr("阳性体征：", drCaseVOBean.getPositiveSigns(), "");
        } else {
            content += getTrimStr("阳性体征：", "无", "");
        }
        if (!TextUtils.isEmpty(drCaseVOBean.getNegativeSigns())) {
            content += getTrimStr("必要的阴性体征：", drCaseVOBean.getNegativeSigns(), "");
        } else {
            content += getTrimStr("必要的阴性体征：", "无", "");
        }
        if (!TextUtils.isEmpty(drCaseVOBean.getMoreExamin())) {
            content += getTrimStr("更多检查结果：", drCaseVOBean.getMoreExamin(), "");
        } else {
            content += getTrimStr("更多检查结果：", "无", "");
        }
        tv_check.setText(clearEnd(content));
    }

    /**
     * Handles records that carry free text plus images. When base data is attached, the text moves
     * into the description slot of the base-record group under a new title. Otherwise it goes to
     * the standalone ll_record row.
     */
    private void fillOldRecord() {
        RecordVOBean recordVOBean = (RecordVOBean) mDrRecordVOBean.getMdicalRecordVO();

        ArrayList<String> mdicalRecord = (ArrayList<String>) recordVOBean.getImgList();
        String record = recordVOBean.getRecord();
        DoctorDesVOBean doctorDesVO = recordVOBean.getDoctorDesVO();
        if (doctorDesVO != null) {
            fillBaseRecord(doctorDesVO);
            tv_desc_title.setText("诊疗记录");
            fillBaseRecordWidget(ll_desc, tv_desc, record, "");
            // The self-check row belongs only to patient forms, so it is hidden whenever the
            // base-record group may appear.
            ll_self_diag.setVisibility(View.GONE);
            if (haveBaseRecord) {
                ll_base_record.setVisibility(View.VISIBLE);
            }
        } else {
            fillWidget(ll_record, tv_record, record, "");
        }
        // The image grid is offered in both branches. The empty recomId means a tap opens the
        // image viewer.
        fillPicWidget(ll_doctor_pic, rv_doctor_pic, mdicalRecord, "");

    }

    /**
     * Fills the base-record rows from the doctor's description bean and sets haveBaseRecord for
     * any non-empty value. The caller decides whether to show the group.
     */
    private void fillBaseRecord(DoctorDesVOBean doctorDesVOBean) {
        if (TextUtils.isEmpty(doctorDesVOBean.getMaritalStatus())) {
            ll_marriage.setVisibility(View.GONE);
        } else {
            haveBaseRecord = true;
            ll_marriage.setVisibility(View.VISIBLE);
            // Status "0" and "1" get a label. Any other non-empty value still shows the row, with
            // the text view left as the layout sets it.
            if ("0".equals(doctorDesVOBean.getMaritalStatus())) {
                tv_marriage.setText("未婚");
            } else if ("1".equals(doctorDesVOBean.getMaritalStatus())) {
                tv_marriage.setText("已婚");
            }
        }
        fillBaseRecordWidget(ll_height, tv_height, doctorDesVOBean.getHeight(), "cm");
        fillBaseRecordWidget(ll_weight, tv_weight, doctorDesVOBean.getWeight(), "kg");
        // This bean type has no pregnancy data, so the row is hidden whatever the layout says.
        ll_pregnancy.setVisibility(View.GONE);
        fillBaseRecordWidget(ll_drink, tv_drink, doctorDesVOBean.getDrinkHistory(), "");
        fillBaseRecordWidget(ll_drug_allergy, tv_drug_allergy, doctorDesVOBean.getAllergy(), "");
        fillBaseRecordWidget(ll_post_history, tv_post_history, doctorDesVOBean.getPastDisease(), "");
        fillBaseRecordWidget(ll_family_history, tv_family_history, doctorDesVOBean.getFamilyHistory(), "");
        fillBaseRecordWidget(ll_heredity_history, tv_heredity_history, doctorDesVOBean.getHereditaryDisease(), "");
        fillBaseRecordWidget(ll_smoke, tv_smoke, doctorDesVOBean.getSmokeHistory(), "");
    }

    /**
     * Shows content plus unit, or hides the row when content is null or empty. A shown row sets
     * haveBaseRecord. For example, ("170", "cm") displays "170cm".
     */
    private void fillBaseRecordWidget(ViewGroup ll, TextView tv, String content, String unit) {
        if (TextUtils.isEmpty(content)) {
            ll.setVisibility(View.GONE);
        } else {
            haveBaseRecord = true;
            ll.setVisibility(View.VISIBLE);
            tv.setText(content + unit);
        }
    }

    /**
     * Same as fillBaseRecordWidget, but it sets no flag. It is meant for rows outside the
     * base-record and doctor-edit groups.
     */
    private void fillWidget(ViewGroup ll, TextView tv, String content, String unit) {
        if (TextUtils.isEmpty(content)) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            tv.setText(content + unit);
        }
    }

    /**
     * Same as fillBaseRecordWidget, but a shown row sets haveDoctorEdit, so the doctor-edit
     * container becomes visible.
     */
    private void fillDoctorEditWidget(ViewGroup ll, TextView tv, String content, String unit) {
        if (TextUtils.isEmpty(content)) {
            ll.setVisibility(View.GONE);
        } else {
            haveDoctorEdit = true;
            ll.setVisibility(View.VISIBLE);
            tv.setText(content + unit);
        }
    }

    /**
     * Adapts patient photo beans to URLs and delegates with an empty recommendation id, so taps
     * always open the image viewer.
     */
    private void fillPicWidget(ViewGroup ll, RecyclerView rv, List<PrescriptionListBean> list) {
        ArrayList<String> strings = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (PrescriptionListBean bean : list) {
                strings.add(bean.getImgUrl());
            }
            fillPicWidget(ll, rv, strings, "");

        }

    }

    /**
     * With a non-empty list, this shows the section and sets a four-column grid of images. A tap
     * opens the image viewer at that position, or the recommendation detail for the record's
     * patient when recomId is non-empty. An empty or null list changes nothing.
     */
    private void fillPicWidget(ViewGroup ll, RecyclerView rv, final ArrayList<String> strings, final String recomId) {

        if (strings != null && strings.size() > 0) {
            ll.setVisibility(View.VISIBLE);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new GridLayoutManager(activity, 4));
            ImageAdapter imageAdapter = new ImageAdapter(activity, strings);
            imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (TextUtils.isEmpty(recomId)) {
                        ToJumpHelp.toJumpChatImageShowActivity(activity, strings, position);
                    } else {
                        ToJumpHelp.toJumpRecommendDetailActivity(activity, recomId, mDrRecordVOBean.getPatientId());
                    }
                }
            });

            rv.setAdapter(imageAdapter);
        }

    }

    /**
     * Joins the inquiry symptom and each conclusion's title and content. The text so far is passed
     * as getTrimStr's prefix, so each non-empty item is appended with a newline. A null result
     * gives "".
     */
    private String getAcmStr(AmcResultBean acmResult) {
        String acmStr = "";

        if (acmResult != null) {
            acmStr = getTrimStr("", acmResult.getInquirySymptom(), "");
            List<ConclusionVOBean> conclusion = acmResult.getConclusions();
            if (conclusion != null) {
                for (ConclusionVOBean conclusionVOBean : conclusion) {
                    if (conclusion != null) {
                        acmStr = getTrimStr(acmStr, conclusionVOBean.getTitle(), "");
                        acmStr = getTrimStr(acmStr, conclusionVOBean.getContent(), "");
                    }
                }
            }
        }
        return clearEnd(acmStr);
    }

    /**
     * Returns prefix, content, unit and a newline when content is non-empty. Otherwise it returns
     * "" and drops the prefix too. For example, ("A:", "5", "kg") gives "A:5kg\n".
     */
    private String getTrimStr(String appeal, String content, String unit) {
        return !TextUtils.isEmpty(content) ? (appeal + content + unit) + "\n" : "";
    }

    /**
     * Trims trailing newlines through UtilString until none remain, so "a\nb\n" becomes "a\nb".
     * Every text built with getTrimStr passes through here before display.
     */
    private String clearEnd(String s) {
        while (s.endsWith("\n")) {
            s = UtilString.getStringWithoutLast(s, "\n");
        }
        return s;
    }

    /**
     * Nothing appears right away. The sheet is added only after the request succeeds and the
     * record is parsed.
     */
    public void show(String recordId) {
        requestMedicalRecordByRecordId(recordId);
    }

    public void requestMedicalRecordByRecordId(String recordId) {
        RequestParams params = new RequestParams();
        // The server reads the id under the key "recoreId", spelled that way in the request.
        params.put("recoreId", recordId);
        XCHttpAsyn.postAsyn(activity, AppConfig.getRecordUrl("/record/medicalRecord"), params, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                // result_boolean and result_bean are set by the base handler's onSuccess, so the
                // super call must come first.
                if (result_boolean) {
                    // The parser writes into the same bean that initData reads. The fragment is
                    // added only afterwards, so its view is created with data in place.
                    Parse2MedicalRecordModel parse2MedicalRecordModel = new Parse2MedicalRecordModel(mDrRecordVOBean);
                    parse2MedicalRecordModel.parseJson(result_bean);
                    // Skipping the add once the fragment manager is destroyed avoids committing to
                    // a dead activity. commitAllowingStateLoss lets the reply arrive after the
                    // activity has saved its state.
                    if (!activity.getSupportFragmentManager().isDestroyed()) {
                        activity.getSupportFragmentManager().beginTransaction().add(MedicalRecordDialog.this, "").commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every request, successful or not, and hands the returned code and
                // message to the shared error handler for this activity.
                GeneralReqExceptionProcess.checkCode(activity, getCode(), getMsg());

            }
        });
    }

}
