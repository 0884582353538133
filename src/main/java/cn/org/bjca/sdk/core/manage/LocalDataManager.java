/*
 * Keeps the SDK's key-value data in one private SharedPreferences file, reached through a weakly
 * held application context. init must run first: until then, and after the context is collected,
 * every getter returns its fallback and every save or remove does nothing. The first init also
 * starts the security engine and copies legacy values in once, guarded by a stored flag. Every
 * init then tries to derive userId from the stored msspId through SignetManager. Writes use
 * commit, so they finish before the call returns.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.BusinessBean;
import cn.org.bjca.sdk.core.inner.bean.UserInnerBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

public class LocalDataManager {

    private static final String DATA_FILE = "ywqData";

    /**
     * Set only by the first init and never replaced, so a later init with another context keeps
     * the first application context.
     */
    private static WeakReference<Context> mContextRef;

    /*
     * 初始化
     */
    public static void init(Context context) {

        if (mContextRef == null) {

            mContextRef = new WeakReference<>(context.getApplicationContext());

            WSecurityEnginePackage.init(mContextRef.get());

            // Runs after mContextRef is set, because the migration reads through getPreferences
            // and passes that context to LegacyStore.
            initDataForOldData();
        }

        // Runs on every init, so a userId that could not be derived earlier is tried again.
        initUserId();
    }

    /**
     * Fills userId only while it is empty, by chaining stored msspId to certificate to OpenID and
     * passing the OpenID through TokenCodec. An empty msspId or certificate saves nothing, so the
     * next init retries.
     */
    private static void initUserId() {
        String userId = getString("userId");
        if (TextUtils.isEmpty(userId)) {

            final String msspId = getString("msspId");
            if (!TextUtils.isEmpty(msspId)) {
                final String cert = SignetManager.getCert(mContextRef.get(), msspId);
                if (!TextUtils.isEmpty(cert)) {
                    String openId = SignetManager.getOpenIdByCert(mContextRef.get(), cert);
                    save("userId", TokenCodec.stripMarkers(openId));
                }
            }
        }
    }

    /**
     * Null before init or once the weak context is gone, and each accessor below checks for it and
     * falls back.
     */
    private static SharedPreferences getPreferences() {
        if (mContextRef != null && mContextRef.get() != null) {
            return mContextRef.get().getApplicationContext().getSharedPreferences(DATA_FILE,
                    Context.MODE_PRIVATE);
        }
        return null;
    }

    public static void save(final String key, final String value) {
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Stores the Gson JSON form of the object, while a null object writes nothing and leaves any
     * earlier value in place.
     */
    public static void save(final String key, final Object object) {
        final SharedPreferences preferences = getPreferences();
        String value = null;
        if (object != null) {
            value = new Gson().toJson(object);
            if (preferences != null) {

                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, value);
                editor.commit();
            }
        }
    }

    /**
     * defaultStr applies only once preferences exist, and before init this returns an empty string
     * instead.
     */
    public static String get(final String key, final String defaultStr) {
        String str = "";
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            str = preferences.getString(key, defaultStr);
        }
        return str;
    }

    /**
     * A missing key and the uninitialized state both give an empty string, not null.
     */
    public static String getString(final String key) {
        String str = "";
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            str = preferences.getString(key, "");
        }
        return str;
    }

    /**
     * -1 stands for a missing key and for the uninitialized state, so neither can be told apart
     * from a stored -1.
     */
    public static int getInt(final String key) {
        int number = -1;
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            number = preferences.getInt(key, -1);
        }
        return number;
    }

    public static boolean getBoolean(final String key) {
        boolean bool = false;
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            bool = preferences.getBoolean(key, false);
        }
        return bool;
    }

    public static void save(final String key, final boolean bool) {
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, bool);
            editor.commit();
        }
    }

    /**
     * Before init this returns false whatever defaultBool is.
     */
    public static boolean get(String key, boolean defaultBool) {
        boolean bool = false;
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            bool = preferences.getBoolean(key, defaultBool);
        }
        return bool;
    }

    public static void save(final String key, final int number) {
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {

            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, number);
            editor.commit();
        }
    }

    /**
     * Before init this returns -1 whatever defaultNumber is.
     */
    public static int get(String key, int defaultNumber) {
        int number = -1;
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            number = preferences.getInt(key, defaultNumber);
        }
        return number;
    }

    /**
     * Returns the result of commit, or false when preferences are unavailable.
     */
    public static boolean remove(final String key) {
        boolean success = false;
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            success = editor.commit();
        }
        return success;
    }

    /**
     * Also removes hadCompatible, so the migration runs again the next time init finds mContextRef
     * null.
     */
    public static void clear() {
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Each non-empty legacy value is written by its own save and commit. The outer editor then
     * commits only hadCompatible, so later first inits skip the copy even when the legacy files
     * were empty. If the copy throws, the flag is never written and the copy reruns.
     */
    private static void initDataForOldData() {
        final SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            boolean hadCompatible = preferences.getBoolean("hadCompatible", false);

            if (!hadCompatible) {
                final String appId = LegacyStore.getAppIdInfo(mContextRef.get());
                final String msspId = LegacyStore.getUserMsspId(mContextRef.get());

                final UserInnerBean bound = LegacyStore.loadUserBean(mContextRef.get());

                final String stamp = bound.getStampValue();
                final String stampPic = bound.getStampPic();

                final String cookie = LegacyStore.getBindCookie(mContextRef.get());

                // The cookie is kept as raw text and also parsed as BusinessBean JSON, so that a
                // non-empty stampType gets its own entry beside cookie.
                if (cookie != null) {
                    Gson gson = new Gson();
                    save("cookie", cookie);
                    BusinessBean businessBean = gson.fromJson(cookie, BusinessBean.class);
                    String stampType = businessBean.getStampType();
                    if (!TextUtils.isEmpty(stampType)) {
                        save("stampType", stampType);
                    }
                }

                if (!TextUtils.isEmpty(msspId)) {
                    save("msspId", msspId);
                }
                if (!TextUtils.isEmpty(appId)) {
                    save("appId", appId);
                }
                // The legacy stampValue is stored under the key stamp, while stampPic keeps its
                // name, which StampPicUtils reads.
                if (!TextUtils.isEmpty(stamp)) {
                    save("stamp", stamp);
                }
                if (!TextUtils.isEmpty(stampPic)) {
                    save("stampPic", stampPic);
                }

            }

            // Reached whether or not the copy ran. This editor holds only this one change, so its
            // commit keeps the values the save calls already wrote.
            editor.putBoolean("hadCompatible", true);
            editor.commit();
        }
    }
}
