/*
 * Handles a scanned QR code. It ignores scans within two seconds of the last accepted one, reads
 * the template id, parses the code and checks its signature through WSecurityEnginePackage, then
 * dispatches by type. Type "c" sends the code's content to BatchSignManage as a one-item batch and
 * relays its JSON result. Type "b" keeps the code's uuid, signs its data through SignetSignManage,
 * and posts the certificate, user id, device id, signature and uuid to the QR sign URL. Listener,
 * context and uuid are static fields that the asynchronous callbacks read.
 */
package cn.org.bjca.sdk.core.inner.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.qrcode.sdk.QREntity;
import cn.org.bjca.qrcode.sdk.QRUtils;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.inner.listener.ISignetSign;
import cn.org.bjca.sdk.core.inner.model.ApiUrls;
import cn.org.bjca.sdk.core.inner.model.UserModel;
import cn.org.bjca.sdk.core.inner.values.ErrorHint;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 扫码签名
 */

public final class QrSignManage {

    private static YWXListener listener;
    private static String clientId;
    private static String uuid;
    private static WeakReference<Context> contextRef;
    /**
     * True for two seconds after a scan is accepted; lockBriefly sets it, and a Timer thread
     * clears it.
     */
    private static boolean busy;

    /**
     * 扫码签名
     *
     * @param activity    activity
     * @param qrCode      二维码
     * @param ywxListener ywxListener
     */
    public static void scanQrSign(Activity activity, String tClientId, String qrCode, YWXListener ywxListener) {
        clientId = tClientId;
        // A scan during the lock returns with no callback to the caller.
        if (busy)
            return;
        // The lock starts before parsing, so rejected codes also start the two-second window.
        lockBriefly();
        DialogUtils.showLoading(activity);
        String qrType;
        try {
            // If the template id cannot be read, the caller gets status 2002 and the loading
            // dialog is closed.
            qrType = QRUtils.getTemplateId(qrCode);
        } catch (Exception e) {
            Logs.e("二维码解析失败", e);
            ywxListener.callback(new ResultBean("2002", ErrorHint.QRCODE_FORMAT).toJson());
            DialogUtils.closeLoading();
            return;
        }
        // Context and listener are stored only after the template id has been read, so a code that
        // fails there leaves the previous values in place.
        contextRef = new WeakReference<>((Context) activity);
        listener = ywxListener;
        QREntity entity = parseQrCode(qrCode);
        // Null means the format check or the signature check failed, or parsing threw; all three
        // report the same 2002.
        if (entity == null) {
            ywxListener.callback(new ResultBean("2002", ErrorHint.QRCODE_FORMAT).toJson());
            DialogUtils.closeLoading();
            return;
        }
        DialogUtils.closeLoading();
        // A template id other than "c" or "b" matches no case, so no callback is made.
        switch (qrType) {
            case "c":
                signQrContent(tClientId, entity.getContent());
                break;
            case "b":
                // The uuid is kept in a field because handleSignResult sends it later, from the
                // signing callback.
                uuid = entity.getUuid();
                signWithSignet(entity.getData());
                break;
        }
    }

