/*
 * Reads values from three older private SharedPreferences files, each opened on the supplied
 * context. Nothing here writes. LocalDataManager calls these readers during its first
 * initialization to copy what they find into its own file. Every reader returns null for a key
 * that was never stored.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.org.bjca.sdk.core.inner.bean.UserInnerBean;

/**
 * Deprecated, use {@link LocalDataManager}
 */
@Deprecated
public class LegacyStore {
    private static final String BIND_FILE = "bind_file";
    private static final String USER_FILE = "user_file";
    private static final String KEY_SET_COOKIE = "SET_COOKIE";
    private static final String APP_RECORD_FILE = "app_record_file";

    public static String getBindCookie(final Context context) {

        SharedPreferences preferences = context.getSharedPreferences(BIND_FILE,
                Context.MODE_PRIVATE);
        // Null when no cookie was stored, and the migration skips its cookie step on that null.
        String cookie = preferences.getString(KEY_SET_COOKIE, null);
        return cookie;
    }

    public static UserInnerBean loadUserBean(final Context context){
        // Always returns a bean, even from an empty file, in which case all four fields are null,
        // so callers check each field rather than the bean.
        final UserInnerBean userBean = new UserInnerBean();

        final SharedPreferences preferences =
                context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        final String msspId = preferences.getString("msspId", null);
        final String alias = preferences.getString("alias", null);

        final String stamp = preferences.getString("stampPic", null);

        final String stampValue = preferences.getString("stampValue", null);

        userBean.setMsspId(msspId);
        userBean.setAlias(alias);
        userBean.setStampPic(stamp);
        userBean.setStampValue(stampValue);
        return userBean;
    }

    public static String getUserMsspId(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_FILE,Context.MODE_PRIVATE);
        String msspId = preferences.getString("msspId", null);
        return msspId;
    }

    public static String getAppIdInfo(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences(APP_RECORD_FILE,
                Context.MODE_PRIVATE);
        String appIdInfo = preferences.getString("appIdInfo", null);
        return appIdInfo;
    }
}
