/*
 * Activates a user's keys and obtains certificates in two server round trips on a worker thread.
 * It reads the MSSP id, access token and app policy stored during device activation, then sends
 * PIN-derived parameters for each COORDINATION certificate policy to m2/useractive. It turns the
 * server's reply into P10 requests for the same policies and posts them to m2/reqcert. Each
 * returned certificate is saved in the local database under a column chosen by algorithm and
 * usage, and message 2116 tells the main handler to continue. As with device activation, the
 * constructor opens the progress dialog and run closes it in finally.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.bean.params.ParamActiveUser;
import cn.org.bjca.signet.component.core.bean.protocols.ActiveUserRequest;
import cn.org.bjca.signet.component.core.bean.protocols.ActiveUserResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserReqCertRequest2;
import cn.org.bjca.signet.component.core.bean.protocols.UserReqCertResponse2;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveUserRunnable implements CoreConstsInterface.CertPolicyConst, CoreConstsInterface.ServInterfaceConst,
        Runnable {
    private Context context;

    private Handler mainHandler;

    /**
     * JSON text that run parses into ParamActiveUser; it supplies the PIN and, through getOtp, the
     * key alias.
     */
    private String params;

    private ActiveUserRunnable() {

    }

    public ActiveUserRunnable(Context context, Handler mainHandler, String params) {
        this.context = context;
        this.mainHandler = mainHandler;
        this.params = params;
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            ParamActiveUser paramActivateUser = JsonUtil.json2Object(params, ParamActiveUser.class);
            String pin = paramActivateUser.getPinOne();
            // The value returned by getOtp is used as the key alias passed to CalculateUtil.
            String keyalias = paramActivateUser.getOtp();
            // ActiveDeviceRunnable writes these same keys (CURRENT_MSSP_ID, the _TOKEN column and
            // APP_POLICY) on success.
            String msspID = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");
            String token = CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN");
            // A null or empty PIN skips encryption, and the empty string is sent as the encrypted
            // PIN.
            String encPin = "";
            if (!StringUtil.isEmpty(pin)) {
                encPin = SymKeyUtil.encPin(pin);
            }

            ActiveUserRequest request = new ActiveUserRequest();
            request.setAccessToken(token);
            request.setEncPin4Back(encPin);
            HashMap<String, String> certParams = new HashMap<>();
            AppPolicy appPolicy = JsonUtil.json2Object(ShareStoreUtil.getInfo(context, "APP_POLICY"), AppPolicy.class);
            List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
            // Only policies whose generation type is COORDINATION, compared ignoring case,
            // contribute parameters. The two later loops apply the same test, so all three passes
            // work on the same set of policies.
            for (CertPolicy policy : certPolicys) {
                if (policy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    CalculateUtil.genParamsWithPolicy(context, keyalias, pin, msspID, certParams, policy);
                }
            }
            request.setCertParams(certParams);

            String url = "m2/useractive";
            String requestS = JsonUtil.object2Json(request);
            ActiveUserResponse response = HttpUtil.postRequest(context, url, requestS, ActiveUserResponse.class);

            // This error code is shown as a tip on the UI thread and ends the run without an
            // exception; the context must be a SignetCoreApiActivity for the cast.
            if (response.getErrCode().equalsIgnoreCase("0x80001012")) {
                DialogUtil.closeProcessDialog();
                ((SignetCoreApiActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.showTipMsg(context, response.getErrMsg(), mainHandler, DialogUtil.TipDialogType.TYPE_TIP);

                    }
                });
                return;
            }
            if (!response.getErrCode().equalsIgnoreCase("0")) {
                throw new SignetApiException(response.getErrMsg());
            } else {
                //得到后台的因素结果 开始生成p10
                HashMap<String, String> p10Map = new HashMap<>();
                // Each COORDINATION policy adds its P10 to p10Map, built from the server's
                // activation result and the same PIN.
                for (CertPolicy policy : certPolicys) {
                    if (policy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                        CalculateUtil.genP10withPolicy(context, msspID, pin, response.getUserActiveResult(), policy, p10Map);
                    }
                }
                UserReqCertRequest2 request2 = new UserReqCertRequest2();
                request2.setVersion("2.0");
                // The token is read again from the database under the same MSSP id as before.
                request2.setAccessToken(CoreDataBaseDao.getDaoInstance(context).getInfo(msspID, "_TOKEN"));
                request2.setP10Map(p10Map);
                String url2 = "m2/reqcert";
                String requestS2 = JsonUtil.object2Json(request2);
                UserReqCertResponse2 response2 = HttpUtil.postRequest(context, url2, requestS2, UserReqCertResponse2.class);
                if (response2.getErrCode().equalsIgnoreCase("0")) {
                    // Certificates come back keyed by policy id, so certs.get(policy.getId())
                    // pairs each certificate with the policy that requested it.
                    Map<String, String> certs = response2.getCerts();
                    boolean namePicked = false;
                    for (CertPolicy policy : certPolicys) {
                        String certPrinciple = "";
                        if (policy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                            // RSA with usage SIGN is stored as _RSA_SIGN_CERT and RSA with any
                            // other usage as _RSA_AUTH_CERT. Every non-RSA algorithm takes the SM2
                            // columns in the same way; for example, algorithm "sm2" with usage
                            // "AUTH" is stored as _SM2_AUTH_CERT.
                            if (policy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                                if (policy.getSignType().equalsIgnoreCase("SIGN")) {
                                    certPrinciple = "_RSA_SIGN_CERT";
                                } else {
                                    certPrinciple = "_RSA_AUTH_CERT";
                                }
                            } else {
                                if (policy.getSignType().equalsIgnoreCase("SIGN")) {
                                    certPrinciple = "_SM2_SIGN_CERT";
                                } else {
                                    certPrinciple = "_SM2_AUTH_CERT";
                                }
                            }
                            // enterprise accounts take the user name from the first certificate's CN
                            if (msspID.startsWith("ENA_") && (!namePicked)) {
                                Map<String, String> subjectMap = new HashMap<>();
                                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                                // The base64 certificate text is decoded and parsed as X.509 so
                                // that its subject DN can be read.
                                X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(StringUtil.base64Decode(certs.get(policy.getId()))));
                                String principles = certificate.getSubjectDN().getName();
                                // The DN is split on commas and then each part on '=', and a part
                                // without '=' maps to an empty value. For example, "CN=n1,O=o1"
                                // gives CN to n1 and O to o1, so the stored name is n1.
                                String[] myprinciples = principles.split(",");
                                for (int j = 0; j < myprinciples.length; j++) {
                                    String[] myprincipals = myprinciples[j].split("=");
                                    if (myprincipals.length == 1) {
                                        subjectMap.put(myprincipals[0], "");
                                    } else {
                                        subjectMap.put(myprincipals[0], myprincipals[1]);
                                    }
                                }
                                CoreDataBaseDao.getDaoInstance(context).updateInfo(msspID, "_USER_NAME", subjectMap.get("CN"));
                                // Setting this flag limits the name update to the first
                                // COORDINATION policy in list order.
                                namePicked = true;
                            }
                            // Two policies with the same algorithm and usage write the same
                            // column, so the later one in the list wins.
                            CoreDataBaseDao.getDaoInstance(context).updateInfo(msspID, certPrinciple, certs.get(policy.getId()));
                        }
                    }
                    // Only these request codes keep the plain PIN in the shared result map as
                    // USER_PIN; other codes leave it out.
                    int mreqCode = Integer.parseInt(String.valueOf(SignetResultFactory.resultMap.get("REQ_CODE")));
                    if (mreqCode == 1002 || mreqCode == 1008 || mreqCode == 1001 ||
                            mreqCode == 1009 || mreqCode == 1078 || mreqCode == 1079 ||
                            mreqCode == 1031) {
                        SignetResultFactory.resultMap.put("USER_PIN", pin);
                    }
                    // Sent only after every COORDINATION certificate has been stored.
                    AndroidUtil.sendMessage(2116, null, mainHandler);
                } else {
                    throw new SignetApiException(response2.getErrMsg());
                }
            }
        } catch (Exception e) {
            // Any exception, including server errors and certificate parsing failures, is
            // rewrapped as a SignetApiException that carries only its message before it reaches
            // the handler.
            AndroidUtil.handleException(new SignetApiException(e.getMessage()), mainHandler);
        } finally {
            // Closes the dialog opened by the constructor on every exit path, including the early
            // tip return.
            DialogUtil.closeProcessDialog();
        }

    }


}
