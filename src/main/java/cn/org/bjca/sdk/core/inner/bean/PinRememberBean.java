/*
 * Stores a remembered PIN with the time it was saved and decides whether it can still be used.
 * saveTime stamps the current time in the yyyy-MM-dd HH:mm:ss format and pinValid parses it back,
 * so both depend on the same timeFormat. The plain PIN is decoded from pinSafe on demand.
 * Transient fields are left out of the Gson JSON that getGson returns.
 */
package cn.org.bjca.sdk.core.inner.bean;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.utils.CommUtils;
import cn.org.bjca.sdk.core.utils.Logs;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class PinRememberBean implements Serializable {
    @Expose
    private static final long serialVersionUID = -1790695686836165932L;
    private String pin;
    private String pinSafe;
    private String saveTime;
    public final transient int DAY_ONE = 1;
    public final transient int DAY_SEVEN = 7;
    private final transient String timeFormat = "yyyy-MM-dd HH:mm:ss";
    private int keepDay = 1;

    public String getPinSafe() {
        return this.pinSafe;
    }

    public void setPinSafe(String pinSafe) {
        this.pinSafe = pinSafe;
    }

    public String getPin() {
        // Decodes pinSafe with Base64 flag 0 only when pin is empty, and caches the result in pin.
        if (TextUtils.isEmpty(this.pin)) {
            this.pin = new String(Base64.decode(getPinSafe(), 0));
        }
        return this.pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setKeepDay(int keepDay) {
        this.keepDay = keepDay;
    }

    public String getGson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public boolean pinValid() {
        if (TextUtils.isEmpty(getPin())) {
            return false;
        }
        long sd;
        long sn;
        try {
            Date saveDate = CommUtils.getDate(this.timeFormat, getSaveTime());
            Date nowDate = new Date();
            sd = nowDate.getTime();
            sn = saveDate.getTime();
        } catch (Exception e) {
            Logs.e("pinValid", e);
            return false;
        }
        // Counts elapsed whole hours, truncated, so a PIN saved 23h59m ago gives 23 and is still
        // valid when keepDay is 1.
        long hour = (((sd - sn) / 1000) / 60) / 60;
        // An expired PIN (hour >= keepDay*24) or one dated in the future clears the saved PIN
        // entries from local storage. A parse failure above returns false without clearing them.
        if (hour >= this.keepDay * 24 || hour < 0) {
            LocalDataManager.remove("savePin");
            LocalDataManager.remove("savePinSafe");
            return false;
        }
        return true;
    }

    public void saveTime() {
        setSaveTime(CommUtils.getSysTime(this.timeFormat));
    }
}
