/*
 * Static helpers that open the app's screens by building an explicit Intent, attaching the
 * caller's data under fixed string keys and starting it, so each receiving screen must read
 * exactly the same key names. Helpers that expect a reply call startActivityForResult, either with
 * a request code the caller passes in or with a fixed one (66, 103, 105), and the calling
 * Activity's onActivityResult must test those same codes. Helpers that take a Context only start a
 * screen and cannot receive a result. One entry point reads two values stored through UtilSP to
 * decide which of two screens to open. The prescription-detail overloads all pass through one
 * private method that hands off to NativeHtml5Util.
 */
package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.activity.AllMedicineClassActivity;
import com.bririzo.ehp.activity.BatchSelectPatientsActivity;
import com.bririzo.ehp.activity.CaseRecipeDetailActivity;
import com.bririzo.ehp.activity.ChatImageShowActivity;
import com.bririzo.ehp.activity.ChatRecordActivity;
import com.bririzo.ehp.activity.ChatSetting;
import com.bririzo.ehp.activity.ChatSettingActivity;
import com.bririzo.ehp.activity.ConsultingFeesListActivity;
import com.bririzo.ehp.activity.EditMedicalRecordActivity;
import com.bririzo.ehp.activity.ExplainActivity;
import com.bririzo.ehp.activity.HospitalBackupsActivity;
import com.bririzo.ehp.activity.IndividuationCostActivity;
import com.bririzo.ehp.activity.MedicalRecordDetailActivity;
import com.bririzo.ehp.activity.MedicationRemindActivity;
import com.bririzo.ehp.activity.MedicineSearchActivity;
import com.bririzo.ehp.activity.MyDiagnosisAndTreatmentActivity;
import com.bririzo.ehp.activity.NetWorkHospitalProtocol;
import com.bririzo.ehp.activity.NewGroupSendActivity;
import com.bririzo.ehp.activity.PatientInfoActivity;
import com.bririzo.ehp.activity.PatientInfoChatPhotoActivity;
import com.bririzo.ehp.activity.PatientMedicalRecordActivity;
import com.bririzo.ehp.activity.PatientsRecoverActivity;
import com.bririzo.ehp.activity.SelectImgsActivity;
import com.bririzo.ehp.activity.SessionEndActivity;
import com.bririzo.ehp.activity.SetPersonalConsultingFeesActivity;
import com.bririzo.ehp.activity.ShowPDFActivity;
import com.bririzo.ehp.activity.UsageActivity;
import com.bririzo.ehp.activity.VideoMedicalRecordDetailActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.PatientDisesaeBean;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.VideoItemBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.util.SP.UtilSP;

import java.util.ArrayList;

/**
 * 页面跳转的统一方法写在这里，一般是从聊天页面跳出去的
 */
public class ToJumpHelp {

    /**
     * 跳转到IndividuationCostActivity
     *
     * @param activity
     * @param patientInfoTag
     * @param entryTag
     * @param requestCode
     * @param goneView
     */
    public static void toJumpIndividuationCostActivity(Activity activity, ChatModel patientInfoTag, int entryTag, int requestCode, String goneView) {
        // The result comes back to the caller under the request code it supplied; the target
        // screen reads patientInfoTag, entryTag and goneView.
        Intent intent = new Intent(activity, IndividuationCostActivity.class);
        intent.putExtra("patientInfoTag", patientInfoTag);
        intent.putExtra("entryTag", entryTag);
        intent.putExtra("goneView", goneView);
        activity.startActivityForResult(intent, requestCode);
    }

    /***
     * 跳转到群发界面
     *
     * @param activity
     */
    public static void toJumpNewGroupSendActivity(Activity activity) {
        // No extras and no request code, so the group-send screen starts empty and sends nothing
        // back here.
        activity.startActivity(new Intent(activity, NewGroupSendActivity.class));
    }

