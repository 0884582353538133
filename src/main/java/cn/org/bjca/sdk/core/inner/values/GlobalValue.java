/*
 * Process-wide singleton that holds SDK session settings: client id, application context,
 * PIN-saving flags, the environment and certificate environment type, and UI beans. initLocalData
 * must run first: it stores the client id, keeps the application context, and builds the common
 * request header. That header is written both as a parameter map and as a HeadBean in
 * RequestState. setEnvType rebuilds the DoctorUrl endpoints only after a context exists.
 */
package cn.org.bjca.sdk.core.inner.values;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.inner.bean.HeadBean;
import cn.org.bjca.sdk.core.inner.bean.TempBean;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.RequestState;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.sdk.core.values.EnvType;

import java.util.HashMap;

public final class GlobalValue {

    /**
     * Always the application context, set in initLocalData; it stays null until then.
     */
    private Context mContext;
    private String clientId;
    private String userPin;
    /**
     * Together with needSavePin and a non-empty userPin, this decides shouldRememberPin.
     */
    private boolean tipSavePin = true;
    private boolean needSavePin = false;
    private TempBean tempBean;
    private ActionbarBean actionBarBean;
    private EnvType envType = EnvType.PUBLIC;
    //单例
    private static GlobalValue mGlobalValue;
    private CertEnvType mCertEnvType = CertEnvType.DOCTOR;
    /**
     * Public and mutable; it defaults to "list".
     */
    public String submitSignResultType = "list";

    /**
     * Lazily creates the single instance, checking again inside the class lock so two threads
     * cannot both construct it.
     */
    public static GlobalValue getInstance() {
        if (mGlobalValue == null) {
            synchronized (GlobalValue.class) {
                if (mGlobalValue == null) {
                    mGlobalValue = new GlobalValue();
                }
            }
        }
        return mGlobalValue;
    }

    public CertEnvType initCertEnvType(CertEnvType certEnvType){
        this.mCertEnvType = certEnvType;
        return certEnvType;
    }

    /**
     * Maps an ordinal to the enum constant: 0 picks the first constant in declaration order, while
     * -1 or any value at or past the count falls back to DOCTOR. Both branches store the result
     * through initCertEnvType(CertEnvType).
     */
    public CertEnvType initCertEnvType(int certEnv){
        CertEnvType certEnvType = CertEnvType.DOCTOR;
        int len = CertEnvType.values().length;
        if(certEnv>=0 && certEnv < len){
            certEnvType = CertEnvType.values()[certEnv];
        }else{
            return initCertEnvType(certEnvType);
        }
        return initCertEnvType(certEnvType);
    }

    public CertEnvType getCertEnvType(){
        return mCertEnvType;
    }

    /**
     * Builds the common header from the client id, device id, build model, release and brand, plus
     * a fixed device type "01" and version "3.2.2". The same values go into a map and into a
     * HeadBean, so both forms stay consistent.
     */
    private void initHeader(Context context,String clientId){
        HashMap<String,String> map = new HashMap<>();
        map.put("deviceType", "01");
        map.put("version", "3.2.2");
        map.put("clientId", clientId);
        String deviceId = DeviceUtil.getDeviceId(context);
        map.put("deviceId", deviceId);
        String phoneModel = Build.MODEL;
        map.put("phoneModel", phoneModel);
        String phoneRelease = Build.VERSION.RELEASE;
        map.put("phoneVersion", phoneRelease);
        String phoneBrand = Build.BRAND;
        map.put("phoneBrand", phoneBrand);
        RequestState.setParams(map);

        HeadBean headBean = new HeadBean();
        headBean.setClientId(clientId);
        headBean.setDeviceId(deviceId);
        headBean.setDeviceType("01");
        headBean.setVersion("3.2.2");
        headBean.setPhoneBrand(phoneBrand);
        headBean.setPhoneVersion(phoneRelease);
        headBean.setPhoneModel(phoneModel);
        RequestState.setHead(headBean);
    }

    public void initLocalData(Context context, String clientId){
        // Only a non-empty client id is persisted, but the in-memory field and header take the
        // value even when it is empty or null.
        if(TextUtils.isEmpty(clientId)==false) {LocalDataManager.save("clientId",clientId);}
        // Keeps the application context rather than the one passed in, so the singleton does not
        // pin an Activity.
        mContext = context.getApplicationContext();
        setClientId(clientId);
        initHeader(context,clientId);
    }

    /**
     * Reuses the client id persisted by an earlier call; if none was saved, null flows into the
     * field and header.
     */
    public void initLocalData(Context context){
        String clientId = LocalDataManager.get("clientId", null);
        initLocalData(context,clientId);
    }


    public Context getContext() {
        return mContext;
    }

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public boolean isTipSavePin() {
        return tipSavePin;
    }

    public void setTipSavePin(boolean tipSavePin) {
        this.tipSavePin = tipSavePin;
    }

    public boolean isNeedSavePin() {
        return needSavePin;
    }

    public void setNeedSavePin(boolean needSavePin) {
        this.needSavePin = needSavePin;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The PIN is remembered only when prompting is enabled, saving was requested, and a PIN is
     * actually held.
     */
    public boolean shouldRememberPin() {
        return tipSavePin && needSavePin && !TextUtils.isEmpty(userPin);
    }

    public EnvType getEnvType() {
        return envType;
    }

    public void setEnvType(EnvType envType) {
        this.envType = envType;
        // Before initLocalData has set the context, only the field changes and the URLs are not
        // rebuilt.
        if(mContext!=null){
            DoctorUrl.getInstance(mContext).initUrl();
        }
    }

    public TempBean getTempBean() {
        return tempBean;
    }

    public void setTempBean(TempBean tempBean) {
        this.tempBean = tempBean;
    }

    public void setActionBarBean(ActionbarBean actionBarBean) {
        this.actionBarBean = actionBarBean;
    }

    public ActionbarBean getActionBarBean() {
        return actionBarBean;
    }
}
