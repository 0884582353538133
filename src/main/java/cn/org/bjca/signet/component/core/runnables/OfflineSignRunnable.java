/*
 * Signs data offline with a locally stored certificate and key and verifies the signature with the
 * certificate's public key. It then saves a JSON record of the signature as a file on external
 * storage and returns certificate and signature to the main thread. The Bundle supplies algorithm
 * policy, data type, text and sign type. Each step runs only if the previous one succeeded; any
 * failure becomes a SignetApiException handled by AndroidUtil.handleException, and finally closes
 * the progress dialog opened by the constructor.
 */
package cn.org.bjca.signet.component.core.runnables;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.util.ByteArrayUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.msspjce.jcajce.provider.asymmetric.util.SM2Util;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import cn.org.bjca.signet.component.core.bean.params.OfflineSignStoreBean;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.factory.SignetResultFactory;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;
import cn.org.bjca.signet.component.core.utils.AndroidUtil;
import cn.org.bjca.signet.component.core.utils.CertUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.ShareStoreUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

public class OfflineSignRunnable implements CoreConstsInterface.BundleConsts, CoreConstsInterface.CertPolicyConst, Runnable {

    private Context context;

    private Handler mainHandler;

    private Bundle bundle;

    /**
     * Used only as an argument to CertUtil.genOfflineSign; it is not part of the stored record.
     */
    private String userPin;

    static {
        // Registering the provider when the class loads lets CertificateFactory.getInstance find
        // the "MSSP" provider below.
        Security.addProvider(new MSSPProvider());
    }

    private OfflineSignRunnable() {
    }

    public OfflineSignRunnable(Context context, Handler handler, Bundle bundle, String userPin) {
        this.context = context;
        this.mainHandler = handler;
        this.bundle = bundle;
        this.userPin = userPin;

        // 显示进度框
        DialogUtil.showProcessDialog(context);
    }