    /**
     * 跳转到统一设置咨询费界面
     *
     * @param activity
     */
    public static void toJumpSetConsultFeesActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ConsultingFeesListActivity.class));
    }

    /***
     * 分别设置咨询费
     *
     * @param activity
     */
    public static void toJumpSetPersonalConsultFeesActivity(Activity activity, ChatModel chatModel, int requestCode) {
        Intent intent = new Intent(activity, SetPersonalConsultingFeesActivity.class);
        // Only this helper uses the key "patient_info" for a ChatModel; the other chat helpers use
        // "chat_params_model" or "chatSettingPatientInfo".
        intent.putExtra("patient_info", chatModel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 群发选中按钮 选中事件
     *
     * @param activity
     */
    public static void toJumpBatchSelectPatientsActivity(Activity activity, ArrayList<String> selectInfo, int requestCode) {
        Intent intent = new Intent(activity, BatchSelectPatientsActivity.class);
        // When selectInfo is null the key is left out entirely, so the picker sees no
        // "select_info" entry at all instead of a null list.
        if (selectInfo != null) {
            intent.putStringArrayListExtra("select_info", selectInfo);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 图片浏览页
     */
    public static void toJumpChatImageShowActivity(Context context, ArrayList<String> pictures, int index) {
        Intent intent = new Intent(context, ChatImageShowActivity.class);
        // The key names come from constants on ChatImageShowActivity, so the sender and the
        // receiver stay in step.
        intent.putExtra(ChatImageShowActivity.PICTURES_KEY, pictures);
        intent.putExtra(ChatImageShowActivity.INDEX, index);
        context.startActivity(intent);
    }

    /***
     * 图片浏览界面
     */
    public static void toJumpChatImageShowActivity(Context context, ArrayList<String> pictures, int index, String title) {
        Intent intent = new Intent(context, ChatImageShowActivity.class);
        intent.putExtra(ChatImageShowActivity.PICTURES_KEY, pictures);
        intent.putExtra(ChatImageShowActivity.INDEX, index);
        // Only this overload turns the title on; the three-argument overload never sets
        // IS_SHOW_TITLE or TITLE_NAME.
        intent.putExtra(ChatImageShowActivity.IS_SHOW_TITLE, true);
        intent.putExtra(ChatImageShowActivity.TITLE_NAME, title);
        context.startActivity(intent);
    }

    /***
     * 聊天窗口患者设置
     *
     * @param activity
     */
    public static void toJumpChatSettingDialogActivity(Activity activity, ChatModel patientInfo,String chatFrom) {
        Intent intent = new Intent(activity, ChatSettingActivity.class);
        intent.putExtra("chatSettingPatientInfo", patientInfo);
        intent.putExtra("chatFrom", chatFrom);
        // The request code 103 is fixed and is also used by toJumpChatSettingActivity, so an
        // onActivityResult branch for 103 receives replies from both ChatSettingActivity and
        // ChatSetting.
        activity.startActivityForResult(intent, 103);
    }


    /**
     * 患者档案
     *
     * @param activity
     */
    public static void toJumpChatPatientInfoActivity(Activity activity, ChatModel patientInfo) {
        Intent intent = new Intent(activity, PatientInfoActivity.class);
        // PatientInfoActivity is opened either with a whole ChatModel here or with only
        // "patientId" by the next helper, so on any one launch it gets one of the two keys, not
        // both.
        intent.putExtra("chat_params_model", patientInfo);
        activity.startActivity(intent);
    }

    /**
     * @param patientId
     */
    public static void toJumpWithIdPatientInfoActivity(Activity activity, String patientId) {
        Intent intent = new Intent(activity, PatientInfoActivity.class);
        intent.putExtra("patientId", patientId);
        activity.startActivity(intent);
    }

    /***
     * 聊天图片
     *
     * @param activity
     * @param patientId
     */
    public static void toJumpChatPhotoActivity(Activity activity, String patientId) {
        Intent intent = new Intent(activity, PatientInfoChatPhotoActivity.class);
        // Same "patientId" key as toJumpWithIdPatientInfoActivity, but the target is the chat
        // photo screen.
        intent.putExtra("patientId", patientId);
        activity.startActivity(intent);
    }

    /***
     * 聊天记录
     *
     * @param activity
     */
    public static void toJumpChatRecordActivity(Activity activity, ChatModel chatModel) {
        Intent intent = new Intent(activity, ChatRecordActivity.class);
        intent.putExtra("chat_params_model", chatModel);
        activity.startActivity(intent);
    }

    /**
     * 聊天窗口设置chat setting
     *
     * @param activity
     */
    public static void toJumpChatSettingActivity(Activity activity, ChatModel chatModel) {
        Intent intent = new Intent();
        intent.putExtra("chat_params_model", chatModel);
        // Calling setClass after putExtra is harmless, because setClass only sets the target
        // component and leaves the extras alone.
        intent.setClass(activity, ChatSetting.class);
        activity.startActivityForResult(intent, 103);
    }

    /**
     * 跳转到结束问诊评价界面
     *
     * @param activity
     */
    public static void toJumpSessionEndActivity(Activity activity, ChatModel chatModel) {
        Intent intent = new Intent();
        intent.setClass(activity, SessionEndActivity.class);
        intent.putExtra("chat_params_model", chatModel);
        // Fixed request code 105 identifies the reply from the end-of-consultation screen.
        activity.startActivityForResult(intent, 105);
    }

    /**
     * 跳转到多点执业申请方法
     *
     * @param context
     */
    public static void toJumpBackupsOrProtocolActivity(Context context) {
        // Both values are read fresh on each call, so a change saved through UtilSP takes effect
        // on the next tap.
        String onlyBackups = UtilSP.getOnlyBackups();
        String doctorStatus = UtilSP.getDoctorStatus();
        // The protocol screen opens only when the status is exactly "0" and onlyBackups is null or
        // empty. For example, status "0" with an empty onlyBackups opens the protocol; status "0"
        // with a non-empty onlyBackups, or any other status including null, opens the back-up
        // application. Writing "0".equals(...) keeps a null status from throwing.
        if ("0".equals(doctorStatus) && TextUtils.isEmpty(onlyBackups)) { //申请多点执业协议
            toJumpNetWorkHospitalProtocol(context);
        } else { //多点执业申请
            toJumpHospitalBackupsActivity(context);
        }
    }

    /**
     * 多点执业--申请页面
     */
    public static void toJumpHospitalBackupsActivity(Context context) {
        Intent intent = new Intent(context, HospitalBackupsActivity.class);
        context.startActivity(intent);
    }

    /***
     * 我的诊疗
     *
     * @param context
     */
    public static void toJumpMyDiagnosisAndTreatmentActivity(Context context) {
        Intent intent = new Intent(context, MyDiagnosisAndTreatmentActivity.class);
        context.startActivity(intent);
    }

    /***
     * 签约页面
     *
     * @param context
     */
    public static void toJumpNetWorkHospitalProtocol(Context context) {
        // Opened with no extras, unlike toJumpProtocolNetWorkHospitalProtocol, which opens the
        // same screen with a URL.
        Intent intent = new Intent(context, NetWorkHospitalProtocol.class);
        context.startActivity(intent);
    }

    /***
     * 签约界面
     *
     * @param context
     */
    public static void toJumpProtocolNetWorkHospitalProtocol(Context context, String netUrl) {
        Intent intent = new Intent(context, NetWorkHospitalProtocol.class);
        // The key is "goneview" with a lower-case v; it differs from the "goneView" key used for
        // IndividuationCostActivity, and keys are matched case-sensitively.
        intent.putExtra("goneview", "gone");
        intent.putExtra("netUrl", netUrl);
        context.startActivity(intent);

    }


    /**
     * 跳转到电子处方详情
     * 获取电子处方详情
     *
     * @param context
     * @param recommendId
     * @param patientId
     * @param model
     * @param patient
     * @param userType    2为国医用药指导，3用药指导，  1为电子处方
     */
    private static void toJumpRecommendDetailActivity(Context context, String recommendId, String patientId, ChatModel model, UserPatient patient, String userType) {
        // Only recommendId and patientId are passed on. The model, patient and userType arguments
        // are not read here, so the public overloads' choice of userType "1" or "3" has no effect
        // on the result.
        NativeHtml5Util.toJumpPrescriptionDetail(context, recommendId, patientId);
    }

    //适用:就诊记录里的药历界面和患者档案里的药历界面
    public static void toJumpRecommendDetailActivity(Context context, String recommendId, String patientId) {
        // The patient id is passed in directly, so this overload does not need a UserPatient
        // object.
        toJumpRecommendDetailActivity(context, recommendId, patientId, null, null, "3");
    }

    //适用:就诊记录里的药历界面和患者档案里的药历界面
    public static void toJumpRecommendDetailActivity(Context context, String recommendId, UserPatient patient, String userType) {
        // The patient is dereferenced at once, so a null patient throws a NullPointerException
        // before anything is opened.
        toJumpRecommendDetailActivity(context, recommendId, patient.getPatientId(), null, patient, userType);
    }

    //适用:聊天界面
    public static void toJumpRecommendDetailActivity(Context context, ChatModel chatModel) {
        // Both getReBuyNotic() and getUserPatient() are dereferenced, so a ChatModel missing
        // either one throws a NullPointerException.
        toJumpRecommendDetailActivity(context, chatModel.getReBuyNotic().getRecommandId(), chatModel.getUserPatient().getPatientId(), chatModel, null, "1");
    }

    /**
     * 患者用药提醒页面
     *
     * @param activity
     * @param notificationId
     */
    public static void toJumpMedicationRemindActivity(Activity activity, String notificationId) {
        Intent intent = new Intent(activity, MedicationRemindActivity.class);
        // The target screen reads the notification id under "notificationId".
        intent.putExtra("notificationId", notificationId);
        activity.startActivity(intent);
    }

    /**
     * 选择图片
     *
     * @param activity
     * @param maxSelectNum
     * @param selectMode
     * @param showCamera
     * @param enablePreview
     * @param enableCrop
     * @param showFolders
     */
    public static void toJumpSelctImgsActivity(Activity activity, int maxSelectNum, int selectMode, boolean showCamera,
                                               boolean enablePreview, boolean enableCrop, boolean showFolders) {
        Intent intent = new Intent(activity, SelectImgsActivity.class);
        // All six options travel as separate extras. The keys are case-sensitive and mixed: five
        // start with a capital letter and "showFolders" does not.
        intent.putExtra("MaxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnablePreview", enablePreview);
        intent.putExtra("EnableCrop", enableCrop);
        intent.putExtra("showFolders", showFolders);

        // The request code is fixed at 66, so the caller's onActivityResult must check 66 to get
        // the chosen images.
        activity.startActivityForResult(intent, 66);
    }

    /**
     * 所有用药分类
     *
     * @param activity
     * @param interFlag
     */
    public static void toJumpAllMedicineClassActivity(Activity activity, int interFlag) {
        Intent intent = new Intent(activity, AllMedicineClassActivity.class);
        // The flag travels under AllMedicineClassActivity's own INTER_FLAG constant.
        intent.putExtra(AllMedicineClassActivity.INTER_FLAG, interFlag);
        activity.startActivity(intent);
    }

    /**
     * 用法用量
     *
     * @param activity
     */
    public static void toJumpUsageActivitiy(Activity activity, DrugBean bean, int flag) {
        // The screen builds its own Intent in UsageActivity.launch, so the extra keys are defined
        // there and not here.
        UsageActivity.launch(activity, bean, flag);

    }

    /**
     * 选择药品
     *
     * @param flag 0精准选择单位和剂型，1粗略选择（A,B,C,D）
     */
    public static void toJumpMedicineSearchActivity(Context context, int flag) {
        // flag 0 asks for an exact choice of unit and dosage form, and 1 asks for a rough choice,
        // as the doc comment says; the value is passed through unchanged.
        MedicineSearchActivity.launch(context, flag);
    }

    /**
     * 编辑问诊
     *
     * @param context
     * @param patientId
     * @param pageFlag      1:从患者档案/病历进入
     *                      2:从一键回复中病历/点击发起问诊时编辑病历信息/急性重症发起问诊进入
     *                      3:退回重传（修改）
     *                      4:问诊开始前点区间
     *                      5：补充病历信息
     */
    public static void toJumpEditMedicalRecordActivity(Context context, String patientId, int pageFlag) {
        Intent intent = new Intent(context, EditMedicalRecordActivity.class);
        // The three overloads all send "pageFlag", and each one adds a different identifier:
        // "patientId" alone, "patientId" plus "video_id", or "disease_bean".
        intent.putExtra("patientId", patientId);
        intent.putExtra("pageFlag", pageFlag);
        context.startActivity(intent);
    }

    /**
     * 编辑问诊
     *
     * @param context
     * @param patientId
     * @param pageFlag  1:从患者档案/病历进入
     *                  2:从一键回复中病历/点击发起问诊时编辑病历信息/急性重症发起问诊进入
     *                  3:退回重传（修改）
     *                  4:问诊开始前点区间
     *                  5：补充病历信息
     * @param videoId   视频id
     */
    public static void toJumpEditMedicalRecordActivity(Context context, String patientId, int pageFlag, long videoId) {
        Intent intent = new Intent(context, EditMedicalRecordActivity.class);
        intent.putExtra("patientId", patientId);
        intent.putExtra("pageFlag", pageFlag);
        // videoId is stored as a long, so the receiver has to read it with a long getter or it
        // gets the default value instead.
        intent.putExtra("video_id", videoId);
        context.startActivity(intent);
    }


    public static void toJumpEditMedicalRecordActivity(Context context, PatientDisesaeBean disesaeBeanBean, int pageFlag) {
        Intent intent = new Intent(context, EditMedicalRecordActivity.class);
        // This overload sends no patient id; the screen has to work from the disease bean alone.
        intent.putExtra("disease_bean", disesaeBeanBean);
        intent.putExtra("pageFlag", pageFlag);
        context.startActivity(intent);
    }

    /**
     * 病例 诊疗/手术详情
     *
     * @param context
     * @param drRecordVOBean
     * @param isDrEnd
     */
    public static void toJumpMedicalRecordDetailActivity(Context context, DrRecordVOBean drRecordVOBean, boolean isDrEnd) {
        Intent intent = new Intent(context, MedicalRecordDetailActivity.class);
        intent.putExtra("recordDetail", drRecordVOBean);
        // The isDrEnd argument is stored under the key "isDetail", not under a key matching its
        // name.
        intent.putExtra("isDetail", isDrEnd);
        context.startActivity(intent);
    }

    /**
     * 视频问诊病例  诊疗/手术详情
     *
     * @param context
     * @param drRecordVOBean
     * @param isDrEnd
     */
    public static void toJumpVideoMedicalRecordDetailActivity(Context context, DrRecordVOBean drRecordVOBean, boolean isDrEnd,
                                                              VideoItemBean.ResultBean resultBean) {
        Intent intent = new Intent(context, VideoMedicalRecordDetailActivity.class);
        intent.putExtra("recordDetail", drRecordVOBean);
        intent.putExtra("isDetail", isDrEnd);
        // The key is the fully qualified class name of VideoMedicalRecordDetailActivity, so the
        // receiver must look it up with the same getName() value.
        intent.putExtra(VideoMedicalRecordDetailActivity.class.getName(), resultBean);
        context.startActivity(intent);
    }


    /**
     * 修改
     * 病例 诊疗/手术详情
     *
     * @param context
     * @param drRecordVOBean
     * @param flag           扩展字段
     * @param isDrEnd
     */
    @Deprecated
    public static void toJumpEditMedicalRecordActivity(Context context, DrRecordVOBean drRecordVOBean, String flag, boolean isDrEnd) {
    }

    /**
     * 患者电子档案
     *
     * @param context
     * @param disese_url
     * @param patient_id
     */
    public static void toJumpPatientMedicalRecordActivity(Context context, String disese_url, String patient_id) {
        Intent intent = new Intent(context, PatientMedicalRecordActivity.class);
        // patient_id is sent under "DISEASE_ID", next to the URL under "DISEASE_URL".
        intent.putExtra("DISEASE_URL", disese_url);
        intent.putExtra("DISEASE_ID", patient_id);
        context.startActivity(intent);
    }

    /**
     * 电子处方 处方详情
     *
     * @param context
     * @param drRecordVOBean
     * @param recommendInfo
     * @param tab
     * @param patient
     * @param flag           是否开启处方中药 T  : t
     */
    public static void toJumpCaseRecipeDetailActivity(Context context, DrRecordVOBean drRecordVOBean, RecommendInfo recommendInfo, int tab, UserPatient patient, String flag) {
        Intent intent = new Intent(context, CaseRecipeDetailActivity.class);
        intent.putExtra("drRecordVOBean", drRecordVOBean);
        intent.putExtra("recommendInfo", recommendInfo);
        intent.putExtra("tab", tab);
        // flag is passed through as a string; per the doc comment, "T" or "t" marks whether herbal
        // prescriptions are on.
        intent.putExtra("flag", flag);
        intent.putExtra("userPatient", patient);
        context.startActivity(intent);
    }

    /**
     * 详情
     *
     * @param flag           edit编辑界面跳转,是否从编辑界面跳转查看详情   0：否
     * @param drRecordVOBean //用做从视频跳转到编辑界面的需要，如果不是从视频跳转，则该值传null
     * @param explainFlag    智能处方详解界面跳转判定标志  1：表示患者档案跳转   2：表示会话跳转   3: 复制
     */

    public static void toJumpExplainActivity(Context context, String explainFlag, String flag, ChatModel chatModel, DrRecordVOBean drRecordVOBean) {
        Intent intent = new Intent(context, ExplainActivity.class);
        // Three of the keys differ from the parameter names: the ChatModel goes under
        // "recommend_chat" and flag goes under "caseType", while explainFlag keeps its own name.
        intent.putExtra("explainFlag", explainFlag);
        intent.putExtra("recommend_chat", chatModel);
        intent.putExtra("caseType", flag);
        intent.putExtra("drRecordVOBean", drRecordVOBean);
        context.startActivity(intent);
    }

    /**
     * 跳到首页后去某个tab
     *
     * @param context
     * @param tagTab
     */
    public static void toJumpHomeFragment(Context context, String tagTab) {
        // No intent flags are added, so MainActivity is started with the default launch behaviour,
        // and it picks the tab from "tabTag".
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tabTag", tagTab);
        context.startActivity(intent);
    }

    /**
     * webview显示pdf
     *
     * @param context
     * @param tagUrl
     */
    public static void toJumpShowPDFActivity(Context context, String tagUrl) {
        Intent intent = new Intent(context, ShowPDFActivity.class);
        intent.putExtra("urlTag", tagUrl);
        context.startActivity(intent);
    }


    /**
     * webview显示pdf
     *
     * @param context
     * @param tagUrl
     * @param titleName
     */
    public static void toJumpShowPDFActivity(Context context, String tagUrl, String titleName) {
        Intent intent = new Intent(context, ShowPDFActivity.class);
        // Both overloads use "urlTag"; only the three-argument one adds "titleTag".
        intent.putExtra("urlTag", tagUrl);
        intent.putExtra("titleTag", titleName);
        context.startActivity(intent);
    }


    /**
     * 跳转"待恢复"患者
     */
    public static void toJumPatientsRecoverActivity(Context context) {
        // Opened with no extras and no request code.
        Intent intent = new Intent(context, PatientsRecoverActivity.class);
        context.startActivity(intent);
    }
}
