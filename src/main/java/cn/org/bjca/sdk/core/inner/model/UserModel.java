/*
 * Gives static access to the current user's identity, certificate and server-side info. The user
 * id and mssp id are read from LocalDataManager, while the certificate comes from SignetManager
 * using the context stored by init. init must be called before getCert, existsCert or
 * getOpenId(String), because they dereference the weak context. The user info and certificate info
 * requests share one pattern: they query only when RequestState reports a certificate, and
 * otherwise return a synthetic 1001 result.
 */
package cn.org.bjca.sdk.core.inner.model;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.inner.bean.NetBean;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;
import cn.org.bjca.sdk.core.inner.listener.INet;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.sdk.core.manage.RequestState;
import cn.org.bjca.sdk.core.manage.SignetManager;
import cn.org.bjca.sdk.core.utils.DeviceUtil;
import cn.org.bjca.sdk.core.utils.network.NetManage;
import cn.org.bjca.sdk.core.values.DoctorUrl;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UserModel {

    /**
     * Weak, so holding it statically does not keep a context alive; it is set only by init.
     */
    private static WeakReference<Context> mWeakContext;

    public static void init(Context context){
        mWeakContext = new WeakReference<>(context);
    }

    /**
     * Sends a GET with userId, openId and clientId when a certificate is present; otherwise the
     * listener is called synchronously with status 1001 and no request is made.
     */
    public static void getUserInfo(Context context,String clientId, INet listener) {
        HashMap<String, Object> params = new HashMap<>();
        if (RequestState.getModel(context).hasCert()) {
            String uri = DoctorUrl.getInstance(context).getUserInfo();
            String userId = LocalDataManager.getString("userId");
            HashMap<String,Object> map = new HashMap<>();
            map.put("userId",userId);
            // The openId is derived from the stored user id, not from the certificate.
            map.put("openId",getOpenId());
            map.put("clientId",clientId);
            NetManage.get(uri,map,listener);
        } else {
            NetBean netBean = new NetBean();
            netBean.setStatus("1001");
            netBean.setMessage("证书不存在");
            listener.callback(netBean);
        }
    }

    /**
     * Same flow as getUserInfo except for the endpoint, including the synchronous 1001 result when
     * no certificate is present.
     */
    public static void getCertInfo(Context context,String clientId, INet listener)
    {
        HashMap<String, Object> params = new HashMap<>();
        if (RequestState.getModel(context).hasCert())
        {
            String uri = DoctorUrl.getInstance(context).getCertInfo();
            String userId = LocalDataManager.getString("userId");
            HashMap<String,Object> map = new HashMap<>();
            map.put("userId",userId);
            map.put("openId",getOpenId());
            map.put("clientId",clientId);
            NetManage.get(uri,map,listener);
        }
        else
        {
            NetBean netBean = new NetBean();
            netBean.setStatus("1001");
            netBean.setMessage("证书不存在");
            listener.callback(netBean);
        }
    }

    /**
     * 由用户ID生成openId
     */
    public static String getOpenId()
    {
        return TokenCodec.embedMarkers(getUserId());
    }

    /**
     * 根据证书获取openId
     */
    public static String getOpenId(String cert)
    {
        // Unlike getOpenId(), this derives the id from the given certificate through the signet
        // component.
        return SignetManager.getOpenIdByCert(mWeakContext.get(),cert);
    }

    public static String getUserId(){
        return LocalDataManager.getString("userId");
    }

    public static String getMsspId(){
        return LocalDataManager.getString("msspId");
    }

    /**
     * 获取用户cert
     */
    public static String getCert(){
        return SignetManager.getCert(mWeakContext.get());
    }

    /**
     *  判断是否存在用户证书
     */
    public static boolean existsCert(){
        String user = getUserId();
        String msspId = getMsspId();
        String cert = getCert();
        // True only when the user id, mssp id and certificate are all non-empty; one missing value
        // is enough to treat the certificate as absent.
        boolean isExist = !(TextUtils.isEmpty(user)||TextUtils.isEmpty(msspId)||TextUtils.isEmpty(cert));
        return isExist;
    }

    /**
     * 证书为空时，不能重复清除
     */
    public static boolean clearLocalCert(){
        // Returning false here makes a second clear a no-op that reports nothing was removed.
        if(existsCert()==false){
            return false;
        }
        // Clears all stored local data, not just certificate keys, and then resets the device id.
        LocalDataManager.clear();
        DeviceUtil.clearDeviceId();
        return true;
    }
}
