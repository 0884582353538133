package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Context;

import com.bririzo.ehp.activity.WebViewActivity;
import com.bririzo.ehp.model.WebviewBean;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.xiaocoder.android.fw.general.util.UtilFiles;
import com.xiaocoder.android.fw.general.util.UtilString;

/**
 * Html5 Native 跳转Util
 *
 */
public class NativeHtml5Util {

    /**
     * 问诊页面
     */
    public static final String INSPECT_DETAIL          = "inspect.html#deatil%2C%5B%7B%22id%22%3A@%7D%5D";
    /**
     * 处方详情
     */
    public static final String PRESCRIPTION_DETAIL     = "prescription-detail.html#prescription_detail%2C%5B%7B%22recommendId%22%3A%22value1%22%2C%22patientId%22%3A%22value2%22%7D%5D";
    /**
     * 积分详情
     */
    public static final String NATIVE_POINT_DETAIL     = "my-point.html#integral-details%2C%5B%7B%22pointId%22%3A%22@%22%7D%5D";
    /**
     * 积分记录
     */
    public static final String NATIVE_POINT_HISTORY    = "my-point.html#point-histroy%2C%5B%7B%22num%22%3A20%7D%5D";
    /**
     * 积分说明
     */
    public static final String NATIVE_POINT_INTEGRAL   = "doctor-integral-rule.html";
    /**
     * 选择医院
     */
    public static final String NATIVE_SELECT_HOSPITAL  = "select-hospital.html#provinceList%2C%5B%7B%7D%2C%7B%22pid%22%3A%221%22%7D%5D";
    /**
     * 积分 就是套餐页面
     */
    public static final String NATIVE_POINT            = "my-point.html#my-point%2C%7B%7D";
    /**
     * 申请记录
     */
    public static final String NATIVE_APPLY_RECORD     = "my-point.html#apply-record%2C%7B%7D";
    /**
     * 选择药品
     */
    public static final String NATIVE_DRUG_SELECT      = "drug-select.html#drug-select%2C%5B%7B%7D%5D";
    /**
     * 药品详情
     */
    public static final String NATIVE_DRUG_DETAIL      = "drug.html#detail%2C%5B%7B%22skuId%22%3A%22@%22%7D%5D";
    /**
     * 用药提醒记录
     */
    public static final String NATIVE_MEDICATION_DETAIL    = "drag-record.html#record-detail%2C%5B%7B%22id%22%3A@%7D%2C%7B%7D%5D";
    /**
     * Has no '@' or value token to fill, so it can be opened unchanged through toJumpNativeH5.
     */
    public static final String NATIVE_MEDICATION_RECORD    = "drag-record.html#drag-record%2C%5B%7B%22key%22%3A%22%22%7D%5D";
    /**
     * 随访量表表
     */
    public static final String VIAGRA_SURVEY           = "viagra.html#viagra-test%2C%5B%7B%22scaleId%22%3A@%7D%5D";
    /**
     * 视频预约时间
     */
    public static final String NATIVE_VIDEO_BESPEAK_TIME   = "video-bespeak-time.html#time%2C%5B%7B%22weekNum%22%3A%2210%22%7D%5D";

    /**
     * 用户反馈
     */
    public static final String NATIVE_FEEDBACK         = "feedback.html#feed-back%2C%7B%7D";

    /**
     * 医生邀请二维码
     */
    public static final String INVITE_DOCTOR           = "inviteDoctor.html#code%2C%7B%7D";
    /**
     * 患者邀请二维码
     */
    public static final String INVITE_PATIENT          = "invitePatient.html#code%2C%7B%7D";

    /**
     * 服务协议
     */
    public static final String NATIVE_SERVICE_CONTRACT = "service-contract.html";

    /**
     * 常见问题
     */
    public static final String NATIVE_FAQ              = "doctor-oftensee-problem.html";

    /**
     * 软开白皮书
     */
    public static final String NATIVE_ABOUT_QLK        = "/doctor-about-qlk.html";

    /**
     * 商业模式
     */
    public static final String NATIVE_BUSINESS_MODE    = "/doctor-business-mode.html";

    /**
     * 关于我们
     */
    public static final String NATIVE_ABOUT_DOCTOR     = "/about-doctor.html";

    /**
     * 关于
     */
    public static final String NATIVE_ABOUT     = "about.html";

    /**
     * 量表详情
     */
    public static final String SCALE_DETAIL     = "previewFormTwo.html#detail%2C%5B%7B%22extBizId%22%3A%22value%22%2C%22templateId%22%3A%22value2%22%2C%22typeNum%22%3A%22value3%22%7D%5D";

