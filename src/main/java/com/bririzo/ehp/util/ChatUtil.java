/*
 * Holds the doctor-side chat helpers: opening the chat detail screen once the patient's latest
 * session is fetched, a chain of network requests that load medical records, prescription details
 * and repeat recommendations and then open the matching screen, and small formatters for read
 * status, gender, advice text and chat row view types. Each request posts through XCHttpAsyn with
 * an anonymous XCHttpResponseHandler; most mark success when the server code is "0" and pass code
 * and message to GeneralReqExceptionProcess.checkCode in onFinish. The static netDialog progress
 * dialog is shared by the chained requests: one call shows it in onStart and a later call in the
 * chain dismisses it. Before the recommend or record screens open, a PatientDrugInfo and the flag
 * "1" are stored in the RecomMedicineHelper singleton for those screens to read.
 */
package com.bririzo.ehp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelCustomAdvisory;
import com.bririzo.ehp.db.im.chatmodel.ReBuyNotic;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.model.ExamineReportBean;
import com.bririzo.ehp.model.Param;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.RecommendInfo;
import com.bririzo.ehp.model.SessionInfo;
import com.bririzo.ehp.model.record.DrCaseVOBean;
import com.bririzo.ehp.model.record.DrRecordVOBean;
import com.bririzo.ehp.parse.Parse2ExamineReport;
import com.bririzo.ehp.parse.Parse2MedicalRecordModel;
import com.bririzo.ehp.parse.Parse2PatientDrugInfoModel;
import com.bririzo.ehp.parse.Parse2RecentSessionId;
import com.bririzo.ehp.parse.Parser2RecommendInfo;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.dialog.XCSystemVDialog;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilDate;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 聊天详情相关工具类
 */
public class ChatUtil {

    /**
     * 显示模式
     */
    public static final int UI_DOCTOR_TEXT = 0;
    /**
     * Row view types returned by getChatViewType; doctor rows use 0 to 3 and 24, patient rows 6 to
     * 9, and system or fallback rows 11, 15 and 20 to 23.
     */
    public static final int UI_DOCTOR_PHOTO = 1;
    public static final int UI_DOCTOR_VOICE = 2;
    public static final int UI_DOCTOR_MEDICINE_RECOMMAND = 3;
    public static final int UI_PATIENT_TEXT = 6;
    public static final int UI_PATIENT_PHOTO = 7;
    public static final int UI_PATIENT_VOICE = 8;
    public static final int UI_PATIENT_MOVIE = 9;//视频通话
    public static final int UI_SYSTEM = 11;
    public static final int UI_SYSTEM_PAID = 15;
    public static final int UI_SYSTEM_MEDICIEN_RECORD = 20;
    public static final int UI_SYSTEM_MEDICIEN_RECORD_LAST = 21;
    public static final int UI_SYSTEM_MEDICIEN_RECORD_REMIND = 22;
    public static final int UI_DOCTOR_MEDICAL_RECORD = 24; // 医生发病历消息
    public static final int UI_DEFAULT = 23;
    /**
     * Kept above every value getChatViewType can return (the largest is UI_DOCTOR_MEDICAL_RECORD
     * at 24), so the view-type range stays below it.
     */
    public static final int UI_TYPE_COUNT = 28;

    /**
     * Callback for launchChatDetail: onFinish runs after every request, and onError only on a
     * transport failure, not when the server replies with a non-"0" code.
     */
    public interface LaunchChatDetailListener {
        void onFinish();

        void onError();
    }

    /**
     * Opens the chat screen with no action and no re-buy notice.
     */
    public static void launchChatDetail(final XCBaseActivity act, String patientId, final LaunchChatDetailListener launchChatDetailListener) {
        launchChatDetail(act, patientId, launchChatDetailListener, "", null);
    }

    /**
     * Same as the short overload, but passes an action string; only "come_from_video" changes the
     * Intent.
     */
    public static void launchChatDetail(final XCBaseActivity act, String patientId, final LaunchChatDetailListener launchChatDetailListener, String action) {
        launchChatDetail(act, patientId, launchChatDetailListener, action, null);
    }

