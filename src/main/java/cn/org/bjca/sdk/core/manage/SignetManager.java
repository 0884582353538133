/*
 * Connects stored user data with the signet and security-engine libraries. Certificate lookups
 * build a signet instance from the stored appId and a base URL from DoctorUrl, fetch the user's
 * RSA signing certificate by msspId, and read an OpenID from a certificate extension;
 * LocalDataManager uses this chain to fill userId. Fingerprint signing state is the boolean
 * fingerSignOn in LocalDataManager. alterFingerSignState compares that flag with the request and
 * either answers at once with a repeat-operation code or asks the signet core to switch, saving
 * the flag from the callback. A switch also maps card-type strings to IdCardType.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.sdk.SignetSDKInstance;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.Map;

public class SignetManager {

    /**
     * appId comes from LocalDataManager, so before init or before any appId was saved it is an
     * empty string.
     */
    public static SignetSDKInstance getSignetInstance(Context context) {
        String appId = LocalDataManager.getString("appId");
        String baseUrl = DoctorUrl.getInstance(context.getApplicationContext()).getXbyUrl();
        SignetSDKInstance instance = SignetSDKInstance.getInstance(context.getApplicationContext(),
                appId, baseUrl);

        return instance;
    }

    public static String getCert(Context context) {
        String msspId = LocalDataManager.getString("msspId");
        return getCert(context, msspId);
    }

    /**
     * An empty msspId returns null without touching the signet library. A RuntimeException from
     * the lookup is logged and gives null, while an empty certificate is logged and returned
     * unchanged.
     */
    public static String getCert(final Context context, final String msspId) {
        if (TextUtils.isEmpty(msspId)) {
            return null;
        }
        //获取证书
        final SignetSDKInstance instance = getSignetInstance(context);
        String cert = null;
        try {
            Map<CertType, String> mapCert = instance.getUserCert(context, msspId, CertType.ALL_CERT);
            // All certificates are requested, but only the RSA signing entry is used.
            cert = mapCert.get(CertType.RSA_SIGN_CERT);
            if (TextUtils.isEmpty(cert)) {
                Logs.e("获取证书失败",
                        new Error("msspId = " + msspId + "\n" + "  cert = " + cert));
            }
        } catch (RuntimeException e) {
            Logs.e("获取证书失败", e);
        }

        return cert;
    }

    //获取OpenID（用户唯一标识符）
    public static String getOpenIdByCert(Context context, String cert) {
        WSecurityEnginePackage.init(context.getApplicationContext());
        if (TextUtils.isEmpty(cert)) {
            return null;
        }

        byte[] extCertInfoBytes = null;
        String extCertInfo = null;
        String openId = null;
        try {
            // Reads the extension named by the OID string passed here, and a null result leaves
            // openId null.
            extCertInfoBytes = WSecurityEnginePackage.getConstainer().loadWSecXAppInterface()
                    .getExtCertInfo(cert, "2.16.840.1.113732.2");
            if (extCertInfoBytes != null) {
                //解析OpenID
                extCertInfo = new String(extCertInfoBytes);
                // The OpenID is the text before the first "&&": "abc&&xyz" gives "abc", and text
                // with no separator is returned whole.
                String[] strings = extCertInfo.split("&&");
                //取唯一标示符
                openId = strings[0];
            }
        } catch (WSecurityEngineException e) {
            // Only engine exceptions are caught, and the caller then receives null.
            Logs.e("获取证书OpenID（用户唯一标识符）异常", e);
        }
        return openId;
    }

    //取持有人名字
    public static String getCertName(Context context) {
        String msspId = LocalDataManager.getString("msspId");
        return getCertName(context, msspId);
    }

    /**
     * The user list is keyed by msspId, so an absent id yields null.
     */
    private static String getCertName(Context context, String msspId) {
        Map<String, String> mapName = getSignetInstance(context).getUserList(context);
        String name = mapName.get(msspId);
        return name;
    }

    private static String getMsspId(Context context) {
        return LocalDataManager.getString("msspId");
    }

    /**
     * The callback runs when the core finishes. Only an error code equal to the literal below
     * stores true, and every result, matching or not, reaches the listener as ResultBean JSON.
     */
    private static void enableFingerSign(final Context context, final YWXListener listener) {
        String msspId = getMsspId(context);
        SignetCoreApi.useCoreFunc(
            new SetFingerCallBack(context, msspId, SetFingerOperType.ENABLE_FINGER) {
                @Override public void onSetFingerResult(SignetBaseResult signetBaseResult) {
                    String errCode = signetBaseResult.getErrCode();
                    if (TextUtils.equals(errCode, "0x00000000")) {
                        LocalDataManager.save("fingerSignOn", true);
                    }
                    ResultBean result = new ResultBean(errCode, signetBaseResult.getErrMsg());
                    listener.callback(result.toJson());
                }
            });
    }

    /**
     * Same flow as enableFingerSign, except that a matching code stores false.
     */
    private static void disableFingerSign(final Context context, final YWXListener listener) {
        String msspId = getMsspId(context);
        SignetCoreApi.useCoreFunc(
            new SetFingerCallBack(context, msspId, SetFingerOperType.DISABLE_FINGER) {
                @Override public void onSetFingerResult(SignetBaseResult signetBaseResult) {
                    String errCode = signetBaseResult.getErrCode();
                    if (TextUtils.equals(errCode, "0x00000000")) {
                        LocalDataManager.save("fingerSignOn", false);
                    }
                    ResultBean result = new ResultBean(errCode, signetBaseResult.getErrMsg());
                    listener.callback(result.toJson());
                }
            });
    }

    //指纹设置
    public static void alterFingerSignState(final Context context, FingerSignState signState,
            final YWXListener listener) {
        // Compares the request with the stored flag: a stored true with a request for on returns
        // 1011 without calling the core, while a stored false with a request for on calls
        // enableFingerSign.
        FingerSignState lastSignState = getFingerSignState();
        if (lastSignState == signState) {
            if (signState == FingerSignState.on) {
                listener.callback(new ResultBean("1011", "指纹签名已经开启，请勿重复操作").toJson());
            } else {
                listener.callback(new ResultBean("1012", "指纹签名已经关闭，请勿重复操作").toJson());
            }
        } else {
            // Any state other than on takes the disable path.
            if (signState == FingerSignState.on) {
                enableFingerSign(context, listener);
            } else {
                disableFingerSign(context, listener);
            }
        }
    }

    /**
     * A missing flag reads as false, so the state is off until an enable succeeds.
     */
    public static FingerSignState getFingerSignState() {
        FingerSignState tempState;
        boolean fingerSignState = LocalDataManager.getBoolean("fingerSignOn");
        if (fingerSignState) {
            tempState = FingerSignState.on;
        } else {
            tempState = FingerSignState.off;
        }
        return tempState;
    }

    /**
     * Null, empty and unknown strings all give SF. Matching is exact and case-sensitive, so "sf"
     * falls through the default branch to SF.
     */
    public static IdCardType getCertCardTypeByStr(String type) {
        //证件类型字符串转换为 IdCardType，默认 SF
        IdCardType idCardType = IdCardType.SF;
        if (TextUtils.isEmpty(type)) {
            return idCardType;
        } else {
            switch (type) {
                case "SF":
                    idCardType = IdCardType.SF;
                    break;
                case "SB":
                    idCardType = IdCardType.SB;
                    break;
                case "GA":
                    idCardType = IdCardType.GA;
                    break;
                case "JG":
                    idCardType = IdCardType.JG;
                    break;
                case "JL":
                    idCardType = IdCardType.JL;
                    break;
                case "JI":
                    idCardType = IdCardType.JI;
                    break;
                case "SG":
                    idCardType = IdCardType.SG;
                    break;
                case "HK":
                    idCardType = IdCardType.HK;
                    break;
                case "HZ":
                    idCardType = IdCardType.HZ;
                    break;
                case "WZ":
                    idCardType = IdCardType.WZ;
                    break;
                case "XJ":
                    idCardType = IdCardType.XJ;
                    break;
                default:
                    break;
            }
            return idCardType;
        }
    }
}
