/*
 * Performs the client-side cryptography for signing keys whose signatures are computed together
 * with server-supplied values, and SM4 encryption of local strings. When policies are loaded,
 * genParamsWithPolicy calls generateClientKey, which stores a fresh client random per user and
 * usage, derives key material from a device seed, that random and a PIN, and returns the material
 * masked with a server string. Later, signDocuFinish, signDataFinish and genP10withPolicy call
 * regainClientSecret to read the stored random back and rebuild the same bytes through calcSecret,
 * so the seed rule, the stored random and the PIN must not change in between. The key initSeed is
 * shared state: it is derived on the first signetEncrypt or signetDecrypt call and reused after
 * that.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.mssp.msspjce.jce.provider.MSSPProvider;
import cn.org.bjca.signet.component.core.bean.params.CertParamRsa;
import cn.org.bjca.signet.component.core.bean.params.CertParamSm2;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.bean.params.RsaP10ParamBean;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.params.Sm2P10ParamBean;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.exceptions.SignetApiException;
import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 计算工具类，主要包括三个接口：
 * 1、加载证书策略接口的运算支持；
 * 2、签名结束接口的运算支持；
 * 3、本地数据的SM4加解密；
 * 敏感数据运算都在这里完成。
 */
public class CalculateUtil implements CoreConstsInterface.CertPolicyConst {

    /**
     * A 16-byte random PIN is stored base64-encoded, as 24 characters.
     */
    private final static int RANDOM_PIN_LENGTH = 16;//随机PIN的字节长度
    /**
     * The transform is used only by signetEncrypt and signetDecrypt, through the provider
     * registered below, with initSeed as the key and initVector as the IV.
     */
    private static final String SYMALG = "SM4/CBC/PKCS5Padding";
    private static final String SYMKEYALG = "SM4";
    /**
     * Stays null until initEncKeySeed fills it, and is then reused by every encrypt and decrypt
     * call for as long as the class stays loaded.
     */
    private static byte[] initSeed = null;//静态区变量，确保只初始化一次
    //16进制向量
    private static byte[] initVector = {(byte) 0x0f, (byte) 0x0e, (byte) 0x0d, (byte) 0x0c,
            (byte) 0x0b, (byte) 0x0a, (byte) 0x09, (byte) 0x08,
            (byte) 0x07, (byte) 0x06, (byte) 0x05, (byte) 0x04,
            (byte) 0x03, (byte) 0x02, (byte) 0x01, (byte) 0x00,};
    /**
     * Length in bytes of client randoms; generateRandom(32) yields a 44-character base64 string.
     */
    public static final int RANDOM_LEN = 32;
    /**
     * Joins the device seed and the stored SDK seed before hashing in initEncKeySeed.
     */
    public static final String SPLIT = "#";

    static {
        // Runs once when the class loads, so the getInstance(..., "MSSP") calls in the methods
        // below can find the provider.
        Security.addProvider(new MSSPProvider());
    }

