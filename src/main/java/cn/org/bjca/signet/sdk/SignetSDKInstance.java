package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.HttpUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 协同签名组件的实例：记下应用 ID 与服务地址，读取本地保存的用户和证书
 */
public class SignetSDKInstance {
    private static SignetSDKInstance instance;
    private Context context;

    private SignetSDKInstance(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SignetSDKInstance getInstance(Context context, String appId, String servUrl) {
        if (instance == null) {
            instance = new SignetSDKInstance(context);
            try {
                // HTTPS 只信任 assets/MsspClient/certs 中的服务端证书
                HttpUtil.setTrustCert(AndroidUtil.getTrustCert(context));
            } catch (Exception e) {
                HttpUtil.setTrustCert(new String[0]);
            }
        }
        ShareStoreUtil.setInfo(context, "SERV_URL", servUrl);
        instance.setAppId(appId);
        return instance;
    }

    public void setAppId(String appId) {
        ShareStoreUtil.setInfo(context, "APP_ID", appId);
    }

    /** 用户的证书（Base64），ALL_CERT 取全部 */
    public Map<CertType, String> getUserCert(Context context, String msspId, CertType certType) {
        Map<CertType, String> certs = new HashMap<>();
        CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(context);
        if (!dao.localHasRecord(msspId)) {
            return certs;
        }
        try {
            String rsaSignCert = dao.getInfo(msspId, "_RSA_SIGN_CERT");
            if (!StringUtil.isEmpty(rsaSignCert)
                    && (certType == CertType.ALL_CERT || certType == CertType.RSA_SIGN_CERT)) {
                certs.put(CertType.RSA_SIGN_CERT, rsaSignCert);
            }
        } catch (SignetApiException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return certs;
    }

    /** 本地用户：msspId -> 姓名 */
    public Map<String, String> getUserList(Context context) {
        Map<String, String> users = new HashMap<>();
        CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(context);
        for (String msspId : dao.getMsspIDList()) {
            try {
                users.put(msspId, dao.getInfo(msspId, "_USER_NAME"));
            } catch (SignetApiException e) {
                users.put(msspId, "");
            }
        }
        return users;
    }
}
