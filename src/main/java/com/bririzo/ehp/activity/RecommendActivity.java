/*
 * Builds, validates and sends a prescription for one patient. The form has a header with patient
 * name, age, gender, date and diagnosis, a list of drugs, and a footer with serial number, doctor,
 * department and total price. getData loads its state from the PatientDrugInfo held by
 * RecomMedicineHelper, and saveRecommendInfo and savePatientDrugInfo write the edits back before
 * the user leaves or sends. Sending runs in a fixed order: onClick validation, then toSend, then
 * requestSave, then a signature step chosen by SignConfig, then sendToChatDetailActivity, and
 * finally requestSendRecommendMedicine, which stores the chat message and moves on. listeners
 * wires views that initWidgets looks up, so it has to run after initWidgets.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.RecommendAdapter;
import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.InventoryInfo;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.RecommendInfoV2;
import com.bririzo.ehp.model.RecommendMedicineResultBean;
import com.bririzo.ehp.model.eventbus.EventBean;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.parse.Parse2InventoryInfo;
import com.bririzo.ehp.parse.Parser2RecomMedResultBean;
import com.bririzo.ehp.parse.Parser2SQRecommendInfo;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.InquirerUtils;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.NumUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.util.StringUtils;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.view.ArrayTextWheelAdapter;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.ConfirmDialog;
import com.bririzo.ehp.view.SexChoiceDialog;
import com.bririzo.ehp.view.SignCodeDialog;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.bririzo.sign.activity.SignActivity;
import com.bririzo.sign.config.SignConfig;
import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilInputMethod;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处方单
 */
public class RecommendActivity extends DBActivity {

    /**
     * Request code for DiagnoseActivity. onActivityResult matches it to replace diagnosisList.
     */
    public static int REQUEST_CODE_DIAGNOSE = 101;
    /**
     * Set to this in initWidgets. The dialogs and the HTTP callbacks use it, including its
     * isDestroy flag, which stops work once the activity is gone.
     */
    private XCBaseActivity mContext;

    private TitleCommonLayout title_common_layout;
    private ListView ordonnance_medicines_lv;

    private Button ym_ordonnance_medicition_send;
    private Button ym_ordonnance_medicines_add;

    /**
     * Placeholder width. initSetAgeDialog replaces it with the real screen width before it builds
     * the age dialog.
     */
    private int mScreenWidth = 720;
    //药品信息的数据的集合
    private List<DrugBean> mDrugBeanList = new ArrayList<>();

    /**
     * savePatientDrugInfo copies this into the chat model as its serial number.
     */
    private String ordonnanceNumber = "";

    //用法用量检查提示dialog
    private CommonDialog mCommonDialog;
    //库存信息dialog
    private CommonDialog mInventoryInfoDialog;
    //推荐药adapter
    private RecommendAdapter recommendAdapter;
    //头部view
    private View ym_ordonnance_head_view;
    /**
     * Shows recomTime formatted as yyyy/MM/dd by setDataToViews.
     */
    private TextView ordonnance_patient_date;
    //编辑按钮
    private TextView sq_id_ordonnance_edit;
    /**
     * Tapping this row opens DiagnoseActivity (see the ym_ordonnance_diacrisis_rl case in
     * onClick).
     */
    private RelativeLayout ym_ordonnance_diacrisis_rl;
    /**
     * A plain TextView, not an editor. setDiagnosisText fills it from diagnosisList, and send
     * validation checks that it is not blank.
     */
    private TextView ym_ordonnance_diacrisis_edt, tv_recommend_tltle;

    //已选药品的集合
    private Map<String, Boolean> checkDrugMap = new HashMap<>();
    //尾部view
    private View ym_ordonnance_foot_view;
    /**
     * Footer views. tv_total_price is driven only by computeTotalPrice.
     */
    private TextView ym_ordonnance_number, ym_ordonnance_doctor_name, ym_ordonnance_department_name, tv_total_price;

    /**
     * When true, the edit button reads "编辑" and the adapter's per-row edit controls are hidden.
     * onClick flips it, and it is reset to true when the last drug is removed.
     */
    private boolean isEdit = true;
    /**
     * Row index whose usage is being edited in UsageActivity. -1 means none; onActivityResult uses
     * it and then resets it.
     */
    private int editPosition = -1;


    //用户信息
    private EditText ym_ordonnance_patient_name;
    /**
     * Holds a wheel label such as "3个月". saveAge splits it into a unit and a number.
     */
    private TextView ym_ordonnance_patient_age;
    /**
     * Holds "男", "女" or blank. saveRecommendInfo turns it back into the "0"/"1" gender code.
     */
    private TextView ym_ordonnance_patient_sex;

    /**
     * Bottom-anchored dialog that holds the age wheel. It is built once in initSetAgeDialog.
     */
    private ConfirmDialog mSetAgeDialog;
    private TextView tv_set_age_cancel;
    private TextView tv_set_age_confirm;
    private WheelView mWheelView;
    //性别选择dialog
    private SexChoiceDialog sexChoiceDialog;
    //身份信息集合
    private RecommendInfo recommendInfo;
    /**
     * Starts empty. getData replaces it when a stored list exists, and so does a DiagnoseActivity
     * result.
     */
    private ArrayList<DiagnoseBean> diagnosisList = new ArrayList<>();

    /**
     * Chat context for the prescription. setDataToViews falls back to an empty ChatModel when none
     * is stored, so savePatientDrugInfo can always write to it.
     */
    private ChatModel chatModel;

    // 患者药品数据
    private PatientDrugInfo patientDrugInfo;

    /**
     * Set to false once the server's init data has been parsed. Set back to true when that request
     * fails or the activity is already destroyed.
     */
    private boolean isRequestInitData = true;
    /**
     * When true, a non-final inventory request leaves the loading dialog open and clears the flag.
     * Errors in that request also clear it.
     */
    private boolean isActivityResult = false;
    /**
     * Signature serial taken from the first esignSerial entry in the web-sign branch of
     * requestSave. It is sent with requestSign and, when not empty, with the confirm request.
     */
    private String uniqueId;

    /**
     * 启动处方页面
     *
     * @param context
     */
    public static void launch(Context context) {
        // Opens the form with no extras. All content comes from the shared PatientDrugInfo.
        Intent intent = new Intent(context, RecommendActivity.class);
        context.startActivity(intent);
    }

    /**
     * 带药品启动处方页面
     *
     * @param context
     * @param bean
     */
    public static void launch(Context context, DrugBean bean) {
        Intent intent = new Intent(context, RecommendActivity.class);
        // Uses the UsageActivity.DRUG_INFO key, the same key onNewIntent reads when this activity
        // receives a new intent.
        intent.putExtra(UsageActivity.DRUG_INFO, bean);
        context.startActivity(intent);
    }

