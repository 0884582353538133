/*
 * Queries device and network state through Android system services: storage mount state,
 * connectivity, SIM and device identifiers, carrier and network generation. Most methods fetch a
 * fresh service on each call. readSimSerialNum and getAccessNetworkType instead cache a manager in
 * a static field on first use and reuse it with later contexts. Network type is reported in three
 * separate encodings, each derived from the active network: a label string, the int TYPE_ fields,
 * and a numeric-string code.
 */
package com.bririzo.ehp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class PhoneInfoUtil {

    /**
     * Filled by getAccessNetworkType from the first context it receives, then reused on every
     * later call.
     */
    private static ConnectivityManager connManager;
    /**
     * Filled by readSimSerialNum on first use and reused afterwards; readTelephoneSerialNum and
     * getCarrier fetch their own manager instead.
     */
    private static TelephonyManager telephonyManager;
    /**
     * 获取屏幕像素密度
     */
    public static DisplayMetrics dm;

    /**
     * 当前SD卡是否可用
     */
    public static boolean isSDCardAvailable() {
        // Only the fully mounted read-write state counts; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getApplicationContext().getSystemService
                        (Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Scans every network rather than only the active one, returning true as soon as any
            // reports connected; a null service or array gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 系统语言
     */
    public static String getSysLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * API版本或者安卓版本
     */
    public static String getSysRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 读取SIM卡序列号
     */
    public static String readSimSerialNum(Context context) {
        // A null context yields an empty string rather than a lookup.
        if (context == null) {
            return "";
        }

        if (telephonyManager == null) {
            // Created once from the first non-null context and reused on later calls, whatever
            // context they pass.
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        telephonyManager.getSubscriberId();
        return telephonyManager.getSimSerialNumber();// sim卡序列号
    }

    /**
     * 读取手机串号
     */
    public static String readTelephoneSerialNum(Context context) {
        // Unlike readSimSerialNum, there is no null check on the context here, and a new manager
        // is fetched on each call.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();// 手机串号
    }

    /**
     * 运营商
     */
    public static String getCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        // A null or empty subscriber id yields an empty string.
        if (imsi == null || "".equals(imsi)) {
            return "";
        }
        // The carrier is chosen by the IMSI's leading five digits; for example an IMSI starting
        // "46001" gives 中国联通, and any prefix not listed gives an empty string.
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            return "中国移动";
        } else if (imsi.startsWith("46001")) {
            return "中国联通";
        } else if (imsi.startsWith("46003")) {
            return "中国电信";
        } else {
            return "";
        }
    }

    /**
     * 访问网络的方式
     */
    public static String getAccessNetworkType(Context context) {

        // Both branches map identically; the else branch only fills the cached manager first.
        // Every mobile connection reports "3G/GPRS" whatever its generation, and any other type
        // gives "".
        if (connManager != null) {
            if (connManager.getActiveNetworkInfo() == null) {
                return "";
            }
            switch (connManager.getActiveNetworkInfo().getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "3G/GPRS";
                default:
                    return "";
            }
        } else {
            connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager.getActiveNetworkInfo() == null) {
                return "";
            }
            switch (connManager.getActiveNetworkInfo().getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";
                case ConnectivityManager.TYPE_MOBILE:
                    return "3G/GPRS";
                default:
                    return "";
            }
        }
    }

    /**
     * Codes returned by getNetWorkType; they are public static but not final, so other code can
     * reassign them.
     */
    public static int TYPE_NO = 0;
    public static int TYPE_MOBILE_CMNET = 1;
    public static int TYPE_MOBILE_CMWAP = 2;
    public static int TYPE_WIFI = 3;
    public static int TYPE_MOBILE_CTWAP = 4;

    /**
     * 返回当前网络状态
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager netService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = netService.getActiveNetworkInfo();
        // No active network, or one that is not available, maps to TYPE_NO.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            Log.i("", "当前网络为:不是我们考虑的网络");
            return TYPE_NO;
        }
        int netType = networkInfo.getType();

        if (netType == ConnectivityManager.TYPE_MOBILE) {
            // The mobile code is chosen from the APN name in extra info. "cmwap", "uniwap" and
            // "3gwap" must match exactly and all return TYPE_MOBILE_CMWAP. "ctwap" matches as a
            // substring and returns TYPE_MOBILE_CTWAP. Anything else, including a null extra info,
            // gives TYPE_MOBILE_CMNET.
            if ((networkInfo.getExtraInfo() != null) && (networkInfo.getExtraInfo().equals("cmwap"))) {
                Log.i("", "当前网络为:cmwap网络");
                return TYPE_MOBILE_CMWAP;
            } else if ((networkInfo.getExtraInfo() != null) && (networkInfo.getExtraInfo().equals("uniwap"))) {
                Log.i("", "当前网络为:uniwap网络");
                return TYPE_MOBILE_CMWAP;
            } else if ((networkInfo.getExtraInfo() != null) && (networkInfo.getExtraInfo().equals("3gwap"))) {
                Log.i("", "当前网络为:3gwap网络");
                return TYPE_MOBILE_CMWAP;
            } else if ((networkInfo.getExtraInfo() != null) && (networkInfo.getExtraInfo().contains("ctwap"))) {
                Log.i("", "当前网络为:" + networkInfo.getExtraInfo() + "网络");
                return TYPE_MOBILE_CTWAP;
            } else {
                Log.i("", "当前网络为:net网络");
                return TYPE_MOBILE_CMNET;
            }
        } else if (netType == ConnectivityManager.TYPE_WIFI) {
            Log.i("", "当前网络为:WIFI网络");
            return TYPE_WIFI;
        }

        // Active networks that are neither mobile nor Wi-Fi, such as Ethernet, fall through to
        // TYPE_NO.
        Log.i("", "当前网络为:不是我们考虑的网络");
        return TYPE_NO;
    }

    /**
     * 当前网络是否是Wifi
     */
    public static boolean isNetWorkWifi(Context context) {
        // First asks whether any network is connected, then checks whether the active one is
        // Wi-Fi.
        if (isNetworkAvailable(context)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return (info.getType() == ConnectivityManager.TYPE_WIFI) ? true : false;
        }
        return false;
    }


    /**
     * 获取当前网络类型: "0"代表wifi, "1"代表2G, "2"代表3G, "3"代表4G, 无网络时为"null", 其他为空串
     */
    public static String getCurrentNetType(Context context) {
        String type = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives the literal string "null", not a null reference.
        if (info == null) {
            type = "null";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "0";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            // The mobile subtype picks the generation code. Subtypes not listed, such as HSPA or
            // HSUPA, leave the result an empty string, as does any network that is neither Wi-Fi
            // nor mobile.
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA ||
                subType == TelephonyManager.NETWORK_TYPE_GPRS ||
                subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                type = "1"; // 2G
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS ||
                       subType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                       subType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                       subType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                       subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                type = "2"; // 3G
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {// LTE是3g到4g的过渡，是3.9G的全球标准
                type = "3"; // 4G
            }
        }
        return type;
    }


}
