package com.bririzo.sign.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.kit.SDKManager;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.bririzo.sign.config.SignConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * 电子签名（医网签 SDK）的入口：证书下载、查看、重置 PIN，免密，指纹签名，处方签名，退出清除证书。
 * clientId 取自 assets/bjca.properties。
 */
public class ElectronicSignatureUtil {

    public interface ActionListener {
        void success();

        void fail();
    }

    private static final SDKManager sdk = new SDKManager();
    private static String clientId;

    private static synchronized String getClientId(Context context) {
        if (clientId == null) {
            Properties settings = new Properties();
            try {
                InputStream in = context.getAssets().open("bjca.properties");
                settings.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            clientId = settings.getProperty("clientId", "");
        }
        return clientId;
    }

    /** 把 SDK 的 JSON 结果转给 listener：status 为 "0"（协同签名组件的结果为 "0x00000000"）成功，否则提示 message */
    private static YWXListener callback(final Context context, final ActionListener listener) {
        return new YWXListener() {
            @Override
            public void callback(String result) {
                JsonObject json = new JsonParser().parse(result).getAsJsonObject();
                String status = json.has("status") ? json.get("status").getAsString() : "";
                if ("0".equals(status) || "0x00000000".equals(status)) {
                    if (listener != null) {
                        listener.success();
                    }
                    return;
                }
                if (json.has("message") && !TextUtils.isEmpty(json.get("message").getAsString())) {
                    Toast.makeText(context, json.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.fail();
                }
            }
        };
    }

    public static boolean isExistsCert(Context context) {
        return sdk.existsCert(context);
    }

    /** 已设置电子签名：CA（sign.service 1）时本机有医网签证书，电子签和实名认证时已实名（同 SignActivity 的"已设置"） */
    public static boolean isSetSign(Context context) {
        return "1".equals(SignConfig.getSeviceName()) ? isExistsCert(context) : "1".equals(SignConfig.getRealnameStatus());
    }

    public static boolean isKeepPin(Context context) {
        return sdk.isPinExempt(context);
    }

    public static void requesCertDown(Activity activity, String phone, ActionListener listener) {
        sdk.certDown(activity, getClientId(activity), phone, callback(activity, listener));
    }

    public static void showCertActivity(Activity activity) {
        sdk.showCertActivity(activity, getClientId(activity), callback(activity, null));
    }

    public static void requestCertResetPin(Activity activity) {
        sdk.certResetPin(activity, getClientId(activity), callback(activity, null));
    }

    public static void keepPin(Activity activity, int days, ActionListener listener) {
        sdk.keepPin(activity, getClientId(activity), days, callback(activity, listener));
    }

    public static void closeKeepPin(Activity activity) {
        sdk.clearPin(activity);
    }

    public static void openFingerSign(Activity activity, ActionListener listener) {
        sdk.alterFingerSignState(activity, FingerSignState.on, callback(activity, listener));
    }

    /** 切换为密码签名时调用，已关闭时不提示 */
    public static void closeFingerSign(Activity activity) {
        sdk.alterFingerSignState(activity, FingerSignState.off, new YWXListener() {
            @Override
            public void callback(String result) {
            }
        });
    }

    public static void requestSign(Activity activity, List<String> uniqueIds, ActionListener listener) {
        sdk.sign(activity, getClientId(activity), uniqueIds, callback(activity, listener));
    }

    /** 退出登录：清除本地证书 */
    public static void clean(Context context) {
        sdk.clearCert(context);
    }
}