    @Override
    public void run() {
        try {
            String signPolicy = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
            String dataType = bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE");
            String text = bundle.getString("BUNDLE_KEY_OFFLINE_SIGN_TEXT");
            String signType = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
            String certAlias = "";
            String msspId = ShareStoreUtil.getInfo(context, "CURRENT_MSSP_ID");

            /**
             * 根据接口签名算法Tag和签名类型，确定需要获取的证书别名
             */
            if(signPolicy.contains("RSA")) {
                // RSA is tested before SM2, so a policy naming both uses an RSA alias; AUTH in any
                // letter case picks the auth certificate, and any other sign type picks the sign
                // certificate. A policy with neither leaves certAlias as "".
                if(signType.equalsIgnoreCase("AUTH")) {
                    certAlias = "_RSA_OFFLINE_AUTH_CERT";
                }else {
                    certAlias = "_RSA_OFFLINE_SIGN_CERT";
                }
            }else if(signPolicy.contains("SM2")) {
                if(signType.equalsIgnoreCase("AUTH")) {
                    certAlias = "_SM2_OFFLINE_AUTH_CERT";
                }else {
                    certAlias = "_SM2_OFFLINE_SIGN_CERT";
                }
            }

            /**
             * 读取当前签名使用替代别名的证书(使用Base64编码),若证书不存在，则返回错误
             */
            CoreDataBaseDao core_database_dao = CoreDataBaseDao.getDaoInstance(context);
            // Without a stored certificate for the alias, the run stops with code 0x14300001
            // before any signing.
            String temporaryCert = core_database_dao.getInfo(msspId, certAlias);
            if (StringUtil.isEmpty(temporaryCert)) {
                throw new SignetApiException("0x14300001", "\u672c\u5730\u65e0\u8bc1\u4e66");
            }

            /**
             * 解析证书，若证书解码失败则报错
             */
            Certificate cert;
            CertificateFactory factory;
            try {
                // 生成X509证书
                factory = CertificateFactory.getInstance("X509", "MSSP");
                ByteArrayInputStream bis = new ByteArrayInputStream(StringUtil.base64Decode(temporaryCert));
                // 获取证书实例
                cert = factory.generateCertificate(bis);
            } catch (Exception e) {
                throw new SignetApiException(e.getMessage());
            }

            String signData;
            // signData is the Base64 digest used for verification below: with dataType HASH in any
            // case the text is taken as that digest already, otherwise the UTF-8 text is hashed
            // here.
            if(dataType.equalsIgnoreCase("HASH")) {
                signData = text;
            }else {
                try {
                    if(signPolicy.contains("SM3")) {
                        // SM3 policies use the SM2 signing digest, which takes the certificate's
                        // public key point as input besides the text.
                        byte[] sm3Hash = SM2Util.SM3ForSignature(text.getBytes("utf-8"), SEMSM2Util.getPoint(cert.getPublicKey()));
                        signData = StringUtil.base64Encode(sm3Hash);
                    }else {
                        // Other policies hash with the name before "with", so SHA256withRSA hashes
                        // with SHA256; the split is case-sensitive.
                        byte[] sha256Hash = CipherUtil.hash(signPolicy.split("with")[0], text.getBytes("utf-8"));
                        signData = StringUtil.base64Encode(sha256Hash);
                    }

                } catch (Exception e) {
                    throw new SignetApiException(e.getMessage());
                }
            }

            String signature;
            try {
                // The key name follows from the alias, so _SM2_OFFLINE_AUTH_CERT becomes
                // _SM2_OFFLINE_AUTH_RANDOM. genOfflineSign receives the raw text, not signData, so
                // the check below confirms its signature matches the digest computed here.
                String keyName = certAlias.replace("_CERT", "_RANDOM");

                /**
                 * 使用离线私钥生成签名(使用BASE64编码)
                 */
                signature = CertUtil.genOfflineSign(context, text, signPolicy, signType, userPin, msspId, keyName);

                /**
                 * 在客户端用证书公钥对签名进行验签
                 */
                if(keyName.contains("SM2")) {
                    // SM2: the decoded signature must verify against the decoded digest under the
                    // certificate's public key, or the run fails.
                    if (!SEMSM2Util.verify(cert.getPublicKey(), StringUtil.base64Decode(signature), StringUtil.base64Decode(signData))) {
                        throw new SignetApiException("offlineSign SM2 verify signature error");
                    }
                }else if(keyName.contains("RSA")) {
                    RSAPublicKey rsaPublicKey = (RSAPublicKey) cert.getPublicKey();
                    BigInteger modulus = rsaPublicKey.getModulus();
                    BigInteger exponent = BigInteger.valueOf(65537);
                    // RSA: the signature is raised to 65537 modulo the modulus and turned into an
                    // array of the modulus length in bytes, so a 2048-bit modulus gives (2048 + 7)
                    // / 8 = 256 bytes.
                    BigInteger nN = EncodeUtil.byteArray2BigInteger(StringUtil.base64Decode(signature));
                    BigInteger dA = nN.modPow(exponent, modulus);
                    int len = (modulus.bitLength() + 7) / 8;
                    byte[] dA_data = EncodeUtil.bigInteger2ByteArray(dA, len);
                    // The expected block is built by CertUtil from the hash name and the decoded
                    // digest for the modulus bit length; any byte difference rejects the
                    // signature.
                    byte[] dA_real = CertUtil.pkcs1EncodingForSign(CertUtil.packDigestInfo(signPolicy.split("with")[0], StringUtil.base64Decode(signData)), modulus.bitLength());
                    if (!ByteArrayUtil.equalValue(dA_data, dA_real)) {
                        throw new SignetApiException("offlineSign RSA verify signature error");
                    }
                }
            } catch (Exception e) {
                // Also catches the verify failures above and rewraps them keeping only the
                // message.
                throw new SignetApiException(e.getMessage());
            }

            // The record holds policy, digest, signature, Base64 certificate and the sign time in
            // milliseconds.
            OfflineSignStoreBean storeBean = new OfflineSignStoreBean();
            storeBean.setAlgoPolicy(signPolicy);
            storeBean.setHash(signData);
            storeBean.setSignatrue(signature);
            storeBean.setSignCert(temporaryCert);
            storeBean.setSignDate(new Date().getTime());

            String App_id = ShareStoreUtil.getInfo(context, "APP_ID");
            String storeStr = JsonUtil.object2Json(storeBean);
            // Path: external storage root, OFFLINE_SIGN_CACHE_FOLDER, app id, the first nine
            // characters of the MSSP id, then the sign time in milliseconds plus .txt.
            File storeFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CoreConstsInterface.ServInterfaceConst.OFFLINE_SIGN_CACHE_FOLDER + "/" + App_id + "/" + msspId.substring(0, 9) + "/" +
                    "" + storeBean.getSignDate() + ".txt");
            try {
                // A failure creating or writing the file fails the whole call, so a signature is
                // returned only after its record is stored.
                storeFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(storeFile);
                fileOutputStream.write(storeStr.getBytes("utf-8"));
                fileOutputStream.close();
            } catch (IOException e) {
                throw new SignetApiException(e.getMessage());
            }

            // The receiver of message 2110 reads the certificate and signature from the shared
            // map.
            SignetResultFactory.resultMap.put("ERR_CODE", "0x00000000");
            SignetResultFactory.resultMap.put("ERR_MSG", "\u6210\u529f");
            SignetResultFactory.resultMap.put("OFFLINE_CERT", temporaryCert);
            SignetResultFactory.resultMap.put("OFFLINE_SIGNATURE", signature);
            AndroidUtil.sendMessage(2110, null, mainHandler);

        } catch (SignetApiException e) {
            AndroidUtil.handleException(e, mainHandler);
        } finally {
            DialogUtil.closeProcessDialog();
        }
    }
}
