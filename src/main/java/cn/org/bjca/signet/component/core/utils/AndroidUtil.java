/*
 * Static helpers for an Android signing SDK: Java serialization to and from byte arrays, lock-time
 * text, error recording, web request routing, device info, a permission dialog and WebView setup.
 * Errors are recorded in the shared SignetResultFactory.resultMap after their codes are translated
 * through SignetCoreApiConfig.servClientErrCodeMap. A Handler can then be notified through
 * sendMessage. For WebView pages, initWebView installs a client that passes certificate errors to
 * handleWebViewSSL. That method reads the trusted certificate text with getTrustCert and compares
 * it with the server certificate.
 */
package cn.org.bjca.signet.component.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.DeviceInfo;
import cn.org.bjca.signet.component.core.config.SignetCoreApiConfig;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.interfaces.SignetWebReqInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * @ClassName: AndroidUtil
 * @Description: 安卓终端工具类
 */
public class AndroidUtil implements CoreConstsInterface.ErrCodeConsts, CoreConstsInterface.ExceptionCodeConsts {

    /**
     * Rebuilds an object from bytes produced by Java serialization, such as those from
     * objectToByteArray. Any failure, including an unknown class or a corrupt stream, is rethrown
     * as a plain Exception that carries only the original message, so the cause's type and stack
     * trace do not reach callers.
     */
    public static Object byteArrayToObject(byte[] bytes) throws Exception {

        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            bis = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bis);
            return ois.readObject();
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        } finally {
            // The finally block closes both streams even when readObject fails. An exception
            // thrown here replaces any exception already leaving the try block.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException ex) {
                    throw new Exception(ex.getMessage());
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ex) {
                    throw new Exception(ex.getMessage());
                }
            }
        }
    }


    /**
     * Serializes obj with ObjectOutputStream. obj and every object it references must be
     * Serializable; otherwise the NotSerializableException, which is an IOException, surfaces as a
     * plain Exception with only its message.
     */
    public static byte[] objectToByteArray(Object obj) throws Exception {

        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;

        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Flushing before toByteArray moves data still held in the object stream's block
            // buffer into bos; without it the returned array can be incomplete.
            oos.flush();
            byte[] bytes = bos.toByteArray();
            return bytes;
        } catch (IOException ex) {
            throw new Exception(ex.getMessage());
        } finally {
            // The streams are closed after the array has been taken, so closing does not change
            // the returned bytes.
            if (null != oos) {
                try {
                    oos.close();
                } catch (IOException ex) {
                    throw new Exception(ex.getMessage());
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    throw new Exception(ex.getMessage());
                }
            }
        }
    }


    /**
     * Turns a count of seconds into one whole unit and drops the remainder. For example, 7300
     * gives 7300/3600 = 2 hours, 150 gives 150/60 = 2 minutes, and 45 stays 45 seconds. Zero and
     * negative values fall to the seconds branch unchanged.
     */
    public static String showLockTime(long lockTime) {

        String msg = "";
        if (lockTime >= 3600) {
            msg = String.valueOf(lockTime / 3600) + "小时";
        } else if (lockTime >= 60 && lockTime <= 3600) {
            msg = String.valueOf(lockTime / 60) + "分钟";
        } else {
            msg = String.valueOf(lockTime) + "秒";
        }
        return msg;
    }


    /**
     * Records a failure in the shared resultMap. The exception's code is replaced by its entry in
     * servClientErrCodeMap when one exists and is otherwise kept. It is stored under ERR_CODE,
     * with the message under ERR_MSG, overwriting any earlier values under those keys.
     */
    public static void handleException(SignetApiException apiEx) {


        String errCode = apiEx.getSignetExceptionCode();
        apiEx.printStackTrace();

        errCode = SignetCoreApiConfig.servClientErrCodeMap.containsKey(errCode) ?
                SignetCoreApiConfig.servClientErrCodeMap.get(errCode) : apiEx.getSignetExceptionCode();

        SignetResultFactory.resultMap.put("ERR_CODE", errCode);
        SignetResultFactory.resultMap.put("ERR_MSG", apiEx.getMessage());
    }


    /**
     * Records the error exactly as the one-argument overload does, then posts what code 2110 with
     * no payload, so the handler's owner reads the details from resultMap. handler must not be
     * null.
     */
    public static void handleException(SignetApiException apiEx, Handler handler) {

        apiEx.printStackTrace();
        String errCode = apiEx.getSignetExceptionCode();
        errCode = SignetCoreApiConfig.servClientErrCodeMap.containsKey(errCode) ?
                SignetCoreApiConfig.servClientErrCodeMap.get(errCode) : apiEx.getSignetExceptionCode();

        SignetResultFactory.resultMap.put("ERR_CODE", errCode);
        SignetResultFactory.resultMap.put("ERR_MSG", apiEx.getMessage());

        // resultMap is filled before the message is queued, so the values are already in place
        // when the handler runs.
        sendMessage(2110, null, handler);
    }

    /**
     * Request codes sent by the web layer. reqWebRequest matches them exactly and
     * case-sensitively.
     */
    private static final String WEB_REACTIVE = "reactive";
    private static final String WEB_USER_ACTIVE_DEVICE = "userActiveDevice";
    private static final String WEB_ACTIVE_USER = "activeUser";
    private static final String WEB_ENTER_ACTIVE_DEVICE = "enterpriseActiveDevice";
    private static final String WEB_SIGN_SETTING_BACK = "signSettingBack";
    private static final String WEB_BACK_TO_REG = "backToRegister";
    private static final String WEB_ALERT_ERROR = "alertWarnig";
    private static final String WEB_SHOW_TOAST = "showToast";
    private static final String WEB_MSG_ERR_BACK = "messgeErrorBack";
    private static final String WEB_MSG_ON_SUBMITINFO = "onSubmitIDInfo";
    private static final String WEB_INPUT_NUMBER = "inputNumber";

    /**
     * Routes a request code to the matching SignetWebReqInterface callback, passing jsonParam only
     * to callbacks that take an argument. An unknown code does nothing. A null requestCode makes
     * the string switch throw NullPointerException.
     */
    public static void reqWebRequest(SignetWebReqInterface signetWebReqInterface, String requestCode, String jsonParam) {
        switch (requestCode) {
            case WEB_REACTIVE:
                signetWebReqInterface.reactive();
                break;
            case WEB_ACTIVE_USER:
                signetWebReqInterface.activeUser(jsonParam);
                break;
            case WEB_USER_ACTIVE_DEVICE:
                signetWebReqInterface.userActiveDevice(jsonParam);
                break;
            case WEB_ENTER_ACTIVE_DEVICE:
                signetWebReqInterface.enterpriseActiveDevice(jsonParam);
                break;
            case WEB_SIGN_SETTING_BACK:
                signetWebReqInterface.signSettingBack();
                break;
            case WEB_BACK_TO_REG:
                signetWebReqInterface.signSettingBack();
                break;
            case WEB_ALERT_ERROR:
                signetWebReqInterface.alertWarnig(jsonParam);
                break;
            case WEB_SHOW_TOAST:
                signetWebReqInterface.showToast(jsonParam);
                break;
            case WEB_MSG_ERR_BACK:
                signetWebReqInterface.messgeErrorBack();
                break;
            case WEB_MSG_ON_SUBMITINFO:
                signetWebReqInterface.onSubmitIDInfo(jsonParam);
                break;
            case WEB_INPUT_NUMBER:
                signetWebReqInterface.inputNumber(jsonParam);
                break;
            default:
        }
    }


    /**
     * Takes a pooled Message from Message.obtain, sets what, and queues it on h. When obj is null
     * the message's obj field keeps the value obtain gave it. h must not be null.
     */
    public static void sendMessage(int what, Object obj, Handler h) {
        Message message = Message.obtain();
        message.what = what;
        if (obj != null) {
            message.obj = obj;
        }
        h.sendMessage(message);
    }


    /**
     * Fills a new DeviceInfo from DeviceInfoUtil readings of the device id, mobile value, OS
     * version and device name.
     */
    public static DeviceInfo getDeviceInfo(final Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();


        String imei = DeviceInfoUtil.getDeviceId(context);
        // When ShareStoreUtil holds a non-empty value under KEY_SEED_RANDOM, the fixed suffix is
        // appended to the device id. The same device can therefore report two different ids,
        // depending on that stored value.
        if (!StringUtil.isEmpty(ShareStoreUtil.getOldInfo(context, "KEY_SEED_RANDOM"))) {
            imei = imei + "YWQ_SDK";
        }
        deviceInfo.setImei(imei);
        deviceInfo.setImsi(DeviceInfoUtil.getMobile(context));
        deviceInfo.setOsVersion(DeviceInfoUtil.getOSVersion());
        deviceInfo.setDeviceName(DeviceInfoUtil.getName());
        deviceInfo.setWifiSSID(DeviceInfoUtil.getWifiSSID(context));
        deviceInfo.setWifiSSID("");
        deviceInfo.setAppVersion("");

        return deviceInfo;
    }


    /**
     * Shows a tip dialog whose text is the signetPermissionMap entry for permissionCode. Its
     * button closes the tip and opens this app's details page in system settings. context must be
     * a SignetCoreApiActivity; any other Context fails one of the casts with ClassCastException.
     */
    public static void showPermissionTipDialog(final Context context, final int permissionCode) {
        DialogUtil.showMsg((Activity) context, "提示",
                SignetCoreApiConfig.signetPermissionMap.get(permissionCode), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtil.closeTipWindow();
                        // permissionCode is reused as the request code for startActivityForResult,
                        // so the activity can tell which permission prompt has returned.
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        ((SignetCoreApiActivity) context).startActivityForResult(intent, permissionCode);
                    }
                });
    }

    private static String[] trustCerts = new String[]{"MsspClient/certs/servercert.cer", "MsspClient/certs/signet2048.cer"};

    /**
     * Reads every file in the MsspClient/certs asset folder as UTF-8 text, in the order the asset
     * list returns them. handleWebViewSSL compares these strings with a Base64-encoded
     * certificate, so each file must contain Base64 text rather than binary DER. An IOException
     * becomes a SignetApiException built from the message mapped to 2002.
     */
    public static String[] getTrustCert(final Context context) throws Exception {
        AssetManager assetManager = context.getResources().getAssets();
        String[] assetsCert = assetManager.list("MsspClient/certs");
        String[] encryptCert = new String[assetsCert.length];
        InputStream inputStream = null;
        for (int i = 0; i < assetsCert.length; i++) {
            try {
                inputStream = assetManager.open("MsspClient/certs/" + assetsCert[i]);
                // The buffer is sized from available() and filled with a single read call, so the
                // whole file is taken as one string.
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                encryptCert[i] = new String(bytes, "UTF-8");
            } catch (IOException ioEx) {
                throw new SignetApiException(SignetCoreApiConfig.signetExceptionMap.get(2002));
            } catch (Exception ex) {
                throw new SignetApiException(ex.getMessage());
            } finally {
                inputStream.close();
            }
        }

        return encryptCert;
    }

    /**
     * File, content and cross-origin file access are turned off, while JavaScript, DOM storage and
     * automatic window opening are turned on. The context is captured so that certificate errors
     * can read the trusted certificates from assets.
     */
    public static void initWebView(WebView webView, final Context context) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setPluginState((WebSettings.PluginState.ON));
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // super is not called, so WebViewClient's default, which cancels the load, does not
            // run. The page continues only if handleWebViewSSL calls proceed.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handleWebViewSSL(context, view, handler, error);
            }
        });
    }


    /**
     * Decides whether to continue loading after a certificate error. The server certificate is
     * Base64-encoded and proceed is called when it equals any string from getTrustCert. If the
     * assets cannot be read, the certificate cannot be extracted, or no string matches, proceed is
     * not called.
     */
    public static void handleWebViewSSL(Context context, WebView view, SslErrorHandler handler, SslError error) {
        String[] trustCert = null;
        try {
            trustCert = getTrustCert(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SslCertificate sslCertificate = error.getCertificate();

        X509Certificate x509 = null;
        //SslCertificate to X509Certificate
        Field[] fields = sslCertificate.getClass().getDeclaredFields();
        // The X509Certificate is taken from the SslCertificate by reflection: the declared fields
        // are scanned for one named mX509Certificate. If there is no such field, or reading it
        // fails, x509 stays null and the comparison below is skipped.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            if (fields[i].getName().equals("mX509Certificate")) {
                try {
                    x509 = (X509Certificate) fields[i].get(sslCertificate);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    x509 = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    x509 = null;
                }
            }
        }

        // An empty string marks a certificate that is missing or could not be encoded, and the
        // emptiness check below then skips matching.
        String encryptMsspCert = "";
        //config cert content must by base64 encode
        try {
            if (x509 != null) {
                encryptMsspCert = StringUtil.base64Encode(x509.getEncoded());
            }
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty(encryptMsspCert) && trustCert != null && trustCert.length != 0) {
            // Matching is exact equality on the whole Base64 text. A trusted file holding extra
            // whitespace, line breaks or a PEM header never matches.
            for (int i = 0; i < trustCert.length; i++) {
                //compare encrypt cert content
                if (trustCert[i].equals(encryptMsspCert)) {
                    handler.proceed();
                }
            }
        }
    }
}