    /**
     * 2秒钟只能扫码一次
     */
    private static void lockBriefly() {
        busy = true;
        final Timer timer = new Timer();
        // Runs once after 2000 ms. It clears busy and cancels its own timer, so the 1 ms period
        // never causes a second run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                busy = false;
                timer.cancel();
            }
        }, 2000, 1);
    }

    /**
     * The QR content is the only business id in the batch; BatchSignManage's JSON result is
     * relayed unchanged to this class's listener.
     */
    private static void signQrContent(String clientId, String content) {
        List<String> list = new ArrayList<>();
        list.add(content);
        BatchSignManage.signDataList(contextRef.get(), clientId, list, new YWXListener() {
            @Override
            public void callback(String s) {
                if (listener != null)
                    listener.callback(s);
            }
        });
    }

    private static void signWithSignet(String data) {

        // The QR data serves as the sign id for the signer, and both callback variants are handled
        // the same way.
        SignetSignManage.signBySignet(contextRef.get(), data, new ISignetSign() {
            @Override
            public void signDataWithPinCallBack(SignDataPinResult result) {
                handleSignResult(result);
            }

            @Override
            public void signDataPinResult(SignDataPinResult result) {
                handleSignResult(result);
            }
        });
    }

    private static void handleSignResult(SignDataPinResult result) {
        if (TextUtils.equals(result.getErrCode(), "0x00000000")) {
            // 上传 userCert，userId，deviceId，signData
            String userCert = result.getCert();
            // Only the first signature is read, since a type "b" code is signed as a single item.
            String signData = result.getSignDataInfos().get(0).getSignature();
            String userId = UserModel.getUserId();
            String deviceId = DeviceUtil.getDeviceId(contextRef.get());

            Map<String, Object> params = new HashMap<>();
            params.put("userCert", userCert);
            params.put("userId", userId);
            params.put("deviceId", deviceId);
            params.put("signData", signData);
            params.put("uuid", uuid);

            String url = ApiUrls.getInstance().getQrSignUrl();
            NetManage.post(url, params, new INet() {
                @Override
                public void callback(NetBean bean) {
                    // The server's status and message are relayed unchanged, whether the upload
                    // succeeded or failed.
                    DialogUtils.closeLoading();
                    ResultBean resultBean = new ResultBean(bean.getStatus(), bean.getMessage());
                    if (listener != null)
                        listener.callback(resultBean.toJson());
                }
            });
        } else {
            // Code 0x11000001 becomes status 3000 with the cancel hint; any other code keeps the
            // signer's message with "[X]" added.
            if (TextUtils.equals(result.getErrCode(), "0x11000001")) {
                ResultBean bean = new ResultBean("3000", ErrorHint.USER_SIGN_CANCEL);
                if (listener != null)
                    listener.callback(bean.toJson());
            } else {
                ResultBean bean = new ResultBean(result.getErrCode(), result.getErrMsg() + "[X]");
                if (listener != null)
                    listener.callback(bean.toJson());
            }
        }
    }

    /**
     * Returns the entity only when the format check passes and the signature verifies over the
     * UTF-8 bytes of getOriData().toString(), checked against the Base64-decoded signed data. Any
     * exception is logged and gives null.
     */
    private static QREntity parseQrCode(String qrcode) {
        QREntity qrEntity = null;
        try {
            boolean isOk = QRUtils.verifyQRFormat(qrcode);
            if (isOk) {
                QRUtils.initQR(qrcode);
                qrEntity = QRUtils.analyzeQR(qrcode);
                byte[] originData1 = qrEntity.getOriData().toString().getBytes("UTF-8");
                byte[] signedData = Base64.decode(qrEntity.getSigned_data());
                // A fixed Base64 string passed as the first argument of verifySignedData; nothing
                // taken from the scanned code replaces it.
                String SM2FORMAT_CA_S = "MIIE7zCCA9egAwIBAgIKQAAAAAAAABUhEzANBgkqhkiG9w0BAQUFADBSMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjAeFw0xMjEyMTExNjAwMDBaFw0xNzEyMTIxNTU5NTlaMD0xCzAJBgNVBAYTAkNOMQ0wCwYDVQQKDARVQU1TMQ0wCwYDVQQLDARVQU1TMRAwDgYDVQQDDAdVQU1TUlNBMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsLnkJaVr5hdNlqPNhU+YW4LctrwuDCeUb+GHSPNd/g83nNGibYWqNmYgyVw2jZPTDNrZDw/piWhPsV9iWY0Ie6zuUbrKRQEWBEuQxXhEoRv92nw1BWzd7vvOk63Xss7iWqLn8PvE6a4OJC90mWPDQFfiLl49SYbK5QvfD5lY5TQIDAQABo4ICXjCCAlowHwYDVR0jBBgwFoAU+7fUVhdYjCN91fhCAdTtd5tX6+kwDAYDVR0PBAUDAwf4ADArBgNVHRAEJDAigA8yMDEyMTIxMjAwMDAwMFqBDzIwMTcxMjEyMjM1OTU5WjAJBgNVHRMEAjAAMIGvBgNVHR8EgacwgaQwbaBroGmkZzBlMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjERMA8GA1UEAxMIY2E0Y3JsMjMwM6AxoC+GLWh0dHA6Ly9sZGFwLmJqY2Eub3JnLmNuL2NybC9wdGNhL2NhNGNybDIzLmNybDARBglghkgBhvhCAQEEBAMCAP8wKgYLYIZIAWUDAgEwCQoEG2h0dHA6Ly9iamNhLm9yZy5jbi9iamNhLmNydDAMBgUqVgsHCQQDSkoxMA8GCGCGSAGG+EQCBANKSjEwGwYIKlaGSAGBMAEEDzAxMTAwMDEwMDA0MzA4MjARBgYqVgsHAQgEBzUwQ0BKSjEwgbAGA1UdIASBqDCBpTA1BgkqgRwBxTiBFQEwKDAmBggrBgEFBQcCARYaaHR0cDovL3d3dy5iamNhLm9yZy5jbi9jcHMwNQYJKoEcAcU4gRUCMCgwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuYmpjYS5vcmcuY24vY3BzMDUGCSqBHAHFOIEVAzAoMCYGCCsGAQUFBwIBFhpodHRwOi8vd3d3LmJqY2Eub3JnLmNuL2NwczANBgkqhkiG9w0BAQUFAAOCAQEAbBuZBS/FvQfCXTwJTjUTjPrph+U7Uo00kLu0n412w340Be4luGpR/9lYvtKrEJ1baRbNdaeC2LVFuxaHaNrYeMESu2HEX3Duu1AuZGK25OpydS4cdGv42FaGlodBTAxQC8prJsCUP/fAhHRDul1tMV9VwZfj/3paPZz88Honz6MY0NvnFDUD8ufdlqqOZc8bv+buDR4fvll8UeJwMA573feYA85SZauamSsUwKT/QWYlBvqJrw5eKcQLS+lNjssM9AQ4vFpG8cY0JE7xoQugf7gNO3xJUAjkslcFzGpuwi1GrJuchsrnXO/bGAl5bAuR7E0b3/6hDOruQCR6l1A3/g==";
                boolean verify1 = WSecurityEnginePackage.constainer.loadWSecXAppInterface()
                        .verifySignedData(SM2FORMAT_CA_S, originData1, signedData, false);
                if (!verify1) {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logs.e("解析二维码签名出错：", e);
            qrEntity = null;
        }
        return qrEntity;
    }

}
