/*
 * Reads the stored stampPic value through LocalDataManager, and hasStampPic treats an empty string
 * as no picture.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.text.TextUtils;

public final class StampPicUtils {

    public static boolean hasStampPic(Context context) {
        final String value = LocalDataManager.getString("stampPic");
        return !(TextUtils.isEmpty(value));
    }

    public static String getStampPic(Context context) {
        return LocalDataManager.getString("stampPic");
    }
}