    /**
     * Opens the chat screen with a re-buy notice attached, which also turns on the expiry display
     * in the ChatModel.
     */
    public static void launchChatDetail(final XCBaseActivity act, String patientId, final ReBuyNotic reBuyNotic, final LaunchChatDetailListener launchChatDetailListener) {
        launchChatDetail(act, patientId, launchChatDetailListener, "", reBuyNotic);
    }

    /**
     * Fetches the patient's chat record list and opens ChatDetailActivity with a ChatModel built
     * from the first session. The activity is started only when the code is "0"; any other code
     * starts nothing and leaves the error to checkCode.
     */
    private static void launchChatDetail(final XCBaseActivity act, final String patientId, final LaunchChatDetailListener launchChatDetailListener, final String action, final ReBuyNotic reBuyNotic) {

        RequestParams p = new RequestParams();
        // pageNo 1 with pageSize 1 asks for a single record, which is all the session parse below
        // needs.
        p.put("patientId", patientId);
        p.put("status", "1");
        p.put("orderBy", "1");
        p.put("pageNo", 1);
        p.put("pageSize", 1);

        XCHttpAsyn.postAsyn(act, AppConfig.getChatUrl(AppConfig.chatRecordList), p, new XCHttpResponseHandler() {
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean) {
                    // The parser may return null, for example when the patient has no session; the
                    // ChatModel then carries only the patient id and the current doctor id, with
                    // no session fields.
                    SessionInfo parse2MiddelSessionModel = Parse2RecentSessionId.parse2SessionModel(result_bean);

                    ChatModel chatModel = new ChatModel();
                    chatModel.getUserPatient().setPatientId(patientId);
                    // The doctor id comes from the logged-in user stored in UtilSP, not from the
                    // caller.
                    chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());

                    if (parse2MiddelSessionModel != null) {
                        chatModel.setSessionId(parse2MiddelSessionModel.getSessionId());
                        chatModel.setSessionBeginTime(parse2MiddelSessionModel.getBeginTime());
                        chatModel.setPayMode(parse2MiddelSessionModel.getPayType());
                        chatModel.setSessionLifeCycle(parse2MiddelSessionModel.getSessionLifeCycle());
                        chatModel.setSessionEndTime(parse2MiddelSessionModel.getEndTime());
                    }

                    if (reBuyNotic != null) {
                        chatModel.setReBuyNotic(reBuyNotic);
                        // A re-buy notice always comes with the show-expire flag, so the chat
                        // screen can present the expiry for that notice.
                        chatModel.setShowExpire(true);
                    }

                    Intent intent = new Intent(act, ChatDetailActivity.class);
                    // ChatDetailActivity reads the model under the "chat_params_model" key, so the
                    // key must match what that activity expects.
                    intent.putExtra("chat_params_model", chatModel);
                    // Any action other than "come_from_video", including the empty string from the
                    // short overloads, adds no extra.
                    if ("come_from_video".equals(action)) {
                        intent.putExtra("come_from_video", "come_from_video");
                    }
                    act.startActivity(intent);
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // With a listener the caller handles the error; without one a generic
                // network-error toast is shown on the activity.
                if (launchChatDetailListener != null) {
                    launchChatDetailListener.onError();
                } else {
                    act.shortToast("网络错误,不能发送消息,请您稍后重试!");
                }
            }

            public void onFinish() {
                super.onFinish();
                if (launchChatDetailListener != null) {
                    launchChatDetailListener.onFinish();
                }
                // Runs after success and failure alike, so server-side error codes are reported
                // here and not in onSuccess.
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }

        });
    }


    /**
     * 添加自定义咨询服务
     */
    public static void customeAdd(final DBActivity act, ChatModelCustomAdvisory advisory) {

        // Saves a custom consultation service for the current doctor from the advisory's name,
        // price and description, and shows a toast when the code is "0".
        RequestParams p = new RequestParams();
        // The id is sent as an empty string on every call.
        p.put("id", "");
        p.put("productName", advisory.getCustomAdvisoryName());
        p.put("price", advisory.getCustomPrice());
        p.put("synopsis", advisory.getCustomProductDesc());
        p.put("doctorId", UtilSP.getUserId());

        XCHttpAsyn.postAsyn(act, AppConfig.getHostUrl(AppConfig.customAdd), p, new XCHttpResponseHandler() {
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    act.shortToast("已添加至\"我的常用服务\"中");
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }


    /**
     * 患者消息快捷操作请求
     * 统一请求
     *
     * @param act
     * @param url
     * @param params
     */
    public static void requestMedicineRecord(final Context act, String url, List<Param> params) {
        // Copies every caller Param into the post body, then shows a centered "reminder sent"
        // toast when the code is "0".
        RequestParams p = new RequestParams();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        // Picks up the value of a Param named exactly "patientId"; if several share that name, the
        // last one wins, and if none does it stays empty.
        String patientId = "";
        /* set post data by list params give */
        for (Param param : params) {
            p.put(param.name, param.value);
            if (param.name.equals("patientId")) {
                patientId = param.value;
            }
        }

        hashMap.put("patientID", patientId);

        XCHttpAsyn.postAsyn(act, url, p, new XCHttpResponseHandler() {
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    ToastUtil.showCenterToast(act, "已发送提醒", Toast.LENGTH_SHORT);
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 患者消息快捷操作请求
     * 统一请求
     *
     * @param act
     * @param url
     * @param params
     */
    public static void requestExamineRecord(final Context act, String url, List<Param> params) {
        // Posts the caller's params along with the current doctor id and, on code "0", parses the
        // examine report and opens its report URL in the PDF viewer.
        final RequestParams p = new RequestParams();
        p.put("doctorId", UtilSP.getUserId());
        /* set post data by list params give */
        for (Param param : params) {
            p.put(param.name, param.value);
        }
        XCHttpAsyn.postAsyn(act, url, p, new XCHttpResponseHandler() {
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    ExamineReportBean examineReportBean = new ExamineReportBean();
                    // The parser fills the passed-in bean in place, so the URL is read from that
                    // same object right after parsing.
                    new Parse2ExamineReport(examineReportBean).parseJson(result_bean);
                    ToJumpHelp.toJumpShowPDFActivity(act, examineReportBean.getReportUrl());
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }


    /**
     * 患者消息快捷操作请求
     * 统一请求
     *
     * @param act
     * @param url
     * @param params
     */
    public static void requestMedicalRecord(final Context act, String url, List<Param> params, final ChatModel newPatientDrugInfo) {
        // Loads a medical record from the caller's URL and params. A case type of "7" carries a
        // prescription, so its recommend id is used to fetch the prescription detail; any other
        // case type opens the record detail screen directly.
        RequestParams p = new RequestParams();
        /* set post data by list params give */
        for (Param param : params) {
            p.put(param.name, param.value);
        }
        XCHttpAsyn.postAsyn(act, url, p, new XCHttpResponseHandler() {
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
                    new Parse2MedicalRecordModel(drRecordVOBean).parseJson(result_bean);
                    if (drRecordVOBean.getCaseType().equals("7")) {
                        // Only case type "7" is cast to DrCaseVOBean, because only that branch
                        // needs the prescription inside the record.
                        DrCaseVOBean caseVO = (DrCaseVOBean) drRecordVOBean.getMdicalRecordVO();
                        String recommendId = caseVO.getPrescriptionVO().getRecommendId();
                        // The flag "NewRecommendPersciption" makes requestRecommendInfo open the
                        // case recipe detail screen in mode 1; patient and show-expire come from
                        // the passed ChatModel.
                        requestRecommendInfo(act, recommendId, newPatientDrugInfo.getUserPatient(), newPatientDrugInfo.isShowExpire(), drRecordVOBean, "NewRecommendPersciption");
                    } else {
                        ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, true);
                    }
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }


    /**
     * @param act
     * @param patientId
     * @param flag       标记什么时候调取的warn
     * @param chatModel
     */
    public static void requestMedicalRecord(final Context act, final String patientId, final String flag, final ChatModel chatModel) {
        // Loads the patient's latest medical record and routes by flag. "recommendActivity" and
        // "recommendOld" open the record detail for any case type except "-1". Other flags send
        // case type "7" to requestRecommendAgain with the dialog path on, and other case types to
        // the record detail. A case type of "-1" opens nothing in any branch.
        RequestParams p = new RequestParams();
        p.put("doctorId", UtilSP.getUserId());
        p.put("patientId", patientId);
        XCHttpAsyn.postAsyn(act, AppConfig.getRecordUrl("/record/latelyMedicalRecord"), p, new XCHttpResponseHandler() {
            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
                    new Parse2MedicalRecordModel(drRecordVOBean).parseJson(result_bean);
                    PatientDrugInfo info = null;
                    // For "recommendOld" and "recommendActivity" the helper's existing
                    // PatientDrugInfo is reused, so its earlier content is kept and only the
                    // ChatModel is replaced. Every other flag starts from a new PatientDrugInfo.
                    if (!"recommendOld".equals(flag) && !"recommendActivity".equals(flag)) {
                        info = new PatientDrugInfo();
                    } else {
                        info = RecomMedicineHelper.getInstance().getXC_patientDrugInfo();
                    }
                    info.setChatModel(chatModel);
                    RecomMedicineHelper.getInstance().setXC_patientDrugInfo(info);
                    // The helper is set before any screen opens, because the record detail and
                    // recommend screens read it on start.
                    RecomMedicineHelper.getInstance().setFlag("1");
                    if ("recommendBottom".equals(flag)) {
                        "7".equals(drRecordVOBean.getCaseType());
                    }
                    if ("recommendActivity".equals(flag)) {
                        if (!"-1".equals(drRecordVOBean.getCaseType())) {
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                        }
                    } else if ("recommendOld".equals(flag)) {
                        if (!"-1".equals(drRecordVOBean.getCaseType())) {
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                        }
                    } else {
                        if (!"-1".equals(drRecordVOBean.getCaseType())) {
                            if ("7".equals(drRecordVOBean.getCaseType())) {
                                DrCaseVOBean caseVO = (DrCaseVOBean) drRecordVOBean.getMdicalRecordVO();
                                // Passing the flag through lets requestRecommendAgain tell
                                // "recommendBottom", which opens record detail, from the other
                                // flags, which open RecommendActivity.
                                requestRecommendAgain(act, chatModel, drRecordVOBean, caseVO.getPrescriptionVO().getRecommendId(), flag, true);

                            } else {
                                ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, false);
                            }
                        }
                    }
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * One progress dialog shared by every request in this class; only one can be tracked at a
     * time, and netDialogDismiss resets it to null.
     */
    static Dialog netDialog;

    /**
     * 跳转处方详情
     */
    public static void requestRecommendInfo(final Context act, String recommendId, final UserPatient userPatient, final boolean isShowExpire, final DrRecordVOBean drRecordVOBean, final String flag) {
        // Fetches a prescription's detail and opens a screen chosen by flag: "NewRecommendShow"
        // opens the case recipe detail in mode 2, "NewRecommendPersciption" in mode 1, and any
        // other flag opens RecommendActivity.
        RequestParams params = new RequestParams();
        params.put("recommendId", recommendId);
        params.put("patientId", userPatient.getPatientId());
        params.put("doctorId", UtilSP.getUserId());
        params.put("showExpire", isShowExpire);
        XCHttpAsyn.postAsyn(false, act,
                AppConfig.getTuijianUrl(AppConfig.prescriptionDetail), params,
                new XCHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // When this request is chained from requestMedicalRecordByRecordId, the
                        // dialog is already showing, so netDialogShow leaves it as is and it stays
                        // up across both requests.
                        netDialogShow(act);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // The dialog is dismissed before parsing, so it closes even when the
                        // result is unusable.
                        netDialogDismiss();
                        if (result_boolean) {
                            if (result_bean != null) {
                                RecommendInfo recommendInfo = new RecommendInfo();
                                new Parser2RecommendInfo(recommendInfo).parseJson(result_bean);
                                if ("NewRecommendShow".equals(flag)) {
                                    ToJumpHelp.toJumpCaseRecipeDetailActivity(act, drRecordVOBean, recommendInfo,
                                            2, userPatient, "1");
                                } else if ("NewRecommendPersciption".equals(flag)) {
                                    ToJumpHelp.toJumpCaseRecipeDetailActivity(act, drRecordVOBean, recommendInfo, 1,
                                        userPatient, "1");
                                } else {
                                    // This branch needs RecomMedicineHelper to already hold a
                                    // PatientDrugInfo; the record is attached to it before
                                    // RecommendActivity opens.
                                    RecomMedicineHelper.getInstance().getXC_patientDrugInfo().setDrRecordVOBean(drRecordVOBean);
                                    RecommendActivity.launch(act);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        netDialogDismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
                    }
                });
    }

    /**
     * 处方详情页点击查看病历详情时跳转
     *
     * @param act
     * @param recordId
     */
    public static void requestMedicalRecordByRecordId(final Context act, final ChatModel chatModel, final String recordId, final String recommendId, final boolean isIncludePrescription, final String flag, final boolean isShowDialog) {
        // Loads one medical record by id, stores a new PatientDrugInfo for the chat in
        // RecomMedicineHelper, and passes control on by flag. The progress dialog stays open
        // whenever another request follows, and is dismissed here only when the chain ends.
        final RequestParams p = new RequestParams();
        p.put("doctorId", UtilSP.getUserId());
        p.put("recoreId", recordId);
        XCHttpAsyn.postAsyn(false, act, AppConfig.getRecordUrl("/record/medicalRecord"), p, new XCHttpResponseHandler() {
            public void onStart() {
                super.onStart();
                netDialogShow(act);
            }

            public void yourCompanyLogic() {
                result_boolean = "0".equals(getCode());
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    DrRecordVOBean drRecordVOBean = new DrRecordVOBean();
                    new Parse2MedicalRecordModel(drRecordVOBean).parseJson(result_bean);
                    // A new PatientDrugInfo replaces whatever the helper held, so data from an
                    // earlier recommendation does not carry over into this one.
                    PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
                    patientDrugInfo.setChatModel(chatModel);
                    RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
                    RecomMedicineHelper.getInstance().setFlag("1");
                    if ("NewRecommendPersciption".equals(flag)) {
                        // Records without a prescription skip the detail request; the dialog must
                        // be dismissed here because no later request will dismiss it.
                        if (isIncludePrescription) {
                            requestRecommendInfo(act, recommendId, chatModel.getUserPatient(), chatModel.isShowExpire(), drRecordVOBean, flag);
                        } else {
                            netDialogDismiss();
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, drRecordVOBean, true);
                        }
                    } else if ("NewRecommendShow".equals(flag)) {
                        requestRecommendInfo(act, recommendId, chatModel.getUserPatient(), chatModel.isShowExpire(), drRecordVOBean, flag);
                    } else if ("recommendNew".equals(flag)) {
                        // For "recommendNew" the record and recommend id go to the
                        // repeat-recommend request, which also takes over dismissing the dialog.
                        requestRecommendAgain(act, chatModel, drRecordVOBean, recommendId, flag, isShowDialog);
                    }
                } else {
                    // A non-"0" code ends the chain, so the dialog is closed here.
                    netDialogDismiss();
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                netDialogDismiss();
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }

    /**
     * 系统消息 中处方单的  重新推荐
     *
     * @param act
     * @param chatModel
     * @param recordVOBean
     * @param recommendId
     * @param isShowDialog
     */
    public static void requestRecommendAgain(final Context act, final ChatModel chatModel, final DrRecordVOBean recordVOBean, final String recommendId, final String flag, final boolean isShowDialog) {
        // Asks the server to repeat an earlier recommendation. On success it builds a
        // PatientDrugInfo from the result and the chat, stores it in RecomMedicineHelper, and
        // opens the record detail for "recommendBottom" or RecommendActivity for any other flag.
        final RequestParams p = new RequestParams();
        p.put("recommendId", recommendId);
        p.put("patientId", chatModel.getUserPatient().getPatientId());
        p.put("doctorId", UtilSP.getUserId());
        XCHttpAsyn.postAsyn(false, act, AppConfig.getTuijianUrl("/recom/repeat"), p, new XCHttpResponseHandler() {
            public void onStart() {
                super.onStart();
                netDialogShow(act);
            }

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                netDialogDismiss();
                // Server code 30320 shows the server's message in a dialog and stops; no
                // PatientDrugInfo is built and no screen opens.
                if ("30320".equals(getCode())) {
                    medicineFifterDialog(act, getMsg());
                    return;
                }
                // With isShowDialog false, nothing happens after the dialog is dismissed: no
                // parse, no helper update, no screen.
                if (isShowDialog) {
                    // The parse runs before the result_boolean check, but its output is used only
                    // when the code counts as success.
                    PatientDrugInfo patientDrugInfo = Parse2PatientDrugInfoModel.parse(result_bean, chatModel);
                    if (result_boolean) {
                        // Quantities are taken from the drugs in the chat's recommend message, so
                        // the repeated prescription starts with the amounts the doctor sent
                        // earlier.
                        patientDrugInfo.obtQuantity(IMCreateJsonUtil.recommandMedicineMsg2Drugs(chatModel));
                        patientDrugInfo.setCheckInventoryInfo(true);
                        // Marks this as a doctor-initiated recommendation rather than a patient
                        // purchase.
                        patientDrugInfo.setPatientBuy(false);
                        if (!CollectionUtil.isBlank(patientDrugInfo.getDiagnoseBeanList())) {
                            patientDrugInfo.setCheckInventoryInfo(true);
                        }
                        patientDrugInfo.setChatModel(chatModel);
                        patientDrugInfo.setDrRecordVOBean(recordVOBean);
                        RecomMedicineHelper.getInstance().setFlag("1");
                        // The flag and PatientDrugInfo must be in the helper before either screen
                        // below opens, because both read it on start.
                        RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
                        if ("recommendBottom".equals(flag)) {
                            ToJumpHelp.toJumpMedicalRecordDetailActivity(act, recordVOBean, false);
                        } else {
                            RecommendActivity.launch(act);
                        }
                    }
                }
            }

            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                netDialogDismiss();
            }

            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(act, getCode(), getMsg());
            }
        });
    }


    /**
     * 医生处方和处方滤光
     */
    private static CommonDialog medicineFifterDialog;

    /**
     * Each call replaces the static field with a new dialog, so the confirm button closes the most
     * recently created dialog. The outside-touch dismissal is turned off, so the user must press
     * the button.
     */
    private static void medicineFifterDialog(Context act, String message) {
        medicineFifterDialog = new CommonDialog(act, message, "", "我知道了") {
            public void confirmBtn() {
                medicineFifterDialog.dismiss();
            }
        };
        medicineFifterDialog.setCanceledOnTouchOutside(false);
        medicineFifterDialog.show();
    }

    /**
     * 获取病人的基础信息
     *
     * @return
     */
    public static PatientDrugInfo getPatientInfo(String patientId) {
        // Builds a PatientDrugInfo around a ChatModel filled synchronously from BasicInfoUtil for
        // this patient and the logged-in doctor; no network call is made here.
        PatientDrugInfo drugMessage = new PatientDrugInfo();
        ChatModel base = new ChatModel();
        base = BasicInfoUtil.getAllBasicInfo(base, patientId, UtilSP.getUserId());
        drugMessage.setChatModel(base);
        return drugMessage;
    }

    /**
     * Creates the shared dialog bound to the given context. The back key dismisses it, but onKey
     * returns false, so the key event still goes on to default handling.
     */
    private static void netDialogInit(Context act) {
        netDialog = new XCSystemVDialog(act);

        netDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        netDialog.dismiss();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the shared progress dialog only for a live Activity, because a dialog needs an
     * activity window. A dialog left over from an earlier call is reused rather than recreated.
     */
    private static void netDialogShow(Context act) {
        // 非Activity或界面已经结束 不显示Progress
        if (!(act instanceof Activity) || ((Activity) act).isFinishing()) {
            return;
        }
        if (netDialog == null) {
            netDialogInit(act);
            netDialog.show();
        } else if (!netDialog.isShowing()) {
            netDialog.show();
        }
    }

    /**
     * Always clears the reference after dismissing, so the next netDialogShow builds a new dialog
     * for the context it is given.
     */
    private static void netDialogDismiss() {
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
        netDialog = null;
    }

    /**
     * Timestamps kept between isTwoOnclick calls; lastTime starts at 0, so the first call never
     * counts as a double click.
     */
    private static long currentTime;
    private static long lastTime;
    /**
     * Returns true when this call comes within 500 ms of the previous call, for example calls at
     * 1000 ms and 1300 ms give 300, which is true. lastTime is updated on every call, so a fast
     * series of taps counts every tap after the first.
     */
    public static boolean isTwoOnclick() {
        currentTime = System.currentTimeMillis();

        long remains = currentTime - lastTime;
        lastTime = currentTime;
        if (remains <= 500) {
            return true;
        } else {
            return false;
        }
    }

    /*已读  非已读*/
    private static boolean isReaded(String isReaded) {
        // Only the exact string "1" counts as read; null, empty or any other value is unread.
        return "1".equals(isReaded) ? true : false;
    }

    public static String getReadStatusContent(String isReaded) {
        return isReaded(isReaded) ? "已读" : "未读";
    }

    public static int getReadStatusColor(String isReaded) {
        // Returns color resource ids, not color values; the caller must resolve them.
        return isReaded(isReaded) ? R.color.c_grey_444444 : R.color.c_a5a5a5;
    }

    /**
     * Decides whether the title tip should show again, given the time it was last shown in epoch
     * milliseconds. Empty input shows it. A stored time in the future, which gives a negative
     * interval, also shows it, as does an interval of 86,400,000 ms (24 hours) or more. A time 10
     * hours ago gives false.
     */
    public static boolean isOpenTitleTip(String timeMillis) {
        if (TextUtils.isEmpty(timeMillis)) {
            return true;
        }

        long lastMillis = UtilString.toLong(timeMillis);

        long interval = System.currentTimeMillis() - lastMillis;
        return interval < 0 || interval >= 24 * 60 * 60 * 1000;
    }


    /*解析性别*/
    public static String parserGender(String gender) {
        // "1" maps to male, "0" to female, and anything else, including null, to an empty string.
        return "1".equals(gender) ? "男" : "0".equals(gender) ? "女" : "";
    }


    /**
     * 拼写医嘱
     *
     * @param needBuyMedicine 是否需要买药
     */
    public static String doctorAdvice(DrCaseVOBean drCaseVOBean, boolean needBuyMedicine) {

        // Builds the advice text for a medical record message. When needBuyMedicine is set, the
        // buy-medicine sentence is put first. Revisit flag "2" appends the doctor's order as is.
        // Otherwise the text is the revisit period plus "后", the computed revisit date in
        // parentheses, and the doctor's order.
        String caseContent = "";

        if (needBuyMedicine) {
            caseContent += "请按医嘱购药后服用。";
        }

        if ("2".equals(drCaseVOBean.getRevisitFalg())) {
            caseContent += drCaseVOBean.getDoctorOrder();
        } else if ("月".equals(drCaseVOBean.getRevisitDateUnit())) {
            caseContent += getTrimStr("", drCaseVOBean.getRevisitNumber() + "个" + drCaseVOBean.getRevisitDateUnit(), "后") +
                    getAfterTime(drCaseVOBean.getRevisitDateUnit(), drCaseVOBean.getRevisitNumber()) +
                    getTrimStr("", drCaseVOBean.getDoctorOrder(), "");
        } else {
            caseContent += getTrimStr("", drCaseVOBean.getRevisitNumber() + drCaseVOBean.getRevisitDateUnit(), "后") +
                    getAfterTime(drCaseVOBean.getRevisitDateUnit(), drCaseVOBean.getRevisitNumber()) +
                    getTrimStr("", drCaseVOBean.getDoctorOrder(), "");
        }

        caseContent = clearEnd(caseContent, "");

        if (UtilString.isBlank(caseContent)) {
            caseContent = "我为你写了一份病历，点击就可以查看";
        }

        return caseContent;
    }

    /**
     * Returns an empty string when unit or number is blank. Otherwise the number is parsed with 0
     * as the fallback, handed to UtilDate.addDate with the unit, and the result is wrapped as
     * "(date)。".
     */
    private static String getAfterTime(String unit, String number) {
        if (UtilString.isBlank(unit) || UtilString.isBlank(number)) {
            return "";
        } else {
            number = "(" + UtilDate.addDate(unit, UtilString.toInt(number, 0)) + ")";
            return number + "。";
        }
    }

    /**
     * Wraps content with the given prefix and suffix, or returns an empty string when content is
     * null or empty, so a missing piece adds no stray suffix such as "后".
     */
    private static String getTrimStr(String s1, String content, String s2) {
        String result = "";

        if (!TextUtils.isEmpty(content)) {
            result += s1 + content + s2;
        }

        return result;
    }

    private static String clearEnd(String tip, String srd) {
        if (tip.endsWith(srd)) {
            return UtilString.getStringWithoutLast(tip, srd);
        } else {
            return tip;
        }
    }

    /**
     * 通过数据类型，获取视图类型
     */
    public static int getChatViewType(ChatModel item) {
        // Maps a message to its row type using sender and msgType. A recalled message becomes a
        // system row before sender is read. Sender "0" is the doctor and "1" the patient. A sender
        // other than "0" or "1" gives UI_SYSTEM, and an unknown msgType under a known sender gives
        // UI_DEFAULT.
        String sender = item.getSender();
        String msgType = item.getMsgType();
        int viewType = UI_SYSTEM;

        // Recall wins over every other field, so a recalled doctor text message, for example,
        // still shows as a system row.
        if ("1".equals(item.getCancelFlag())) {//消息收回
            return UI_SYSTEM;
        }

        // 医生发
        if ("0".equals(sender)) {

            if ("1".equals(msgType)) {
                viewType = UI_DOCTOR_TEXT;
            } else if ("2".equals(msgType)) {
                viewType = UI_DOCTOR_PHOTO;
            } else if ("4".equals(msgType)) {//语音
                viewType = UI_DOCTOR_VOICE;
            } else if ("16".equals(msgType)) {//处方
                viewType = UI_DOCTOR_MEDICINE_RECOMMAND;
            } else if ("10005".equals(msgType)) {//医生发病历消息
                viewType = UI_DOCTOR_MEDICAL_RECORD;
            } else {/*默认*/
                viewType = UI_DEFAULT;

            }

        } else if ("1".equals(sender)) {

            if ("1".equals(msgType)) {
                viewType = UI_PATIENT_TEXT;
            } else if ("2".equals(msgType)) {
                viewType = UI_PATIENT_PHOTO;
            } else if ("4".equals(msgType)) {
                viewType = UI_PATIENT_VOICE;
            } else if ("8".equals(msgType)) {//视频通话
                viewType = UI_PATIENT_MOVIE;
            } else if ("1024".equals(msgType)) {
                // Under the patient sender, msgType "1024" and "10002" to "10004" map to
                // system-style rows rather than patient bubbles.
                viewType = UI_SYSTEM_PAID;
            } else if ("10002".equals(msgType)) {// 建议填写病例
                viewType = UI_SYSTEM_MEDICIEN_RECORD;
            } else if ("10003".equals(msgType)) {
                viewType = UI_SYSTEM_MEDICIEN_RECORD_LAST;
            } else if ("10004".equals(msgType)) {// 提醒填写病历
                viewType = UI_SYSTEM_MEDICIEN_RECORD_REMIND;
            } else {/*默认*/
                viewType = UI_DEFAULT;
            }

        }

        return viewType;
    }
}