    /**
     * @param flag 是否从处方申请进入
     */
    public static void launch(Context context, boolean flag) {
        Intent intent = new Intent(context, RecommendActivity.class);
        // Stored under ApplyPrescriptionActivity's class name. After a successful confirm this
        // flag makes the screen finish and post a list refresh instead of opening the chat.
        intent.putExtra(ApplyPrescriptionActivity.class.getName(), flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so views exist if the base class's onCreate
        // looks them up.
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // 获取本地存储的药品数据
        patientDrugInfo = RecomMedicineHelper.getInstance().getXC_patientDrugInfo();
        // A stored RecommendInfo means an earlier session left data. It is null or has a blank
        // title when nothing was saved.
        recommendInfo = patientDrugInfo.getRecommendInfo();

        // A null stored list leaves the empty default in place, so later loops over diagnosisList
        // never see null.
        if (patientDrugInfo.getDiagnoseBeanList() != null) {
            diagnosisList = (ArrayList<DiagnoseBean>) patientDrugInfo.getDiagnoseBeanList();
        }
        // 表示当前没有存储过数据, 为推荐处方
        if (recommendInfo == null || UtilString.isBlank(recommendInfo.getTitle())) {
            // A fresh RecommendInfoV2 is filled in place by requestInitData through
            // Parser2SQRecommendInfo.
            recommendInfo = new RecommendInfoV2();
            requestInitData();
        } else {
            // A draft keeps its stored info but is still refreshed from the server.
            if (recommendInfo.isRequestDraftBox()) {
                //草稿箱需要请求网络数据
                requestInitData();
            }
        }
        // 当前展示的药品信息
        mDrugBeanList = patientDrugInfo.getList();
        // Both the drug list and the selection map come from patientDrugInfo. savePatientDrugInfo
        // puts the list back.
        checkDrugMap = patientDrugInfo.getCheckDrugMap();
        // IM 会话内容
        chatModel = patientDrugInfo.getChatModel();
    }

    /**
     * Sums price times quantity in integer cents to avoid rounding drift. For example, if
     * yuan2FenBigDecimal gives 1250 for a price and the quantity is 2, that drug adds 2500, which
     * getMoneyString then formats after "¥ ". The line is hidden when the list is empty.
     */
    private void computeTotalPrice() {
        if (CollectionUtil.isBlank(mDrugBeanList)) {
            tv_total_price.setVisibility(View.GONE);
            return;
        }
        tv_total_price.setVisibility(View.VISIBLE);

        long longTotalPrice = 0;
        for (DrugBean bean : mDrugBeanList) {
            // A missing usage bean would throw here. The price is converted before multiplying, so
            // the quantity scales the cent value.
            longTotalPrice += NumUtil.yuan2FenBigDecimal(UtilString.toDouble(bean.getSalePrice())) * UtilString.toLong(bean.getMedicineUsageBean().getQuantity());
        }
        String strTotal = "¥ " + StringUtils.getMoneyString(longTotalPrice);

        // The amount is wrapped in an HTML font tag so only the number is shown in the accent
        // colour.
        tv_total_price.setText(Html.fromHtml("总金额：<font color='#FF4C25'>" + strTotal + "</font>"));
    }

    /**
     * Runs the screen setup. getData must come first because the adapter wraps mDrugBeanList and
     * setDataToViews reads recommendInfo.
     */
    @Override
    public void initWidgets() {

        mContext = this;
        getData();
        title_common_layout = this.getViewById(R.id.title_common_layout);
        ordonnance_medicines_lv = this.getViewById(R.id.ym_ordonnance_medicines_lv);
        ym_ordonnance_medicition_send = this.getViewById(R.id.btn_recommend_send);
        ym_ordonnance_medicines_add = (Button) this.findViewById(R.id.ym_ordonnance_medicines_add);

        // Inflated with no parent because it is attached as a ListView header, not placed in a
        // layout.
        ym_ordonnance_head_view = getLayoutInflater().inflate(R.layout.view_ordonnance_head218, null);

        ordonnance_patient_date = ym_ordonnance_head_view.findViewById(R.id.ordonnance_patient_date);
        tv_recommend_tltle = ym_ordonnance_head_view.findViewById(R.id.tv_recommend_tltle);
        ym_ordonnance_patient_name = ym_ordonnance_head_view.findViewById(R.id.et_name);
        ym_ordonnance_patient_age = ym_ordonnance_head_view.findViewById(R.id.tv_age);
        ym_ordonnance_patient_sex = ym_ordonnance_head_view.findViewById(R.id.tv_gender);
        ym_ordonnance_diacrisis_edt = ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_diacrisis_edt);
        sq_id_ordonnance_edit = ym_ordonnance_head_view.findViewById(R.id.sq_id_ordonnance_edit);
        ym_ordonnance_diacrisis_rl = ym_ordonnance_head_view.findViewById(R.id.ym_ordonnance_diacrisis_rl);
        // The edit toggle starts hidden. onClick and the remove handler hide it again whenever the
        // list becomes empty.
        sq_id_ordonnance_edit.setVisibility(View.GONE);

        ym_ordonnance_foot_view = getLayoutInflater().inflate(R.layout.dialog_ordonnance_foot, null);
        ym_ordonnance_number = ym_ordonnance_foot_view.findViewById(R.id.ym_ordonnance_number);
        ym_ordonnance_doctor_name = ym_ordonnance_foot_view.findViewById(R.id.ym_ordonnance_doctor_name);
        ym_ordonnance_department_name = ym_ordonnance_foot_view.findViewById(R.id.ym_ordonnance_department_name);
        tv_total_price = ym_ordonnance_foot_view.findViewById(R.id.tv_total_price);
        // Header and footer are added before setAdapter. Older ListView versions require this
        // order.
        ordonnance_medicines_lv.addHeaderView(ym_ordonnance_head_view);
        ordonnance_medicines_lv.addFooterView(ym_ordonnance_foot_view);

        title_common_layout.getXc_id_titlebar_center_textview().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title_common_layout.setTitleLeft(true, null);
        title_common_layout.setTitleCenter(true, "处方详情");
        // The back arrow takes the same save-then-finish path as the hardware back key.
        title_common_layout.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToChoiceMedicineActivity();
            }
        });

        // The chosen label is written straight into the gender text. saveRecommendInfo converts it
        // to a code later.
        sexChoiceDialog = new SexChoiceDialog(this);
        Window window = sexChoiceDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        sexChoiceDialog.setSexChangeListener(new SexChoiceDialog.SexChangeListener() {
            @Override
            public void onSexChange(String s) {
                ym_ordonnance_patient_sex.setText(s);
            }
        });

        // The adapter shares mDrugBeanList, so adds and removes in this class only appear after
        // notifyDataSetChanged.
        recommendAdapter = new RecommendAdapter(mContext, mDrugBeanList);
        ordonnance_medicines_lv.setAdapter(recommendAdapter);


        // Fills the header and footer and registers the row callbacks. requestInitData calls it
        // again after server data arrives.
        setDataToViews();

        initSetAgeDialog();
        // Computed after the adapter is set, so the footer matches the loaded drugs on first
        // display.
        computeTotalPrice();
    }

    /**
     * Builds 136 labels in this order: 4 weeks, then 12 months, then 120 years. Index 0 is "1周", 4
     * is "1个月", 16 is "1岁" and 135 is "120岁".
     */
    private List<String> getAgeData() {

        List<String> list = new ArrayList<>();

        for (int i = 1; i < 5; i++) {
            list.add(i + "周");
        }
        for (int i = 1; i < 13; i++) {
            list.add(i + "个月");
        }
        for (int i = 1; i < 121; i++) {
            list.add(i + "岁");
        }
        return list;
    }

    /**
     * Builds the age picker once. Cancel only closes it; confirm writes the label and parses it.
     */
    private void initSetAgeDialog() {

        final List<String> ageData = getAgeData();

        // The real screen width is passed to ConfirmDialog so the bottom sheet spans the display.
        mScreenWidth = ScreenUtil.getScreenWidthPx(this);
        mSetAgeDialog = new ConfirmDialog(this, mScreenWidth, R.layout.dialog_roll_select, R.style.xc_s_dialog);
        mSetAgeDialog.setCanceledOnTouchOutside(false);
        final Window window = mSetAgeDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        window.setGravity(Gravity.BOTTOM);

        // The ids are named for price, but here they are the age dialog's cancel and confirm
        // buttons.
        tv_set_age_cancel = mSetAgeDialog.findViewById(R.id.tv_set_price_cancel);
        tv_set_age_confirm = mSetAgeDialog.findViewById(R.id.tv_set_price_confirm);
        mWheelView = mSetAgeDialog.findViewById(R.id.wheelview);
        mWheelView.setCyclic(false);
        mWheelView.setAdapter(new ArrayTextWheelAdapter<>(ageData));


        tv_set_age_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetAgeDialog.dismiss();
            }
        });
        tv_set_age_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index maps straight into ageData. saveAge then updates the age number,
                // unit and string on recommendInfo, so they are current before any save.
                ym_ordonnance_patient_age.setText(ageData.get(mWheelView.getCurrentItem()));
                saveAge();
                mSetAgeDialog.dismiss();
            }
        });
        // Each time the dialog opens it moves the wheel to the stored age. A blank age defaults to
        // "1岁" (index 16). If nothing matches, the wheel stays where it was.
        mSetAgeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                String patientAgeStr = recommendInfo.getPatientAgeStr();

                if (UtilString.isBlank(patientAgeStr)) {
                    patientAgeStr = "1岁";
                }

                // The loop does not break, but the labels are unique, so at most one index is set.
                for (int i = 0; i < ageData.size(); i++) {
                    if (patientAgeStr.equals(ageData.get(i))) {
                        mWheelView.setCurrentItem(i);
                    }
                }
            }
        });
    }

    /**
     * Copies recommendInfo, chatModel and diagnosisList into the views and registers the adapter
     * callbacks. It can run more than once, and each run replaces the listener.
     */
    private void setDataToViews() {

        tv_recommend_tltle.setText(recommendInfo.getTitle());

        if (chatModel == null) {
            chatModel = new ChatModel();
        }
        String str = "";
        // "1" maps to male and "0" to female. Any other value leaves the gender blank, which later
        // blocks sending until a gender is chosen.
        String sex = "" + recommendInfo.getPatientGender();
        if ("1".equals(sex)) {
            str = "男";
        } else if ("0".equals(sex)) {
            str = "女";
        }

        try {
            // Long.parseLong throws on a null or non-numeric recomTime. The catch then skips every
            // setText below, including the diagnosis text.
            String date = DateFormat.format("yyyy/MM/dd", Long.parseLong(recommendInfo.getRecomTime())).toString();
            ordonnance_patient_date.setText(date);
            ym_ordonnance_patient_name.setText(recommendInfo.getPatientName());
            ym_ordonnance_patient_age.setText(recommendInfo.getPatientAgeStr());
            ym_ordonnance_number.setText("编号：" + recommendInfo.getSerialNumber());
            ym_ordonnance_patient_sex.setText(str);
            ym_ordonnance_doctor_name.setText(recommendInfo.getDoctorName());
            ym_ordonnance_department_name.setText(recommendInfo.getDepartmentName());
            setDiagnosisText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recommendAdapter.setRecommendAdapterOnClickListener(new RecommendAdapter.RecommendAdapterOnClickListener() {
            @Override
            public void OnRemoveClickListener(final View v, int position) {
                // Removal only happens after the user confirms. The row's DrugBean comes from the
                // clicked view's tag.
                CommonDialog dialog = new CommonDialog(mContext, "请确认是否删除", "取消", "确认") {

                    @Override
                    public void confirmBtn() {
                        DrugBean tag = (DrugBean) v.getTag();
                        tag.setCheck(false);
                        // Removes by the position captured at click time, and also clears the SKU
                        // from checkDrugMap so the drug is no longer marked as chosen.
                        mDrugBeanList.remove(position);
                        checkDrugMap.remove(tag.getSkuId());
                        //删除最后一个时，恢复编辑按钮并隐藏
                        if (CollectionUtil.isBlank(mDrugBeanList)) {
                            isEdit = true;
                            sq_id_ordonnance_edit.setText("编辑");
                            recommendAdapter.hideEdtLinearLayout();
                            sq_id_ordonnance_edit.setVisibility(View.GONE);
                        }
                        recommendAdapter.notifyDataSetChanged();
                        // The total is recomputed after every removal. An empty list hides it.
                        computeTotalPrice();
                        dismiss();
                    }
                };
                dialog.show();
            }

            @Override
            public void OnEditUsageDataClickListener(View v, int position) {
                // The position is remembered for onActivityResult, which swaps the returned
                // DrugBean into this slot under UsageActivity.REQUEST_CODE_USAGE.
                editPosition = position;
                DrugBean drugBean = (DrugBean) v.getTag();
                UsageActivity.launch(RecommendActivity.this, drugBean, 2, "");
            }
        });

    }

    /**
     * All four views share this activity's onClick, which switches on the view id.
     */
    @Override
    public void listeners() {
        ym_ordonnance_medicines_add.setOnClickListener(this);
        ym_ordonnance_medicition_send.setOnClickListener(this);
        sq_id_ordonnance_edit.setOnClickListener(this);
        ym_ordonnance_diacrisis_rl.setOnClickListener(this);
    }

    /**
     * The null check covers calls made before initWidgets has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes rows on resume, so drugs added through onNewIntent, which Android delivers
        // before onResume, appear in the list.
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the stored diagnosis-removal tip once, then clears it so it does not repeat on
        // later starts.
        if (!TextUtils.isEmpty(RecomMedicineHelper.getInstance().getXC_patientDrugInfo().getDiagnoseDeleteTip())) {
            XCApplication.base_log.longToast(RecomMedicineHelper.getInstance().getXC_patientDrugInfo().getDiagnoseDeleteTip());
            RecomMedicineHelper.getInstance().getXC_patientDrugInfo().setDiagnoseDeleteTip("");
        }
    }

    /**
     * 带回药品时加入列表并刷新总价
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without a DrugBean is ignored. Otherwise the drug is added to the list,
        // marked as chosen by SKU, and the total is updated.
        DrugBean drugBean = (DrugBean) intent.getSerializableExtra(UsageActivity.DRUG_INFO);
        if (drugBean == null) {
            return;
        }
        mDrugBeanList.add(drugBean);
        checkDrugMap.put(drugBean.getSkuId(), true);
        computeTotalPrice();
    }

    /**
     * 确认并跳转至会话详情页
     */
    private void sendToChatDetailActivity() {
        // Saves the form first so the confirm request and the chat message built later see the
        // latest diagnosis and drugs.
        savePatientDrugInfo();
        requestSendRecommendMedicine(patientDrugInfo.getChatModel());
    }

    private void returnToChoiceMedicineActivity() {
        // If either save throws, the exception is printed and myFinish is skipped, so the screen
        // stays open.
        try {
            saveRecommendInfo();
            savePatientDrugInfo();
            myFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    private void savePatientDrugInfo() {

        // Writes the drug list and chat model back to the shared info. The diagnosis text shown in
        // the header becomes the chat model's diagnosis.
        patientDrugInfo.setList(mDrugBeanList);
        patientDrugInfo.setChatModel(chatModel);
        patientDrugInfo.getChatModel().setDiagnosis(ym_ordonnance_diacrisis_edt.getText().toString().trim());
        patientDrugInfo.getChatModel().setSerialNumber(ordonnanceNumber);

    }

    /**
     * Copies name, age and gender from the views into recommendInfo. Gender is "0" only when the
     * text is exactly "女"; "男" or blank both become "1".
     */
    private void saveRecommendInfo() {

        recommendInfo.setPatientName(ym_ordonnance_patient_name.getText().toString().trim());
        saveAge();
        String sex = "女";
        int fale = 1;
        if (sex.equals(ym_ordonnance_patient_sex.getText().toString().trim())) {
            fale = 0;
        }
        recommendInfo.setPatientGender("" + fale);
    }

    /**
     * Splits the age label into unit and number. For example, "3个月" sets unit "个月", the number
     * from getStringWithoutLast, and the string "3个月". "周" is checked before "个月" and "岁", and
     * none of these contains another. A blank label leaves unit and number unchanged but still
     * stores the empty string.
     */
    private void saveAge() {
        //保存年龄单位和数字 例如：13、23...
        String patientAgeStr = ym_ordonnance_patient_age.getText().toString().trim();
        if (patientAgeStr.contains("周")) {
            recommendInfo.setPatientAgeUnit("周");
            String patientAge = UtilString.getStringWithoutLast(patientAgeStr, "周");
            recommendInfo.setPatientAge(patientAge);
        } else if (patientAgeStr.contains("个月")) {
            recommendInfo.setPatientAgeUnit("个月");
            String patientAge = UtilString.getStringWithoutLast(patientAgeStr, "个月");
            recommendInfo.setPatientAge(patientAge);
        } else if (patientAgeStr.contains("岁")) {
            recommendInfo.setPatientAgeUnit("岁");
            String patientAge = UtilString.getStringWithoutLast(patientAgeStr, "岁");
            recommendInfo.setPatientAge(patientAge);
        }
        recommendInfo.setPatientAgeStr(patientAgeStr);
    }

    /**
     * For send, checks run in this order: double tap, empty list, usage, blank diagnosis, emoji in
     * diagnosis, age, name, gender, electronic signature. The first failure shows a message and
     * stops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recommend_send:
                // 防止双击屏幕
                if (isFastClick()) {
                    break;
                }
                // Sending needs at least one drug.
                if (mDrugBeanList.size() < 1) {
                    mContext.shortToast("药品为空请添加药品");
                    break;
                }
                // checkUsage shows its own dialog that lists the failing drugs.
                if (!checkUsage()) {
                    break;
                }
                // 判断是否填写诊断
                if (UtilString.isBlank(ym_ordonnance_diacrisis_edt.getText().toString().trim())) {
                    mContext.shortToast("请完整填写患者信息后提交");
                    break;
                }
                //过滤特殊字符
                if (StringUtils.containsEmoji(ym_ordonnance_diacrisis_edt.getText().toString())) {
                    mContext.shortToast("诊断内容不能包含有特殊字符");
                    break;
                }
                // 判断是否选择年龄
                if (UtilString.isBlank(ym_ordonnance_patient_age.getText().toString().trim())) {
                    mContext.shortToast("请完整填写患者信息后提交");
                    break;
                }
                // 判断是否填写姓名
                if (UtilString.isBlank(ym_ordonnance_patient_name.getText().toString().trim())) {
                    mContext.shortToast("请完整填写患者信息后提交");
                    break;
                }

                // 判断是否选择性别
                if (UtilString.isBlank(ym_ordonnance_patient_sex.getText().toString().trim())) {
                    mContext.shortToast("请完整填写患者信息后提交");
                    break;
                }

                //判断是否设置了电子签名
                if (!ElectronicSignatureUtil.isSetSign(this)) {
                    // Without a signature set, the user is offered the signature setup screen and
                    // this send attempt ends.
                    new CommonDialog(this, "为保障互联网诊疗行为安全有效，请先设置电子签名", "暂不设置", "立即设置") {
                        @Override
                        public void confirmBtn() {
                            SignActivity.actionStart(RecommendActivity.this);
                            dismiss();
                        }
                    }.show();
                    break;
                }
                // Leads to requestSave through toSend.
                checkInventoryInfo();
                break;
            case R.id.sq_id_ordonnance_edit:
                // Toggles the row edit controls. When editing ends with no drugs left, the toggle
                // is hidden again.
                if (isEdit) {
                    sq_id_ordonnance_edit.setText("完成");
                    isEdit = false;
                    recommendAdapter.showEdtLinearLayout();
                } else {
                    sq_id_ordonnance_edit.setText("编辑");
                    isEdit = true;
                    recommendAdapter.hideEdtLinearLayout();
                    if (mDrugBeanList.size() == 0) {
                        sq_id_ordonnance_edit.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ym_ordonnance_diacrisis_rl:
                //保存病历信息
                DrCaseVOBean drCaseVOBean = new DrCaseVOBean();
                drCaseVOBean.setDoctorId(UtilSP.getUserId());
                drCaseVOBean.setDepartment(UtilSP.getFirstDepartmentName());
                drCaseVOBean.setPatientId(chatModel.getUserPatient().getPatientId());
                // 保存其他信息
                saveRecommendInfo();
                drCaseVOBean.setGender(recommendInfo.getPatientGender());
                drCaseVOBean.setAge(recommendInfo.getPatientAge());
                drCaseVOBean.setAgeStr(recommendInfo.getPatientAgeStr());
                drCaseVOBean.setAgeUnit(recommendInfo.getPatientAgeUnit());
                NativeHtml5.drCaseVOBean = drCaseVOBean;

                // Builds a comma-joined SKU list for the diagnosis screen, for example "101,102,",
                // and passes it through getStringWithoutLast for the trailing separator.
                String skuStr = "";
                for (DrugBean tempDrugBean : mDrugBeanList) {
                    skuStr = skuStr + tempDrugBean.getSkuId() + ",";
                }
                skuStr = UtilString.getStringWithoutLast(skuStr);
                // The result comes back to onActivityResult with REQUEST_CODE_DIAGNOSE. The custom
                // transition slides the diagnosis screen up.
                startActivityForResult(DiagnoseActivity.newIntent(RecommendActivity.this, diagnosisList, skuStr),
                        REQUEST_CODE_DIAGNOSE);
                overridePendingTransition(R.anim.activity_open_up, R.anim.activity_no_move);
                break;
            case R.id.ym_ordonnance_medicines_add:
                // Drugs are capped at five. Returning here has the same effect as breaking out of
                // the switch.
                if (mDrugBeanList.size() == 5) {
                    shortToast("药品不能超过5个");
                    return;
                }
                // State is saved before leaving so the drug-choice screens and a later return see
                // the current form.
                saveRecommendInfo();
                savePatientDrugInfo();

                //关闭键盘
                UtilInputMethod.hiddenInputMethod(ym_ordonnance_diacrisis_edt, mContext);

                ToJumpHelp.toJumpAllMedicineClassActivity(this, 4);
                break;
        }
    }

    /**
     * Send step after validation passes. It goes straight to toSend.
     */
    private void checkInventoryInfo() {
        toSend();
    }

    /**
     * Reuses one dialog. The constructor's content is set only on first creation, so setContentStr
     * updates the text on every call.
     */
    public void showCheckUsageDialog(String content) {
        if (mCommonDialog == null) {
            mCommonDialog = new CommonDialog(mContext, content, "", "知道了") {
                @Override
                public void confirmBtn() {
                    mCommonDialog.dismiss();
                }
            };
        }
        mCommonDialog.setContentStr(content);
        mCommonDialog.show();
    }

    /**
     * inventoryType 1 means off shelf; any other value means out of stock. The dialog is created
     * once, its content is reset each time, and "continue" sends anyway through toSend.
     */
    public void showInventoryInfoDialog(int inventoryType, String preDrugName) {
        String content = "";
        //下架=1,断货=2
        if (1 == inventoryType) {
            content = "当前处方中的" + preDrugName + "已下架，请确认是否继续发送该处方？";
        } else {
            content = "当前处方中的" + preDrugName + "库存不足，请确认是否继续发送该处方？";
        }

        if (mInventoryInfoDialog == null) {
            mInventoryInfoDialog = new CommonDialog(mContext, content, "取消", "继续发送") {

                @Override
                public void cancelBtn() {
                    dismiss();
                }

                @Override
                public void confirmBtn() {
                    toSend();
                    mInventoryInfoDialog.dismiss();
                }
            };
        }
        mInventoryInfoDialog.setContentStr(content);
        mInventoryInfoDialog.show();
    }

    /**
     * 检查 使用方法
     */
    private boolean checkUsage() {

        // A drug fails only when both its backup text and its usage text are blank. Failing names
        // are joined by newlines; for example, A and B missing give "A\nB" under the prompt.
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (DrugBean bean : mDrugBeanList) {

            if (!UtilString.isBlank(bean.getMedicineUsageBean().getBakUp())) {
                continue;
            }
            if (!UtilString.isBlank(bean.getMedicineUsageBean().getUsages())) {
                continue;
            }
            String drugName = bean.getName();
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("\n");
            }
            sb.append(drugName);
        }

        String errorDrugName = sb.toString();
        if (!UtilString.isBlank(errorDrugName)) {
            showCheckUsageDialog("以下药品未填写用法用量，请先补充：\n" + errorDrugName);
            return false;
        }

        return true;
    }

    /**
     * Refreshes stock, presale, sale and limit data for every drug. When isEnd is true it also
     * counts short and off-shelf drugs to decide between a warning and sending.
     */
    public void requestGetInventoryInfo(final boolean isEnd) {

        if (CollectionUtil.isBlank(mDrugBeanList)) {
            return;
        }
        //需要查询库存，有效期，限购信息的数据
        String skuIdStr = "";
        String quantityStr = "";
        // Builds parallel lists; for example, SKUs 11 and 12 with quantities 2 and 1 send skuIds
        // "11,12" and nums "2,1". The response is matched back by position.
        for (DrugBean bean : mDrugBeanList) {
            String skuId = bean.getSkuId();
            String qua = bean.getMedicineUsageBean().getQuantity();
            skuIdStr = skuIdStr + skuId + ",";
            quantityStr = quantityStr + qua + ",";
        }
        skuIdStr = UtilString.getStringWithoutLast(skuIdStr);
        quantityStr = UtilString.getStringWithoutLast(quantityStr);

        RequestParams params = new RequestParams();
        params.put("skuIds", skuIdStr);
        params.put("nums", quantityStr);
        params.put("patientId", patientDrugInfo.getChatModel().getUserPatient().getPatientId());

        XCHttpAsyn.postAsyn(mContext, AppConfig.getHostUrl(AppConfig.inventory_info), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // A failed result or a destroyed activity drops the response without
                        // touching the list.
                        if (!result_boolean) {
                            return;
                        }
                        if (((XCBaseActivity) mContext).isDestroy) {
                            return;
                        }

                        Parse2InventoryInfo parse2InventoryInfo = new Parse2InventoryInfo();
                        List<InventoryInfo> list = parse2InventoryInfo.parse(result_bean);

                        int index = 0;
                        // index holds the position of the drug just counted. Only the first name
                        // found is shown.
                        int shortCount = 0; // record how many is shorted.
                        int offShelfCount = 0;//record how many is off the shelf

                        String preDrugName = "";
                        try {
                            // list.get(i) assumes the response follows request order. A shorter
                            // response throws, and the catch below closes the loading dialog.
                            for (int i = 0; i < mDrugBeanList.size(); i++) {
                                mDrugBeanList.get(i).getInventoryInfo().setStockNum(list.get(i).getStockNum());
                                mDrugBeanList.get(i).getInventoryInfo().setIsPresell(list.get(i).getIsPresell());
                                mDrugBeanList.get(i).getInventoryInfo().setIsShort(list.get(i).getIsShort());
                                mDrugBeanList.get(i).getInventoryInfo().setPresellInfo(list.get(i).getPresellInfo());
                                mDrugBeanList.get(i).getInventoryInfo().setSale(list.get(i).isSale());
                                mDrugBeanList.get(i).getInventoryInfo().setIslimit(list.get(i).getIslimit());
                                mDrugBeanList.get(i).getInventoryInfo().setPatientLimitInfo(list.get(i).getPatientLimitInfo());
                                mDrugBeanList.get(i).getInventoryInfo().setSkuLimitInfo(list.get(i).getSkuLimitInfo());
                                mDrugBeanList.get(i).setSale(list.get(i).isSale());
                                mDrugBeanList.get(i).setSixtyDosage(list.get(i).getSixtyDosage());
                                mDrugBeanList.get(i).setDosageMonth(list.get(i).getDosageMonth());
                                mDrugBeanList.get(i).setDosageWeek(list.get(i).getDosageWeek());
                                //统计缺货和下架的药品
                                if (!isEnd) {
                                    continue;
                                }
                                // The first category found wins. Once a drug is counted as off
                                // shelf, shortages stop counting, and the reverse. For example,
                                // with A short, B short and C off shelf, shortCount is 2 and the
                                // name is "A等药品".
                                if (offShelfCount == 0 && "1".equals(list.get(i).getIsShort())) {
                                    shortCount++;
                                    index = i;
                                    if (shortCount == 1) {
                                        preDrugName = mDrugBeanList.get(index).getName();
                                    } else if (shortCount == 2) {
                                        preDrugName += "等药品";
                                    }
                                } else {
                                    // A drug that is not for sale counts as off shelf only while
                                    // no shortage has been counted.
                                    if (shortCount == 0 && !list.get(i).isSale()) {
                                        offShelfCount++;
                                        index = i;
                                        if (offShelfCount == 1) {
                                            preDrugName = mDrugBeanList.get(index).getName();
                                        } else if (offShelfCount == 2) {
                                            //下架就进入该方法，如果断货就不在进入
                                            if (!"1".equals(list.get(index).getIsShort())) {
                                                preDrugName += "等药品";
                                            } else {
                                                // A second off-shelf candidate that is also short is
                                                // not counted, so the "等药品" suffix is added only for
                                                // a real second off-shelf drug.
                                                offShelfCount--;
                                            }
                                        }
                                    }
                                }
                            }
                            //如果是发送处方，要给出提示
                            if (isEnd) {
                                // 处理缺货
                                if (shortCount > 0) {
                                    // Shortages take priority over off-shelf drugs when choosing
                                    // the warning. The loading dialog is closed because the user
                                    // must decide.
                                    showInventoryInfoDialog(2, preDrugName);
                                    // 关闭请求提示
                                    XCHttpAsyn.closeLoadingDialog();

                                } else {
                                    // 处理下架
                                    if (offShelfCount > 0) {
                                        showInventoryInfoDialog(1, preDrugName);
                                        // 关闭请求提示
                                        XCHttpAsyn.closeLoadingDialog();

                                    } else {
                                        // With no problems found, sending continues directly.
                                        toSend();
                                    }
                                }
                            } else {
                                // After a return from the usage screen, the loading dialog is left
                                // to the later flow and only the flag is cleared.
                                if (isActivityResult) {
                                    //当表示从use界面返回
                                    isActivityResult = false;
                                } else {
                                    // 关闭请求提示
                                    XCHttpAsyn.closeLoadingDialog();
                                }
                            }
                            // Redraws the rows with the updated inventory fields.
                            recommendAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Any parse or index error clears the flag and the loading dialog, so
                            // the screen is not left blocked.
                            isActivityResult = false;
                            XCHttpAsyn.closeLoadingDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody,
                                error);
                        isActivityResult = false;
                    }

                    @Override
                    public void onFinish() {
                        // When the response code check fails, the flag is reset and the loading
                        // dialog is closed.
                        if (!GeneralReqExceptionProcess.checkCode(mContext,
                                getCode(), getMsg())) {
                            isActivityResult = false;
                            XCHttpAsyn.closeLoadingDialog();
                        }
                    }
                });

    }

    @Override
    public void onNetRefresh() {
    }

    @Override
    public void onBackPressed() {
        // Back saves the form and finishes, the same as the title bar arrow.
        returnToChoiceMedicineActivity();
    }

    /**
     * Builds the save body. saveRecommendInfo runs first so patient fields match the views. An
     * exception part way returns a partly filled object.
     */
    private JSONObject createJson(PatientDrugInfo patientDrugInfo) {

        JSONObject json = new JSONObject();

        try {
            saveRecommendInfo();

            UserPatient userPatient = patientDrugInfo.getChatModel().getUserPatient();

            json.put("patientAge", recommendInfo.getPatientAge());
            json.put("patientAgeStr", recommendInfo.getPatientAgeStr());
            json.put("patientAgeUnit", recommendInfo.getPatientAgeUnit());
            json.put("patientGender", recommendInfo.getPatientGender());
            json.put("patientId", userPatient.getPatientId());

            //只要有，就发
            if (!TextUtils.isEmpty(recommendInfo.getInquirerId())) {
                json.put("inquirerId", recommendInfo.getInquirerId());
            } else if (!TextUtils.isEmpty(InquirerUtils.getInquirerId(userPatient.getPatientId()))) {
                json.put("inquirerId", InquirerUtils.getInquirerId(userPatient.getPatientId()));
            }

            json.put("patientName", recommendInfo.getPatientName());

            if (!TextUtils.isEmpty(patientDrugInfo.getRecommendInfo().getOriginRecom())) {
                json.put("originRecom", patientDrugInfo.getRecommendInfo().getOriginRecom());
            }

            json.put("timestamp", System.currentTimeMillis());

            // 设置REQUIREID
            if (!"".equals(patientDrugInfo.getChatModel().getRequireId())
                && !"0".equals(patientDrugInfo.getChatModel().getRequireId())) {
                json.put("requireId", patientDrugInfo.getChatModel().getRequireId());
                //type主要是为了区分当前的处方是问询触发的还是开启的新处方
                //1,表示新开处方,2,表示问询触发处方
                json.put("type", 2);
            } else {
                //1,表示新开处方
                json.put("requireId", 0);
                json.put("type", 1);
            }

            JSONArray diagnoseJson = new JSONArray();
            //诊断
            for (DiagnoseBean diagnoseBean : diagnosisList) {
                diagnoseJson.put(diagnoseBean.name);
            }
            json.put("diagnosis", diagnoseJson);

            // 获取药品信息
            json.put("items", getDrugInfoJsonArray());

        } catch (Exception e) {
            e.printStackTrace();
            XCApplication.base_log.debugShortToast("创建json异常");
        }

        return json;
    }

    /**
     * Saves first, then reads the list back from patientDrugInfo. Each item's skuId comes from its
     * usage bean, not from the DrugBean itself.
     */
    private JSONArray getDrugInfoJsonArray() {
        savePatientDrugInfo();
        List<DrugBean> drugBeanList = patientDrugInfo.getList();

        JSONArray drugInfoJsonArray = new JSONArray();

        try {
            JSONObject dItem = null;
            for (DrugBean bean : drugBeanList) {
                dItem = new JSONObject();
                dItem.put("backup", bean.getMedicineUsageBean().getBakUp());
                dItem.put("commonName", bean.getCommonName());
                dItem.put("productId", bean.getId());
                dItem.put("productName", bean.getName());
                dItem.put("quantity", bean.getMedicineUsageBean().getQuantity());
                dItem.put("skuId", bean.getMedicineUsageBean().getSkuId());
                dItem.put("usage", bean.getMedicineUsageBean().getUsages());
                dItem.put("dosageCount", bean.getMedicineUsageBean().getDosageCount());
                dItem.put("dosageCycle", bean.getMedicineUsageBean().getDosageCycle());
                dItem.put("dosageCycleUnit", bean.getMedicineUsageBean().getDosageCycleUnit());
                dItem.put("drugCycle", bean.getMedicineUsageBean().getDrugCycle());
                dItem.put("drugCycleUnit", bean.getMedicineUsageBean().getDrugCycleUnit());
                dItem.put("eachDosageCount", bean.getMedicineUsageBean().getEachDosageCount());
                dItem.put("eachDoseUnit", bean.getMedicineUsageBean().getEachDoseUnit());
                dItem.put("quantityUnit", bean.getMedicineUsageBean().getQuantityUnit());
                dItem.put("usageMethod", bean.getMedicineUsageBean().getUsageMethod());
                dItem.put("usageTime", bean.getMedicineUsageBean().getUsageTime());
                dItem.put("containUsageDetail", bean.isContainUsageDetail());
                drugInfoJsonArray.put(dItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drugInfoJsonArray;
    }

    /**
     * Fetches default form data for the current patient. Patient and inquirer ids come from the
     * stored chat model, so that model must already have a UserPatient.
     */
    public void requestInitData() {

        RequestParams params = new RequestParams();
        params.put("patientId", patientDrugInfo.getChatModel().getUserPatient().getPatientId());
        params.put("inquirerId", InquirerUtils.getInquirerId(patientDrugInfo.getChatModel().getUserPatient().getPatientId()));

        XCHttpAsyn.postAsyn(mContext, AppConfig.getTuijianUrl(AppConfig.prescriptionInit), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (!result_boolean || ((XCBaseActivity) mContext).isDestroy) {
                            isRequestInitData = true;
                            return;
                        }
                        // 使用服务器的初始化数据
                        isRequestInitData = false;
                        // Parses into the existing recommendInfo object, redraws the views, then
                        // stores that object back on patientDrugInfo.
                        new Parser2SQRecommendInfo(recommendInfo).parseJson(result_bean);
                        setDataToViews();
                        patientDrugInfo.setRecommendInfo(recommendInfo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // With no parsed body there is nothing for checkCode to inspect, so it is
                        // skipped.
                        if(result_bean == null){
                            return;
                        }
                        GeneralReqExceptionProcess.checkCode(mContext, getCode(), getMsg());
                    }
                });
    }

    /**
     * Saves the prescription, then starts the signature flow that SignConfig selects. "1" uses the
     * signature SDK, "2" a web page, and "3" a PIN dialog. Any other value stops after saving.
     */
    public void requestSave() {

        final JSONObject json = createJson(patientDrugInfo);
        // Doctor id and token travel in the query string. The prescription itself is the JSON
        // body.
        String url = AppConfig.getTuijianUrl(AppConfig.recomSave + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken());

        XCHttpAsyn.postAsync(true, true, mContext, url, json.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    if (!result_boolean || ((XCBaseActivity) mContext).isDestroy) {
                        return;
                    }

                    // The returned recomId is kept on the chat model. requestSign and
                    // requestSendRecommendMedicine both send it.
                    patientDrugInfo.getChatModel().setRecommandId(result_bean.getList("data").get(0).getString("recomId"));

                    if ("1".equals(SignConfig.getSeviceName())) {

                        List<String> signSerialCodes = result_bean.getList("data").get(0).getStringList("esignSerial");
                        // An empty serial list cannot be signed, so the user chooses whether to
                        // send without a signature.
                        if (CollectionUtil.isBlank(signSerialCodes)) {
                            showSignExceptionDialog();
                            return;
                        }
                        ElectronicSignatureUtil.requestSign(RecommendActivity.this, signSerialCodes, actionListener);

                    } else if ("2".equals(SignConfig.getSeviceName())) {

                        String signUrl = result_bean.getList("data").get(0).getString("faceUrl");
                        // The first serial becomes uniqueId for requestSign. The web page result
                        // returns through onActivityResult with SIGN_REQUEST.
                        uniqueId = result_bean.getList("data").get(0).getStringList("esignSerial").get(0);
                        SignWebViewActivity.actionStart(RecommendActivity.this, signUrl, SignWebViewActivity.SIGN_REQUEST);

                    } else if ("3".equals(SignConfig.getSeviceName())) {

                        // The PIN entered here goes to requestSign.
                        showPasswdDialog();
                    }

                } catch (Exception e) {
                    // Any failure while reading the response closes the loading dialog so the
                    // screen stays usable.
                    XCHttpAsyn.closeLoadingDialog();
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                GeneralReqExceptionProcess.checkCode(mContext, getCode(), getMsg());
            }
        });
    }

    /**
     * The SDK signing outcome either continues the send or offers to send without a signature.
     */
    private ElectronicSignatureUtil.ActionListener actionListener = new ElectronicSignatureUtil.ActionListener() {
        @Override
        public void success() {
            sendToChatDetailActivity();
        }

        @Override
        public void fail() {
            showSignExceptionDialog();
        }
    };

    /**
     * confirmBtn only closes the dialog. cancelBtn sets force on the chat model, then sends, so
     * the confirm request carries force=true.
     */
    private void showSignExceptionDialog() {
        new CommonDialog(RecommendActivity.this, "电子签名异常，是否继续发送处方", "继续发送", "暂不发送") {
            @Override
            public void confirmBtn() {
                dismiss();
            }

            @Override
            public void cancelBtn() {
                patientDrugInfo.getChatModel().setForce(true);
                sendToChatDetailActivity();
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_DIAGNOSE) {
            // Replaces the diagnoses, refreshes the header text, and stores the list so a later
            // getData restores it.
            diagnosisList = (ArrayList<DiagnoseBean>) data.getSerializableExtra(
                    "diagnosis");
            //显示
            setDiagnosisText();
            patientDrugInfo.setDiagnoseBeanList(this.diagnosisList);
        } else if (requestCode == UsageActivity.REQUEST_CODE_USAGE) {
            //使用用法用量返回的数据，进行数据填充
            DrugBean drugBean = (DrugBean) data.getSerializableExtra(
                    UsageActivity.DRUG_INFO);
            // The edited drug replaces the one at the remembered row, and the marker is cleared so
            // a later result does not reuse it.
            if (this.editPosition != -1) {
                if (mDrugBeanList.get(this.editPosition) != null) {
                    mDrugBeanList.remove(this.editPosition);
                    mDrugBeanList.add(this.editPosition, drugBean);
                    this.editPosition = -1;
                }
            }
            computeTotalPrice();
            notifyDataSetChanged();
        } else if (requestCode == SignWebViewActivity.SIGN_REQUEST) {

            // The web flow signs with an empty PIN. The earlier save already stored uniqueId.
            requestSign("");
        }
    }

    /**
     * Joins the diagnosis names with commas and no trailing comma. For example, A and B give
     * "A,B"; an empty list gives "".
     */
    private void setDiagnosisText() {
        String name = "";
        for (int i = 0; i < diagnosisList.size(); i++) {
            if (i == diagnosisList.size() - 1) {
                name = name + diagnosisList.get(i).name;
            } else {
                name = name + diagnosisList.get(i).name + ",";
            }
        }
        ym_ordonnance_diacrisis_edt.setText(name);
    }

    private long lastClickTime;

    /**
     * Accepts at most one click per second. lastClickTime moves only on accepted clicks; with
     * clicks at 0 ms, 500 ms and 1200 ms, the second is rejected and the third accepted.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Single entry point into the save and sign flow, used by validation and by the inventory
     * dialogs.
     */
    private void toSend() {

        //保存处方
        requestSave();
    }

    /**
     * 确认发送处方
     */
    private void requestSendRecommendMedicine(final ChatModel chatModel) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("doctorId", UtilSP.getUserId());
        requestParams.put("recomId", chatModel.getRecommandId());
        if (!TextUtils.isEmpty(uniqueId)) {
            requestParams.put("uniqueId", uniqueId);
        }

        if ("3".equals(RecomMedicineHelper.getInstance().getFlag())) {
            //复诊开方流程，处方关联到复诊记录
            requestParams.put("consultType", 2);
            requestParams.put("consultId", RecomMedicineHelper.getInstance().getXC_patientDrugInfo().getVideoId());
        } else {
            //咨询开方
            requestParams.put("consultType", 1);
        }

        // force is true only when the user chose to send after a signature error.
        requestParams.put("force", chatModel.isForce());


        XCHttpAsyn.postAsyn(true, this, AppConfig.getTuijianUrl(AppConfig.recomConfirm), requestParams,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {

                            // 从处方申请进入
                            if (getIntent().getBooleanExtra(ApplyPrescriptionActivity.class.getName(), false)) {
                                myFinish();
                                // 刷新处方列表
                                EventBus.getDefault().post(new EventBean.EventRefreshPrescriptionList(true));
                                return;
                            }
                            // Flag "3" closes the whole drug-selection chain and reports success
                            // with a toast.
                            if ("3".equals(RecomMedicineHelper.getInstance().getFlag())) {
                                XCApplication.finishActivities(AllMedicineClassActivity.class);
                                XCApplication.finishActivities(RecommendActivity.class);
                                XCApplication.finishActivities(MedicineSearchActivity.class);
                                XCApplication.finishActivities(MedicineClassificationResultActivity.class);
                                XCApplication.base_log.shortToast("发送成功");
                                return;
                            }
                            // 更新其他字段
                            ChatModel chatModelNew = PackMsgUtil.packRecommandMedicineMsg(patientDrugInfo);

                            RecommendMedicineResultBean recommendMedicineResultBean = new RecommendMedicineResultBean();
                            Parser2RecomMedResultBean parser2RecomMedResultBean = new Parser2RecomMedResultBean(
                                    recommendMedicineResultBean);
                            parser2RecomMedResultBean.parseJson(result_bean);

                            chatModelNew.setMsgTime(recommendMedicineResultBean.getSendTime());
                            chatModelNew.setMessageId(recommendMedicineResultBean.getMessageId());
                            chatModelNew.setRecommandStatus(recommendMedicineResultBean.getCheckingStatus());
                            chatModelNew.setSessionId(recommendMedicineResultBean.getSessionId());
                            chatModelNew.setSessionBeginTime(recommendMedicineResultBean.getBeginTime());

                            chatModelNew.getChatSession().setConsultSourceType(recommendMedicineResultBean.getConsultSourceType());

                            // Session and content JSON are built after those fields are set, so
                            // they include the server values.
                            chatModelNew.setSessionJson(
                                    IMCreateJsonUtil.createSessionJson(chatModelNew));
                            chatModelNew.setContent(
                                    IMCreateJsonUtil.createMedicineJson(chatModelNew));

                            // 保存消息
                            ChatModelDb
                                    .getInstance(getApplicationContext(),
                                            UtilSP.getIMDetailDbName(UtilSP.getUserId(),
                                                    chatModelNew.getUserPatient().getPatientId()))
                                    .insert(chatModelNew);

                            // 更新聊天的js数据库
                            InsertMsg2JsDbUtil.insert(
                                    getApplicationContext(), chatModelNew);

                            //关闭相关页面并发送广播
                            if ("2".equals(RecomMedicineHelper.getInstance().getFlag())) {
                                EHPApplication.finishActivities(RecommendDetailActivity.class);
                                EHPApplication.finishActivities(ExplainActivity.class);
                                myFinish();
                                Intent intent = new Intent();
                                intent.setAction("com.netrain.yyrk.hosptialnew_medical_action");
                                context.sendBroadcast(intent);
                            } else {
                                //跳转至会话详情
                                ChatUtil.launchChatDetail(RecommendActivity.this, chatModelNew.getUserPatient().getPatientId(), null);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        GeneralReqExceptionProcess.checkCode(RecommendActivity.this, getCode(), getMsg());
                        // Closes the loading dialog whether the request succeeded or not.
                        XCHttpAsyn.closeLoadingDialog();
                    }
                });

    }

    /**
     * 签名
     */
    public void requestSign(String pin) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("recomId", patientDrugInfo.getChatModel().getRecommandId());
        requestParams.put("uniqueId", uniqueId);
        requestParams.put("pin", pin);
        requestParams.put("patientId", patientDrugInfo.getChatModel().getUserPatient().getPatientId());

        XCHttpAsyn.postAsyn(this, AppConfig.getTuijianUrl("/recom/sign"), requestParams,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);

                        if (result_boolean) {

                            // Successful signing moves on to the confirm request.
                            sendToChatDetailActivity();

                        } else {
                            // This error code shows the dialog asking for real-name verification,
                            // with a link to the signature screen. Other failures are left to
                            // checkCode in onFinish.
                            if ("13050421".equals(getCode())) {
                                CommonDialog signDialog = new CommonDialog(RecommendActivity.this,
                                        "您还没有实名认证，需要实名认证才能进行签名", "取消", "去认证") {
                                    @Override
                                    public void confirmBtn() {
                                        SignActivity.actionStart(RecommendActivity.this);
                                        dismiss();
                                    }
                                };
                                signDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(result_bean == null){
                            return;
                        }

                        GeneralReqExceptionProcess.checkCode(RecommendActivity.this, getCode(), getMsg());
                    }
                });
    }

    /**
     * Collects a PIN and signs with it. The dialog does not dismiss itself here.
     */
    public void showPasswdDialog() {
        SignCodeDialog dialog = new SignCodeDialog(RecommendActivity.this) {
            @Override
            public void confirmBtn() {
                String pin = getPin();
                requestSign(pin);
            }
        };
        dialog.show();

    }
}