    /**
     * 量表数据呈现详情
     */
    public static final String SCALE_NEW_DETAIL     = "medicalRecords.html#detail%2C%5B%7B%22key%22%3A%22value%22%7D%5D";


    /**
     * 签名
     */
    public static final String SIGN_DRAW     = "draw.html";

    /**
     * 服务费收取标准说明
     */
    public static final String SERVICE_CHARGE     = "serviceCharge.html#service-charge%2C%7B%7D";

    /**
     * 阳光包页面
     */
    public static final String SUNLIGHT_PAGE     = "sunlight-page.html#sunlight%2C%5B%7B%22key%22%3A%22value%22%7D%5D";

    /**
     * 石榴果 邀请函
     */
    public static final String POMEGRANATE_INVITE     = "pomegranateInvite.html#pomegranateInvite%2C%5B%7B%22key%22%3A%22value%22%2C%22key2%22%3A%22value2%22%7D%5D";

    /**
     * These page names carry no '#' fragment, so splitString returns them unchanged and the
     * checked file name is the same as the opened one.
     */
    public static final String CONSULTING_VIDEO_SETTING_EXPLAIN = "consultingVideo.html";
    public static final String EVALUATE = "patient-evaluation.html#patient-evaluation%2C%7B%7D";
    public static final String EXPLAIN = "ruleDescription.html#detail%2C%7B%7D";
    public static final String GRAPHIC_CONSULTING = "graphicConsulting.html";
    public static final String INDIVIDUATION_COST_EXPLAIN = "instruction.html";
    public static final String INTERNET_HOSPITAL_RECORD = "internetHospitalRecord.html";
    public static final String INTERNET_RECORD_DEAL = "internetRecordDeal.html";
    public static final String PERSONALIZED_SERVE = "personalizedServe.html";
    public static final String PUBLICITY = "publicity.html";
    public static final String REGISTRATION_PROCESS = "registrationProcess.html";
    public static final String SINGLE_PAY_SETTING_EXPLAIN = "consulting.html";

    /**
     * 处理String方法，如果以#做分割
     *
     * @param html
     * @return
     */
    public static String splitString( String html ) {
        // When UtilString.isBlank reports the input blank, the result stays the empty string, so
        // callers get "" rather than null.
        String result = "";
        if( !UtilString.isBlank( html ) ){
            if( html.contains( "#" ) ){
                // Keeps only the text before the first '#': "my-point.html#my-point%2C%7B%7D"
                // becomes "my-point.html", which is the name of the file on disk.
                result = html.substring( 0, html.indexOf( "#" ) );
            }else{
                result = html;
            }
        }
        return result;
    }