    /**
     * 在AndroidKeyStore中生成AES密钥
     *
     * @param handler 异常回调
     */
    public static void generateKey(Handler handler) {
        // Failures are not thrown to the caller; they are wrapped and passed to
        // AndroidUtil.handleException together with the handler.
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The AndroidKeyStore must be loaded, with a null parameter, before it can be used.
            ks.load(null);
            // The alias is fixed, so any code that uses this key must look it up under the same
            // alias.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("mytestkey", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            builder.setUserAuthenticationRequired(false);
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            // Keystore keys only permit the block modes and paddings set here, so a cipher using
            // this key must be CBC with PKCS7 padding.
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

            KeyGenParameterSpec keyGenParameterSpec = builder.build();
            keyGenerator.init(keyGenParameterSpec);

            // The key stays inside the keystore; the returned SecretKey object is not kept.
            keyGenerator.generateKey();

        } catch (Exception e) {
            SignetApiException lastException = new SignetApiException(e.getMessage());
            AndroidUtil.handleException(lastException, handler);
        }
    }

    /**
     * 签名结束
     *
     * @param contetxt
     * @param serverRandom 签名算法
     * @param signData     base64编码的待签数据，末尾为摘要
     * @param pin
     * @param userId
     * @return 签名值
     * @throws SignetApiException
     */
    public static byte[] signDocuFinish(Context contetxt, String serverRandom, String signData, String pin, String userId) throws SignetApiException {
        // Despite its name, serverRandom carries the algorithm name and selects both the
        // certificate and the random entry.
        String certificate = "";
        String randomKey = "";
        // Any name containing "RSA" uses the RSA sign entries; every other name falls through to
        // SM2.
        if(serverRandom.contains("RSA")){
            certificate = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_RSA_SIGN_CERT");
            randomKey = "_RSA_SIGN_RANDOM";
        }else{
            certificate = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_SM2_SIGN_CERT");
            randomKey = "_SM2_SIGN_RANDOM";
        }
            // signData is base64; the digest is taken from its end, not computed here.
            byte[] signDataEnc = StringUtil.base64Decode(signData);
            // 待签名原文
            try {
                byte[] certBytes = EncodeUtil.base64Decode(certificate);
                CertificateFactory certFactory = CertificateFactory
                        .getInstance("X.509");
                // Only the public key of the stored certificate is used, and it is passed encoded
                // to semSign.
                X509Certificate cert = (X509Certificate) certFactory
                        .generateCertificate(new ByteArrayInputStream(certBytes));
                PublicKey pubKey = cert.getPublicKey();

                // Rebuilds the same bytes that generateClientKey derived at registration; a
                // different PIN gives different bytes and no error at this point.
                byte[] clientSecret = regainClientSecret(contetxt, userId, pin, randomKey);// 取出密钥材料并计算签名私钥

                byte[] hash = null;

                // The digest is the tail of the data: for a 52-byte input with SHA1, bytes 32 to
                // 51. "SHA256withRSA" does not contain "SHA1", so it reaches the next branch. A
                // name matching neither branch leaves hash null.
                if ((serverRandom.contains("SHA1"))) {
                    hash = new byte[20];
                    System.arraycopy(signDataEnc,
                            signDataEnc.length - 20, hash, 0, 20);
                } else if ((serverRandom.contains("SHA256")) || serverRandom.contains("SM2")) {// SM2 的摘要 SM3 同为 32 字节
                    // Input shorter than the digest size makes arraycopy throw, which the catch
                    // below rewraps.
                    hash = new byte[32];
                    System.arraycopy(signDataEnc,
                            signDataEnc.length - 32, hash, 0, 32);
                }
                byte[] signRet = ASymUtil.semSign(serverRandom,
                        clientSecret, pubKey.getEncoded(), hash);

                return signRet;
            } catch (Exception e) {
                // Every failure, including certificate parsing errors, becomes a
                // SignetApiException carrying only the message.
                SignetApiException lastException = new SignetApiException(e.getMessage());
                throw lastException;
            }
    }

    /**
     * 对数据列表逐条签名
     *
     * @param serverRandom 待签数据列表
     * @param algoType     签名算法
     * @param signType     AUTH 或 SIGN
     * @param dataType     CLEAR_DATA 表示原文，否则为摘要
     * @param userId
     * @param pin
     * @return 填入签名值后的数据列表
     * @throws SignetApiException
     */
    public static List<SignDataInfos> signDataFinish(Context contetxt, List<SignDataInfos> serverRandom, String algoType, String signType, String dataType, String userId, String pin) throws SignetApiException {
        // If algoType contains neither RSA nor SM2, both values stay empty strings.
        String certificate = "";
        String randomKey = "";
        try {
            // A signType of AUTH, in any case, selects the auth certificate and random; every
            // other value selects the sign ones.
            if (algoType.contains("RSA")) {
                if (signType.equalsIgnoreCase("AUTH")) {
                    certificate = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_RSA_AUTH_CERT");
                    randomKey = "_RSA_AUTH_RANDOM";
                } else {
                    certificate = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_RSA_SIGN_CERT");
                    randomKey = "_RSA_SIGN_RANDOM";
                }
            } else if (algoType.contains("SM2")) {
                if (signType.equalsIgnoreCase("AUTH")) {
                    certificate = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_SM2_AUTH_CERT");
                    randomKey = "_SM2_AUTH_RANDOM";
                } else {
                    certificate = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_SM2_SIGN_CERT");
                    randomKey = "_SM2_SIGN_RANDOM";
                }
            }
            // Each item's signature is set in place, and the same list object is returned.
            for (int i = 0; i < serverRandom.size(); i++) {
                SignDataInfos signParam = serverRandom.get(i);
                byte[] hash = null;
                // This random is used only by the SM2 branch below.
                byte[] random = SymKeyUtil.GenRandomKey(RANDOM_LEN);
                if (dataType.equalsIgnoreCase("CLEAR_DATA")) {
                    random = SymKeyUtil.GenRandomKey(RANDOM_LEN);
                    if (algoType.contains("RSA")) {
                        // Takes the hash name from the algorithm, for example "SHA256withRSA"
                        // becomes "SHA256".
                        String alg = algoType.replace("withRSA", "");
                        alg = alg.trim();
                        hash = CipherUtil.hash(alg, StringUtil.base64Decode(signParam.getData()));// 计算摘要数据
                    } else if (algoType.contains("SM2")) {
                        // For SM2, the digest also takes the signer certificate's public key,
                        // parsed with the MSSP provider.
                        Certificate signCert = CertificateFactory
                                .getInstance("X509", "MSSP")
                                .generateCertificate(new ByteArrayInputStream(StringUtil.base64Decode(certificate)));

                        PublicKey signpubKey = signCert.getPublicKey();
                        hash = SEMSM2Util.sm3ForSM2(signpubKey,
                                StringUtil.base64Decode(signParam.getData()));
                    }
                } else {
                    // For any dataType other than CLEAR_DATA, the decoded data is used as the
                    // digest as it is.
                    hash = StringUtil.base64Decode(signParam.getData());
                }
                if (algoType.contains("RSA")) {
                    // The certificate and secret are rebuilt on each iteration, so cost grows with
                    // the list size.
                    byte[] certBytes = EncodeUtil.base64Decode(certificate);
                    CertificateFactory certFactory = CertificateFactory
                            .getInstance("X.509", "MSSP");
                    X509Certificate cert = (X509Certificate) certFactory
                            .generateCertificate(new ByteArrayInputStream(certBytes));// 取出证书中的公钥
                    PublicKey pubKey = cert.getPublicKey();

                    byte[] clientSecret = regainClientSecret(contetxt, userId, pin, randomKey);// 取出密钥材料并计算签名私钥
                    byte[] hashDataTemp = null;
                    // Keeps the last 20 or 32 bytes; a SHA256 digest from the CLEAR_DATA branch is
                    // exactly 32 bytes, so all of it is kept. Other names leave hashDataTemp null.
                    if ((algoType.contains("SHA1"))) {
                        hashDataTemp = new byte[20];
                        System.arraycopy(hash,
                                hash.length - 20, hashDataTemp, 0, 20);
                    } else if ((algoType.contains("SHA256"))) {
                        hashDataTemp = new byte[32];
                        System.arraycopy(hash,
                                hash.length - 32, hashDataTemp, 0, 32);
                    }
                    byte[] signRet = ASymUtil.semSign(algoType,
                            clientSecret, pubKey.getEncoded(), hashDataTemp);
                    // RSA results are stored as a single base64 value.
                    signParam.setSignature(EncodeUtil.base64Encode(signRet));
                } else {
                    SEMSM2Util.calckG(random);

                    byte[] clientSecret = regainClientSecret(contetxt, userId, pin, randomKey);// 取出密钥材料

                    // Each item carries its own base64 parameters, which are decoded here for the
                    // SM2 joint signature.
                    byte[] parame = EncodeUtil.base64Decode(signParam.getSignParame());

                    byte[][] siges = SEMSM2Util.semsign2(parame, clientSecret,
                            hash);
                    String clientSig = EncodeUtil.base64Encode(clientSecret);
                    // SM2 results are stored as three base64 parts joined by ";", in the order
                    // semsign2 returned them.
                    String signRet = EncodeUtil.base64Encode(siges[0]) + ";"
                            + EncodeUtil.base64Encode(siges[1]) + ";"
                            + EncodeUtil.base64Encode(siges[2]);
                    signParam.setSignature(signRet);
                }
            }
        } catch (Exception o) {
            // Exceptions from any item abort the whole list; items signed earlier keep their
            // signatures in the caller's list.
            SignetApiException lastException = new SignetApiException(o.getMessage());
            throw lastException;
        }

        return serverRandom;
    }

    /**
     * 生成账户策略
     *
     * @param signParams
     * @param pin
     * @param userId
     * @throws SignetApiException
     */
    public static void genParamsWithPolicy(Context contetxt, String signParams, String pin, String userId, Map<String, String> map, CertPolicy certPolicy) throws SignetApiException {
        // The random PIN is created once per user under "_RANDOM_PIN" and reused later;
        // genP10withPolicy reads the same entry, so both derive the same secret.
        String randomPin = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_RANDOM_PIN");
        if (StringUtil.isEmpty(randomPin)) {
            randomPin = generateRandom(RANDOM_PIN_LENGTH);
            CoreDataBaseDao.getDaoInstance(contetxt).updateInfo(userId, "_RANDOM_PIN", randomPin);
        }
        // Only a USE_PIN policy (any case) keeps the caller's PIN; any other value uses the stored
        // random PIN instead.
        String secretKey = pin;
        // 策略中不使用PIN 则用客户端生成的随机数来计算密钥材料
        if (!certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
            secretKey = randomPin;
        }
        // A policy that is neither RSA nor SM2 leaves the map unchanged.
        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
            CertParamRsa rsaParam = new CertParamRsa();
            String pinCipher = "";
            if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                // signParams is the server string whose bytes mask the derived material in
                // calcSecretFactor.
                pinCipher = generateClientKey(contetxt, userId, "_RSA_AUTH_RANDOM", signParams, secretKey);
            } else {
                pinCipher = generateClientKey(contetxt, userId, "_RSA_SIGN_RANDOM", signParams, secretKey);
            }
            rsaParam.setEncPin(pinCipher);
            // The map value for the policy id is the base64 of the parameter bean's JSON.
            map.put(certPolicy.getId(), StringUtil.base64Encode(JsonUtil.object2Json(rsaParam).getBytes()));
        } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
            CertParamSm2 sm2Param = new CertParamSm2();
            String SM2ShareKey = "";
            if (certPolicy.getSignType().equalsIgnoreCase("AUTH")) {
                SM2ShareKey = "_SM2_AUTH_RANDOM";
            } else {
                SM2ShareKey = "_SM2_SIGN_RANDOM";
            }
            // A fresh 32-byte random whose calckG result goes out as Sm2Parame; this random is not
            // stored here.
            String clientRandom = generateRandom(RANDOM_LEN);
            byte[] Gd = SEMSM2Util.calckG(StringUtil.base64Decode(clientRandom));
            sm2Param.setSm2Parame(StringUtil.base64Encode(Gd));
            // The masked key material is sent as Sm2PubKey, and its client random is stored under
            // the SM2 entry.
            sm2Param.setSm2PubKey(generateClientKey(contetxt, userId, SM2ShareKey, signParams, secretKey));
            map.put(certPolicy.getId(), StringUtil.base64Encode(JsonUtil.object2Json(sm2Param).getBytes()));
        }
    }

    /**
     * 生成密钥材料
     *
     * @param userId
     * @param randomKey
     * @param serverRandomWithPin
     * @param pin
     */
    private static String generateClientKey(Context contetxt, String userId, String randomKey, String serverRandomWithPin, String pin) throws SignetApiException {
        byte[] clientRandomKey;
        // 先生成随机数
        String deviceId = DeviceInfoUtil.getDeviceId(contetxt);
        // The seed is the device id alone, or the device id plus a fixed suffix once an old
        // KEY_SEED_RANDOM entry exists. regainClientSecret and initEncKeySeed use the same rule,
        // so all of them must change together.
        String seed = StringUtil.isEmpty(ShareStoreUtil.getOldInfo(contetxt, "KEY_SEED_RANDOM")) ? deviceId : deviceId + "YWQ_SDK";
        byte[] sysRandom = seed.getBytes();
        // A new random is drawn on every call.
        byte[] clientRandom = StringUtil.base64Decode(generateRandom(RANDOM_LEN));
        byte[] userPin = pin.getBytes();
        // Overwrites any earlier random under this entry, so running a policy again for the same
        // user and usage changes what regainClientSecret rebuilds.
        CoreDataBaseDao.getDaoInstance(contetxt).updateInfo(userId, randomKey, StringUtil.base64Encode(clientRandom));
        // 将所有部分按顺序组合成一个数组
        clientRandomKey = calcSecret(randomKey, sysRandom, clientRandom, userPin);

        byte[] clientRandomKeyC = null;
        // RSA material is the 20-byte SHA-1 output of calcSecret, masked as it is.
        if (randomKey.contains("RSA")) {
            clientRandomKeyC = calcSecretFactor(serverRandomWithPin, clientRandomKey);// 密码因子加密
        }

        // For SM2, calcSecret already returns a point, and it is passed through
        // generateSM2PublicKeyPoint once more before masking.
        if (randomKey.contains("SM2")) {
            byte[] clientRandomKeyCFac = calcSecretFactor(serverRandomWithPin,
                    SEMSM2Util.generateSM2PublicKeyPoint(clientRandomKey));// 密码因子加密
            clientRandomKeyC = clientRandomKeyCFac;
        }
        // Callers only pass entries containing RSA or SM2, so one of the two branches above sets
        // the result.
        return StringUtil.base64Encode(clientRandomKeyC);
    }

    /**
     * 计算密钥数据
     *
     * @param randomKey
     * @param sysRandom
     * @param clientRandom
     * @param userPin
     */
    private static byte[] calcSecret(String randomKey, byte[] sysRandom, byte[] clientRandom,
                                     byte[] userPin) {


        byte[] clientRandomKeyTemp;

        // Concatenates seed, random and PIN: with a 15-byte seed, a 32-byte random and a 6-byte
        // PIN, the buffer is 53 bytes, with parts starting at 0, 15 and 47.
        byte[] clientRandomKey_temp = new byte[sysRandom.length
                + clientRandom.length + userPin.length];
        int pos = 0;
        System.arraycopy(sysRandom, 0, clientRandomKey_temp, pos,
                sysRandom.length);
        pos += sysRandom.length;
        System.arraycopy(clientRandom, 0, clientRandomKey_temp,
                pos, clientRandom.length);
        pos += clientRandom.length;
        System.arraycopy(userPin, 0, clientRandomKey_temp,
                pos, userPin.length);

        byte[] s = null;

        // Both branches hash with SHA-1 to 20 bytes. Entries containing "RSA" return that digest;
        // every other entry returns generateSM2PublicKeyPoint of it.
        if (randomKey.contains("RSA")) {

            clientRandomKeyTemp = CipherUtil.hash("SHA1",
                    clientRandomKey_temp);
            s = clientRandomKeyTemp;
        } else {

            clientRandomKeyTemp = CipherUtil.hash("SHA1",
                    clientRandomKey_temp);

            s = SEMSM2Util.generateSM2PublicKeyPoint(clientRandomKeyTemp);
        }
        return s;
    }

    /**
     * 用一次性密码本方式加密密钥材料
     */
    private static byte[] calcSecretFactor(String serverRndWithPin,
                                           byte[] clientRndKey) throws SignetApiException {
        byte[] ciphertext;
        try {
            // The mask is the server string's bytes in the platform default charset, so the server
            // must use the same encoding to remove it.
            ciphertext = SymKeyUtil.encryptByOTP(
                    serverRndWithPin.getBytes(), clientRndKey);
        } catch (Exception e) {
            // Keeps only the message of the underlying failure.
            SignetApiException lastException = new SignetApiException(e.getMessage());
            throw lastException;
        }
        return ciphertext;
    }


    // certReq,sign,pubkey都是base64编码的东西
    private static String clientSign(Context contetxt, String userId, String randomKey, String signAlg,
                                     String dataType, String tbsData, String serverSign, String pinWithRnd, String serverPubKey)
            throws SignetApiException {
        // HASH means tbsData is already a digest; any other dataType is hashed with SHA-1 whatever
        // signAlg is, and both shown callers pass "TEXT".
        byte[] digest;
        if (dataType.equalsIgnoreCase("HASH")) {
            digest = StringUtil.base64Decode(tbsData);
        } else {
            byte[] baseTbsData = StringUtil.base64Decode(tbsData);
            digest = CipherUtil.hash("SHA1",
                    baseTbsData);
        }

        byte[] signBytes;
        if (signAlg.contains("RSA")) {
            // 生成rsa签名
            try {
                // For RSA, the bytes of pinWithRnd go to semSign as key material directly; the
                // server signature is then merged using the server public key.
                signBytes = ASymUtil.semSign(signAlg, pinWithRnd.getBytes(),
                        StringUtil.base64Decode(serverPubKey), digest);
                signBytes = ASymUtil.combileRSASign(signBytes,
                        StringUtil.base64Decode(serverSign),
                        StringUtil.base64Decode(serverPubKey));
            } catch (Exception e) {
                SignetApiException lastException = new SignetApiException(e.getMessage());
                throw lastException;
            }
        } else {
            // 通过签名材料生成最终签名

            String clientKeySC = serverSign;
            // serverSign must hold at least three ";"-separated parts, otherwise an
            // ArrayIndexOutOfBoundsException escapes unwrapped. Each part is passed as string
            // bytes, not base64-decoded.
            String[] clientKeySCArr = clientKeySC.split(";");
            byte[] pointT = clientKeySCArr[0].getBytes();
            byte[] pointS = clientKeySCArr[1].getBytes();
            byte[] alpha = clientKeySCArr[2].getBytes();

            // For SM2, pinWithRnd is treated as the PIN and the stored random is read again to
            // rebuild the client secret.
            byte[] realClientKey = regainClientSecret(contetxt, userId, pinWithRnd, randomKey);
            byte[] serverPubKeyByte = StringUtil
                    .base64Decode(serverPubKey);

            signBytes = SEMSM2Util.clientSemSign(pointT, pointS,
                    alpha, realClientKey, serverPubKeyByte);

        }
        // The combined signature is returned base64-encoded, ready for generateP10.
        return StringUtil.base64Encode(signBytes);
    }

    // 重新生成密钥
    private static byte[] regainClientSecret(Context contetxt, String userId, String pin, String randomKey)
            throws SignetApiException {

        //查询出敏感数据
        String clientRandomKey = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, randomKey);
        // This must use the same seed rule as generateClientKey, or the rebuilt bytes will not
        // match.
        String deviceId = DeviceInfoUtil.getDeviceId(contetxt);
        String seed = StringUtil.isEmpty(ShareStoreUtil.getOldInfo(contetxt, "KEY_SEED_RANDOM")) ? deviceId : deviceId + "YWQ_SDK";
        byte[] sysRandom = seed.getBytes();
        // This is the random stored by generateClientKey under the same randomKey.
        byte[] clientRandom = StringUtil.base64Decode(clientRandomKey);
        byte[] userPin = pin.getBytes();

        // With the same seed, random and PIN, this returns exactly what generateClientKey computed
        // before masking.
        return calcSecret(randomKey, sysRandom, clientRandom, userPin);
    }

    /**
     * 生成p10请求
     *
     * @param signAlg
     * @param tbsData
     * @param signBytes
     * @throws SignetApiException
     */
    private static String generateP10(String signAlg, String tbsData, String signBytes) throws SignetApiException {
        String p10req = "";
        try {
            byte[] p10Bytes;
            // Any algorithm not containing RSA is packed as an SM2 request.
            if (signAlg.contains("RSA")) {
                p10Bytes = ASymUtil.packCertReq(
                        StringUtil.base64Decode(tbsData),
                        StringUtil.base64Decode(signBytes));
            } else {
                p10Bytes = SEMSM2Util.packCertReq(
                        StringUtil.base64Decode(tbsData),
                        StringUtil.base64Decode(signBytes));
            }
            p10req = StringUtil.base64Encode(p10Bytes);
        } catch (Exception o) {
            // Every packing failure is reported with the same fixed message, and the original
            // message is discarded.
            SignetApiException lastException = new SignetApiException("Client Cipher Error");
            throw lastException;
        }
        return p10req;
    }

    /**
     * 生成账户策略 P10
     * @param userId
     * @param pin
     * @param map
     * @param certPolicy
     * @param certMaps
     * @throws SignetApiException
     */
    public static void genP10withPolicy(Context contetxt, String userId, String pin,
                                        Map<String, String> map, CertPolicy certPolicy,
                                        Map<String, String> certMaps)
            throws SignetApiException {
        // Reads or creates the same "_RANDOM_PIN" entry as genParamsWithPolicy, so a policy
        // without a PIN rebuilds the same secret.
        String randomPin = CoreDataBaseDao.getDaoInstance(contetxt).getInfo(userId, "_RANDOM_PIN");
        if (StringUtil.isEmpty(randomPin)) {
            randomPin = generateRandom(RANDOM_PIN_LENGTH);
            CoreDataBaseDao.getDaoInstance(contetxt).updateInfo(userId, "_RANDOM_PIN", randomPin);
        }
        // Starts from the random PIN; only a USE_PIN policy (any case) replaces it with the
        // caller's PIN.
        String secretKey = randomPin;
        // 策略中使用PIN 则用使用的是用户传入的密码而非客户端生成的随机数
        if (certPolicy.getUsePINPolicy().equalsIgnoreCase("USE_PIN")) {
            secretKey = pin;
        }
        if (certPolicy.getAlgoPolicy().equalsIgnoreCase("RSA")) {
            // The map value for the policy id is parsed directly as JSON into the RSA parameter
            // bean.
            RsaP10ParamBean rsaParam = JsonUtil.json2Object(
                    map.get(certPolicy.getId()), RsaP10ParamBean.class);
            String signBytes;

            String randomKey;
            // SIGN (any case) selects the sign random; every other value selects the auth random.
            if (certPolicy.getSignType().equalsIgnoreCase("SIGN")) {
                randomKey = "_RSA_SIGN_RANDOM";
            } else{
                randomKey = "_RSA_AUTH_RANDOM";
            }
            // "TEXT" makes clientSign hash the TBS request with SHA-1 before signing.
            signBytes = clientSign(contetxt, userId, randomKey, rsaParam.getRsaSignAlg(), "TEXT",
                    rsaParam.getRsaTBSCertReq(), rsaParam.getRsaServerSign(), secretKey,
                    rsaParam.getRsaPubKey());
            // Packs the TBS request and the combined signature into a base64 P10 request.
            String certReq = generateP10(rsaParam.getRsaSignAlg(),
                    rsaParam.getRsaTBSCertReq(), signBytes);
            // certMaps receives the request under the same policy id that was used to look up the
            // parameters.
            certMaps.put(certPolicy.getId(), certReq);
        } else if (certPolicy.getAlgoPolicy().equalsIgnoreCase("SM2")) {
            Sm2P10ParamBean sm2Param = JsonUtil.json2Object(
                    map.get(certPolicy.getId()), Sm2P10ParamBean.class);
            String signBytes;

            String randomKey = "";
            if (certPolicy.getSignType().equalsIgnoreCase("SIGN")) {
                randomKey = "_SM2_SIGN_RANDOM";
            } else{
                randomKey = "_SM2_AUTH_RANDOM";
            }
            // The algorithm is fixed to "SM2", so clientSign takes its SM2 path whatever the bean
            // holds.
            signBytes = clientSign(contetxt, userId, randomKey, "SM2", "TEXT",
                    sm2Param.getSm2TBSCertReq(), sm2Param.getSm2ServerSign(), secretKey,
                    sm2Param.getSm2ServerPubKey());
            String certReq = generateP10("SM2" ,
                    sm2Param.getSm2TBSCertReq(), signBytes);
            certMaps.put(certPolicy.getId(), certReq);
        }
    }


    /**
     * 生成随机数
     *
     * @param length 字节长度
     * @return base64编码的随机数
     */
    public static String generateRandom(int length) {
        // For example, length 16 gives 24 base64 characters, and 32 gives 44.
        byte[] random = SymKeyUtil.GenRandomKey(length);
        return StringUtil.base64Encode(random);
    }

    /**
     * 数据加密
     *
     * @param data
     */
    public static String signetEncrypt(Context contetxt, String data) throws SignetApiException {
        // The key is derived lazily, even when data is empty.
        if (initSeed == null) {
            initEncKeySeed(contetxt);
        }
        // Empty input returns an empty string rather than ciphertext.
        if (StringUtil.isEmpty(data)) return "";
        try {
            Cipher cipher = Cipher.getInstance(SYMALG, "MSSP");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(initSeed, SYMKEYALG),
                    new IvParameterSpec(initVector));
            // Encrypts in the platform default charset, which signetDecrypt must match when it
            // rebuilds the string.
            byte[] ret = cipher.doFinal(data.getBytes());
            return StringUtil.base64Encode(ret);
        } catch (Exception o) {
            SignetApiException lastException = new SignetApiException(o.getMessage());
            throw lastException;
        }
    }

    /**
     * 数据解密
     *
     * @param data
     */
    public static String signetDecrypt(Context contetxt, String data) throws SignetApiException {
        // The key is derived from the same seeds as for encryption, so data decrypts only on a
        // device whose seed entries are unchanged.
        if (initSeed == null) {
            initEncKeySeed(contetxt);
        }

        if (StringUtil.isEmpty(data)) return "";
        try {
            Cipher cipher = Cipher.getInstance(SYMALG, "MSSP");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(initSeed, SYMKEYALG),
                    new IvParameterSpec(initVector));
            // Input that is not valid ciphertext under this key, for example with bad padding,
            // throws, and the exception is rewrapped below.
            byte[] ret = cipher.doFinal(StringUtil.base64Decode(data));
            return new String(ret);
        } catch (Exception o) {
            SignetApiException lastException = new SignetApiException(o.getMessage());
            throw lastException;
        }
    }

    /**
     * 初始化加密参数
     */
    private static void initEncKeySeed(Context contetxt) {

        byte[] key;
        // A stored SDK seed is mixed in, so clearing it changes the key and data encrypted earlier
        // no longer decrypts.
        String randomSDKSeed = ShareStoreUtil.getInfo(contetxt,"SEED_RANDOM");

        String deviceId = DeviceInfoUtil.getDeviceId(contetxt);
        String seed = StringUtil.isEmpty(ShareStoreUtil.getOldInfo(contetxt,"KEY_SEED_RANDOM")) ? deviceId : deviceId + "YWQ_SDK";
        // SHA-1 of "seed#sdkSeed" gives 20 bytes, and the first 16 are kept, matching SM4's
        // 128-bit key size.
        byte[] ret = CipherUtil.hash("SHA1", (seed + SPLIT + randomSDKSeed).getBytes());
        key = new byte[16];
        System.arraycopy(ret, 0, key, 0, 16);
        // Set last, so initSeed is only non-null once the full key is ready.
        initSeed = key;
    }


}