    /**
     * 判断文件是否存在，存在跳转
     */
    public static void toJumpNativeH5( Context context, String html ) {
        // The original string is kept because the fragment after '#' must reach the page, while
        // only the part before it exists as a file.
        String oldHtml = html;
        html = splitString( html );
        // The existence check uses the bare file name, because with the fragment attached the path
        // would not name the file on disk.
        if( UtilFiles.fileIsExists( GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + GlobalConfigSP.getHtml5NativePath() + "/html/" + oldHtml
            );
            // The activity starts only when the file is there; otherwise the call returns with no
            // signal to the caller.
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * Follows the same steps as the two-argument overload, but also stores htmlData in the bean's
     * backJson field before the activity starts.
     */
    public static void toJumpNativeH5( Context context, String html, String htmlData ) {
        String oldHtml = html;
        html = splitString( html );
        if( UtilFiles.fileIsExists( GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + GlobalConfigSP.getHtml5NativePath() + "/html/" + oldHtml
            );
            webviewBean.backJson = htmlData;
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 健康档案
     *
     * @param context
     * @param drugDetailUrl
     */
    public static void toHealthArchives( Context context, String drugDetailUrl ) {
        // Unlike the other launchers there is no local file check. The route prefix comes from
        // AppConfig.getH5Url and the argument is appended right after it, so the argument must
        // already be in the form the route expects.
        WebviewBean webviewBean = new WebviewBean(
                AppConfig.getH5Url("/vue/dist/#/healthRecord/") + drugDetailUrl
                );
        context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
    }

    /**
     * 跳转药品详情
     *
     * @param context
     * @param drugDetailUrl
     */
    public static void toJumpDrugDetail( Context context, String drugDetailUrl ) {
        // The file check uses the bare name "drug.html"; the '@' in the full template is filled in
        // only once the file is known to exist.
        String html = splitString( NATIVE_DRUG_DETAIL );
        if( UtilFiles.fileIsExists( GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            // replaceFirst swaps the first '@' in the whole path. Its first argument is a regular
            // expression, and in the replacement '$' and '\' have special meaning, so the id is
            // inserted literally only when it contains neither. Example: id 42 turns %22@%22 into
            // %2242%22.
            drugDetailUrl = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + NATIVE_DRUG_DETAIL ).replaceFirst( "@", drugDetailUrl );
            WebviewBean webviewBean = new WebviewBean(
                "file://" + drugDetailUrl
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 积分详情
     *
     * @param context
     * @param pointId
     */
    public static void toJumpPointDetail( Context context, String pointId ) {
        String html = splitString( NATIVE_POINT_DETAIL );
        if( UtilFiles.fileIsExists( GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            // The parameter is reused to hold the full filled-in path, so after this line it no
            // longer holds the bare point id.
            pointId = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + NATIVE_POINT_DETAIL )
                    .replaceFirst( "@", pointId );
            WebviewBean webviewBean = new WebviewBean(
                "file://" + pointId
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 二维码
     * 
     * @param context
     * @param patientType
     */
    public static void toJumpQRcode( Context context, String patientType ) {
        // "0" selects the patient invite page and "1" the doctor invite page. Any other value,
        // including null, yields "", which the overload passes unchanged to splitString and then
        // to the file check.
        String html = "0".equals(patientType) ? INVITE_PATIENT : "1".equals(patientType) ? INVITE_DOCTOR : "";
        toJumpNativeH5(context, html);
    }

    /**
     * 意见反馈
     *
     * @param context
     */
    public static void toJumpFeedback( Context context ) {
        String html = splitString( NATIVE_FEEDBACK );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            WebviewBean webviewBean = new WebviewBean(
                "file://" + GlobalConfigSP.getHtml5NativePath() + "/html/" + NATIVE_FEEDBACK
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 积分记录
     *
     * @param context
     */
    public static void toJumpPointHistory( Context context ) {
        String html = splitString( NATIVE_POINT_HISTORY );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + GlobalConfigSP.getHtml5NativePath() + "/html/" + NATIVE_POINT_HISTORY
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 选择医院
     *
     * @param context
     */
    public static void toJumpSelectHospital( Context context ) {
        String html = splitString( NATIVE_SELECT_HOSPITAL );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + GlobalConfigSP.getHtml5NativePath() + "/html/" + NATIVE_SELECT_HOSPITAL
            );

            // startActivityForResult exists only on Activity, so a plain Context opens nothing.
            // The fixed request code 3 is the value the caller's onActivityResult receives.
            if( context instanceof Activity ){
                ( (Activity) context ).startActivityForResult( WebViewActivity.newIntent( context, webviewBean ), 3 );
            }
        }
    }

    /**
     * 跳转说明
     */
    public static String toJumpExplain(){
        // The literal is the same string as EXPLAIN.
        String html = splitString("ruleDescription.html#detail%2C%7B%7D");
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            html = GlobalConfigSP.getHtml5NativePath() + "/html/"+ "ruleDescription.html#detail%2C%7B%7D";
        }else {
            return "";
        }
        return "file://"+html;
    }

    /**
     * psq 详情
     */
    public static void toJumpViagraText( Context context, String scaleId ) {
        String html = splitString( VIAGRA_SURVEY );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            // Builds exactly the same URL as toJumpViagraSurvey, with the '@' in VIAGRA_SURVEY
            // replaced by scaleId.
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + VIAGRA_SURVEY ).replaceFirst( "@", scaleId );
            WebviewBean webviewBean = new WebviewBean(
               "file://" + html
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * psq 量表
     */
    public static void toJumpViagraSurvey( Context context, String scaleId ) {
        String html = splitString( VIAGRA_SURVEY );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + VIAGRA_SURVEY ).replaceFirst( "@", scaleId );
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + html
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 跳转问诊详情
     */
    public static void toJumpInspectDetail( Context context, String id ) {
        String html = splitString( INSPECT_DETAIL );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            // The id replaces the single '@' in INSPECT_DETAIL as given, with no quoting or
            // encoding added.
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + INSPECT_DETAIL ).replaceFirst( "@", id );
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + html
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 跳转用药提醒记录
     */
    public static void toJumpMedicationDetail( Context context, String id ) {
        String html = splitString( NATIVE_MEDICATION_DETAIL );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ html ) ){
            // NATIVE_MEDICATION_DETAIL holds one '@', which is filled here with the id; the rest
            // of the fragment stays as written.
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + NATIVE_MEDICATION_DETAIL ).replaceFirst( "@", id );
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + html
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 跳转量表详情
     */
    public static void toJumpScaleNewDetail(Context context, String id) {
        String html = splitString(SCALE_NEW_DETAIL);
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            // Two replaceFirst calls run in order: the first "key" token becomes the literal name
            // "scaleId", and then the first "value" becomes the id. For id "7" the template's key
            // and value pair ends up as scaleId and 7.
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + SCALE_NEW_DETAIL )
                    .replaceFirst( "key", "scaleId" )
                    .replaceFirst( "value", id );
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + html
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 签名文件
     *
     * @param activity
     * @param requestCode
     */
    public static void toJumpSignDraw(Activity activity, int requestCode){
        String signPage = splitString( SIGN_DRAW );
        // Checks the bare name; SIGN_DRAW has no fragment, so the checked file and the opened file
        // are the same.
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ signPage ) ){
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + GlobalConfigSP.getHtml5NativePath() + "/html/" + SIGN_DRAW
            );
            // The caller's requestCode is passed through so that its result handler can tell this
            // page's result apart from others.
            activity.startActivityForResult( WebViewActivity.newIntent( activity, webviewBean ), requestCode );
        }

    }

    /**
     * 跳转石榴果邀请函
     *
     * @param context
     * @param recomId
     * @param price
     */
    public static void toJumpPomegranateInvite( Context context, String recomId, String price) {
        String html = splitString( POMEGRANATE_INVITE );
        if( UtilFiles.fileIsExists( GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            // Each replaceFirst searches the string built so far from its start. "key" is replaced
            // before "key2", and "value" before "value2", so each shorter token matches the
            // standalone one that comes first. recomId must not itself contain "key2" or "value2",
            // or the later calls would match inside it instead.
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + POMEGRANATE_INVITE )
                            .replaceFirst( "key", "recomId" )
                            .replaceFirst( "value", recomId )
                            .replaceFirst( "key2", "price" )
                            .replaceFirst( "value2", price );
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + html
            );
            context.startActivity( WebViewActivity.newIntent( context, webviewBean ) );
        }
    }

    /**
     * 阳光包
     *
     * @param context
     * @param pid
     */
    public static void toJumpSunlightPage(Context context, String pid) {
        String signPage = splitString( SUNLIGHT_PAGE );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ signPage ) ){
            // The first "key" becomes "pid" and the first "value" becomes the pid argument; the
            // two calls run in this order on the full path.
            String sunlightPage = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + SUNLIGHT_PAGE ).replaceFirst( "key", "pid" ).replaceFirst( "value", pid );
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + sunlightPage
            );
            context.startActivity( WebViewActivity.newIntent(context, webviewBean ));
        }
    }

    /**
     * 跳转量表详情
     * @param context
     * @param extBizIdValue
     * @param templateId 可以为空
     * @param typeValue
     */
    public static void toJumpScaleDetail(Context context, String extBizIdValue, String templateId, String typeValue){
        String signPage = splitString( SCALE_DETAIL );
        if( UtilFiles.fileIsExists(GlobalConfigSP.getHtml5NativePath() + "/html/"+ signPage ) ){
            // The three tokens are filled one after another: "value" first with extBizIdValue,
            // then "value2" and "value3". Because "value" is matched first, it hits the standalone
            // token, which comes before the numbered ones.
            String scaleDetial = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + SCALE_DETAIL )
                    .replaceFirst( "value", extBizIdValue ) ;
            // Only templateId is mapped from null to "", which leaves the template's slot empty;
            // the other two arguments go straight into replaceFirst.
            if( templateId != null ) {
                scaleDetial = scaleDetial.replaceFirst( "value2", templateId ) ;
            } else {
                scaleDetial = scaleDetial.replaceFirst( "value2", "" ) ;
            }
            scaleDetial = scaleDetial.replaceFirst( "value3", typeValue ) ;
            WebviewBean webviewBean = new WebviewBean(
                    "file://" + scaleDetial
            );
            context.startActivity( WebViewActivity.newIntent(context, webviewBean ));
        }
    }

    /**
     * 跳转详情
     * @param context
     * @param recommendId
     * @param patientId
     */
    public static void toJumpPrescriptionDetail(Context context, String recommendId, String patientId){
        String html = splitString( PRESCRIPTION_DETAIL );
        if( UtilFiles.fileIsExists( GlobalConfigSP.getHtml5NativePath() + "/html/" + html ) ){
            // value1 takes recommendId and value2 takes patientId, each by first match on the full
            // path.
            html = ( GlobalConfigSP.getHtml5NativePath() + "/html/" + PRESCRIPTION_DETAIL )
                    .replaceFirst( "value1", recommendId )
                    .replaceFirst( "value2", patientId );
            WebviewBean webviewBean = new WebviewBean( "file://" + html );
            context.startActivity( WebViewActivity.newIntent(context, webviewBean ));
        }
    }

}
