/*
 * Implements a software security device on Android: key containers, a user PIN, an admin
 * credential and a small file store, all kept in stores built from the Android Context. setEnv
 * must run first, because it creates every store and builder and records the device serial; most
 * methods refuse to work while context is null. login checks the PIN through the native layer,
 * sets isLogin and keeps the PIN in memory. The private-key methods then derive an encoded PIN and
 * a device ID and hand stored keys to SecurityNative. Symmetric ciphers, digests, signature checks
 * and public-key encryption go through the Java algorithm builders instead.
 */
package cn.org.bjca.wsecx.core.jni;

import android.content.Context;
import android.os.Build;

import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.util.CryptoUtil;
import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.bean.CertKeyBuild;
import cn.org.bjca.wsecx.soft.build.IWSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.IWSexAsymmAlg;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSignBuilder;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignBuilder;
import cn.org.bjca.wsecx.soft.core.KeyParamConvert;
import cn.org.bjca.wsecx.soft.keystore.CertStore2;
import cn.org.bjca.wsecx.soft.keystore.CertStoreImpl;
import cn.org.bjca.wsecx.soft.storage.Record;
import cn.org.bjca.wsecx.soft.store.ContextDataStore;
import cn.org.bjca.wsecx.soft.store.ContextLoginInfoStore;
import cn.org.bjca.wsecx.soft.store.DataStore;
import cn.org.bjca.wsecx.soft.store.LockCounter;
import cn.org.bjca.wsecx.soft.store.LockCounterImpl;
import cn.org.bjca.wsecx.soft.store.LoginInfoStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class JNISoftWirelessImpl implements BJCAWirelessInterface {
    /**
     * Used as the prefix of the device-ID seed, and as the fixed plaintext that priEncrypt
     * protects under a PIN to form the stored PIN verifier in slot 1.
     */
    private static final String INITDATA = "BJCA";
    private static final String PIDVID = "0000_0000";
    private Context context;
    /**
     * The device serial read in setEnv. It is mixed into both getDeviceID and getEncodePin, so
     * stored private keys and the PIN verifier are bound to this serial.
     */
    private String deviceID;
    /**
     * The plain user PIN from the last successful login or modifyUserPin. generateKeyPair,
     * priKeyDecryption and signData derive their encoded PIN from it, and logout blanks it.
     */
    private String pin;
    /**
     * Only a successful login sets this; logout, finalizeEnv, initDevice and a failed login clear
     * it. It gates certificate import, key generation, decryption, signing and file deletion.
     */
    private boolean isLogin = false;
    private IWSexAlgBuilder algBuild = null;
    private IWSexSignBuilder signBuild = null;
    private CertStore2 certManager = null;
    private LoginInfoStore userManager = null;
    /**
     * Counts failed logins. login checks isExhausted, increments the count on failure and stores 0
     * on success; initDevice and unLockDevice reset it.
     */
    private LockCounter keyPinManager = null;
    private DataStore dataManager = null;
    /**
     * The native bridge, obtained once in the constructor. Every PIN check and every use of a
     * stored private key passes through it.
     */
    private SecurityNative sec = null;

    public JNISoftWirelessImpl() {

        sec = SecurityNative.getInstance();
    }

    @Override
    public int setEnv(Context context) throws WSecurityEngineException {
        // All stores below are built from this context. The other methods test it for null to
        // detect an environment that is not initialised or has been finalised.
        this.context = context;

        deviceID = Build.SERIAL;

        algBuild = new WSexAlgBuilder();
        signBuild = new WSexSignBuilder();

        certManager = new CertStoreImpl(this.context);


        userManager = new ContextLoginInfoStore(this.context);
        keyPinManager = new LockCounterImpl(context);
        dataManager = new ContextDataStore(context);

        // Returns 1 on every path that completes.
        return 1;
    }

    /**
     * 注销，清除所有内存中的数据。
     */
    @Override
    public boolean finalizeEnv() {
        // With context cleared, the context-checked methods report errors until setEnv runs again.
        // The stores and builders stay allocated.
        isLogin = false;
        context = null;
        return true;
    }

    /**
     * 获取所有的证书名称
     */
    @Override
    public Vector<String> getContainerList() {
        if (context == null)
            return new Vector<String>();
        else if (certManager != null) {
            // Container names are the keys of the per-name count map; the counts themselves are
            // dropped.
            HashMap<String, Integer> listNames = certManager.getCertCounts();
            return new Vector<String>(listNames.keySet());
        } else {
            return new Vector<String>();
        }
    }

    /**
     * 获取设备信息:
     * - 1.设备类型
     * - 2.算法标识
     * - 3.设备序列号
     * - 4.固定值 10
     * - 5.登录失败计数
     * - 6.提供商标识
     */
    @Override
    public String getDeviceInfo(int propertyID) {
        // Returns a message string instead of throwing when setEnv has not run.
        if (context == null)
            return "系统未初始化 ";
        else {
            String data = "";
            switch (propertyID) {
                case 1:
                    data = "SOFT";
                    break;
                case 2:
                    data = "BJCASOFT_MATCH";
                    break;
                case 3:
                    data = Build.SERIAL;
                    break;
                case 4:
                    data = "10";
                    break;
                case 5:
                    // The current failed-login count from the lock counter, written as decimal
                    // text.
                    data = new StringBuilder(String.valueOf(keyPinManager.read())).toString();
                    break;
                case 6:
                    data = "0000_0000";
                    break;
                default:
                    // Any property ID outside 1 to 6 yields this marker.
                    data = "no match";
                    break;
            }
            return data;
        }
    }

    /**
     * 注销设备
     */
    @Override
    public boolean logout() {
        isLogin = false;
        // Only the in-memory session is dropped; stored keys and the PIN verifier are untouched.
        pin = "";
        return true;
    }

    /**
     * 对称加密
     */
    @Override
    public byte[] symEncrypt(byte[] data, byte[] key, int alg, int encodeBit,
                             byte[] padding) throws WSecurityEngineException {
        if (context == null)
            throw new WSecurityEngineException(1010, "symEncrypt error");

        if (data == null || key == null)
            throw new WSecurityEngineException(1020, "input param is null" + data);
        // The cipher object is chosen by alg and also receives alg, encodeBit and padding
        // unchanged. In its argument order the key comes before the data.
        return algBuild.buildSymm(alg).encrypt(key, data, alg, encodeBit, padding);
    }

    /**
     * 对称解密
     */
    @Override
    public byte[] symDecrypt(byte[] data, byte[] key, int alg, int encodeBit,
                             byte[] padding) throws WSecurityEngineException {
        if (context == null)
            throw new WSecurityEngineException(1008, "symDecrypt error");
        if (data == null || key == null)
            throw new WSecurityEngineException(1020, "input param is null" + data);
        byte[] res = null;
        // As in symEncrypt, the key precedes the data in the cipher call.
        res = algBuild.buildSymm(alg).decrypt(key, data, alg, encodeBit, padding);
        return res;
    }

    /**
     * 产生指定长度的随机数
     */
    @Override
    public byte[] genRandom(int bitNum) throws WSecurityEngineException {
        // Makes no context or login check, but depends on setEnv having created algBuild.
        return algBuild.genRandomNum(bitNum);
    }

    /**
     * 导出证书
     */
    @Override
    public byte[] exportCertificate(String container, int certType) throws WSecurityEngineException {
        // Key use 1 and 2 are the only values accepted. The same check appears in exportPubKey,
        // importCertificate and priKeyDecryption.
        if (context == null)
            throw new WSecurityEngineException(1008, "exportCertificate error");
        else if (certType != 2 && certType != 1)
            throw new WSecurityEngineException(1003, "no keyuse match type");

        try {
            Record rec = certManager.getRecord(container, certType);
            if (rec != null) {
                // The stored record bytes decode into a CertKey, which holds the certificate, the
                // keys and their algorithm type.
                CertKey cert = CertKeyBuild.getCert(rec.getRecord());
                return cert.getCert();
            }
            // A missing container or key use returns null rather than an error.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading or decoding is reported as 1017, with the cause attached.
            throw new WSecurityEngineException(1017, e);
        }
    }

    /**
     * 导出公钥
     */
    @Override
    public byte[] exportPubKey(String container, int keyuse) throws WSecurityEngineException {
        if (this.context == null)
            throw new WSecurityEngineException(1008, "exportPubKey context error");
        if (keyuse != 2 && keyuse != 1)
            throw new WSecurityEngineException(1003, "exportPubKey keyType error");
        try {
            Record rec = certManager.getRecord(container, keyuse);
            // This exception and the 1002 one below are thrown inside the try, so the final catch
            // rewraps them as 1017.
            if (rec == null)
                throw new WSecurityEngineException(1017, "exportPubKey is null");

            CertKey cert = CertKeyBuild.getCert(rec.getRecord());
            int certType = cert.getCertType();
            byte[] pubKey = cert.getPubKey();

            // The stored key type decides the output. Types 1 and 3 are parsed as RSA and
            // re-encoded as a DER RSAPublicKey of modulus and exponent; type 2 is returned as
            // stored.
            switch (certType) {
                case 1:
                case 3:
                    RSAKeyParameters para = KeyParamConvert
                            .getRSAKeyParameters
                                    (new ByteArrayInputStream(pubKey));
                    pubKey = new RSAPublicKeyStructure(para.getModulus(), para.getExponent()).getEncoded();
                    break;
                case 2:
                    break;
                default:
                    throw new WSecurityEngineException(1002, "没有匹配的非对称算法==" + certType);
            }
            return pubKey;
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }
    }

    @Override
    public int importCertificate(String container, int keyuse, byte[] cert) {
        // Reports integer codes rather than throwing: 1001 not logged in, 1003 bad key use, 1004
        // certificate rejected by the algorithm builder, 1005 storage failure, and 1 on success.
        if (!isLogin)
            return 1001;
        if (keyuse != 2 && keyuse != 1)
            return 1003;
        if (!algBuild.isCertSupported(cert))
            return 1004;

        boolean ok = false;
        try {
            // Both a false result and an exception from setCert map to 1005.
            ok = certManager.setCert(container, keyuse, cert);
        } catch (Exception e) {
            e.printStackTrace();
            return 1005;
        }

        return ok ? 1 : 1005;
    }

    @Override
    public int importEncryptionKeyPair(String containerName, byte[] pubKey, byte[] priKey, byte[] encryptCert, int keyuse) {
        return 1;
    }

    /**
     * 产生密钥对
     */
    @Override
    public int generateKeyPair(String containerName, int alg) throws WSecurityEngineException {
        if (!isLogin)
            return 1001;
        try {
            IWSexAsymmAlg rl = algBuild.buildAsymm(alg);
            // The algorithm object returns the pair in a Hashtable, under the PUBLICKEY and
            // PRIVATEKEY entries read below.
            Hashtable ht = rl.generateKeyPairJNI();

            CertKey cert = new CertKey();
            // The requested alg is stored as the key type. exportPubKey, priKeyDecryption and
            // signData later branch on this same value.
            cert.setCertType(alg);
            // Generated pairs are always filed under key use 2, which is also the key use that
            // modifyUserPin re-encrypts.
            cert.setKeyUse(2);

            byte[] pubKey = (byte[]) ht.get("PUBLICKEY");
            byte[] priKey = (byte[]) ht.get("PRIVATEKEY");

            // The private key is stored only after encryption under the session PIN and the
            // derived device ID, which binds it to both.
            priKey = priEncrypt(pin, priKey);
            cert.setPriKey(priKey);
            cert.setPubKey(pubKey);

            byte[] certData = CertKeyBuild.getByteCert(cert);
            // A false result from the store gives -1, while I/O errors are raised as 1017.
            boolean success = certManager.saveCerts(containerName, certData, null);

            if (!success)
                return -1;
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }
    }

    /**
     * 公钥加密
     */
    @Override
    public byte[] pubKeyEncryption(byte[] pubkey, byte[] data) throws WSecurityEngineException {
        // Makes no context or login check; the algorithm is inferred from the public key bytes
        // themselves.
        IWSexAsymmAlg asymm = algBuild.buildAsymm(pubkey);
        return asymm.encrypt(data, pubkey);
    }

    /**
     * 去掉 BigInteger 字节编码中的前导零字节
     */
    private static byte[] asUnsignedByteArray(BigInteger bigInteger) {
        byte[] bytes = bigInteger.toByteArray();
        if (bytes[0] == 0) {
            byte[] tmp = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, tmp, 0, tmp.length);
            return tmp;
        }
        return bytes;
    }

    /**
     * 私钥解密
     */
    @Override
    public byte[] priKeyDecryption(String container, int keyuse, byte[] data)
            throws WSecurityEngineException {
        if (!isLogin)
            throw new WSecurityEngineException(1001, "priKeyDecryption login error");


        byte[] res = null;
        // Key use is validated before the lookup, and a missing record raises 1017.
        if (keyuse != 2 && keyuse != 1)
            throw new WSecurityEngineException(1003, "no keyuse match type");
        try {
            Record rec = certManager.getRecord(container, keyuse);
            if (rec == null)
                throw new WSecurityEngineException(1017, "priKeyDecryption record is null");
            CertKey cert = CertKeyBuild.getCert(rec.getRecord());
            // The encrypted private key, the public key and the ciphertext go to native code with
            // their lengths, together with the derived device ID and the encoded session PIN. The
            // key type is passed in two argument positions.
            int certType = cert.getCertType();
            // 根据证书容器进行私钥解密
            res = sec.priKeyDecryption(cert.getPriKey(), cert.getPriKey().length,
                    cert.getPubKey(), cert.getPubKey().length, data, data.length, getDeviceID(),
                    getEncodePin(this.pin), certType, certType);

        } catch (IOException e) {
            // I/O errors while decoding the record become 1017.
            throw new WSecurityEngineException(1017, e);
        }

        return res;
    }

    /**
     * 数据签名
     */
    @Override
    public byte[] signData(String container, int keyuse, int hash,
                           byte[] value, boolean hasOriginText) throws WSecurityEngineException {
        if (!isLogin)
            throw new WSecurityEngineException(1001, "signData login error");

        try {
            // Unlike the other key operations, keyuse is not range-checked here. An unmatched
            // value simply finds no record and raises 1005.
            Record rec = certManager.getRecord(container, keyuse);
            if (rec == null)
                throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + container + "=keyType=" + keyuse);

            CertKey cert = CertKeyBuild.getCert(rec.getRecord());
            int certType = cert.getCertType();
            byte[] priKey = cert.getPriKey();
            byte[] pubKey = cert.getPubKey();

            // The native signer takes the original-text flag as 1 or 0 rather than as a boolean.
            int origintext = hasOriginText ? 1 : 0;

            return sec.signData(priKey, priKey.length, pubKey, pubKey.length, value,
                    value.length, getDeviceID(), getEncodePin(pin), certType, hash, origintext);
        } catch (IOException e) {
            // An I/O failure here uses code 1027, not the 1017 used by decryption.
            throw new WSecurityEngineException(1027, e);
        }
    }

    /**
     * 验证签名
     */
    @Override
    public boolean verifySignedData(byte[] cert, byte[] value, byte[]
            signValue, int hash, boolean hasOriginText) {
        try {
            // The algorithm object is chosen from the certificate bytes. It yields both the public
            // key and the key algorithm name.
            IWSexAsymmAlg rlCert = algBuild.buildAsymm(cert);
            byte[] pubKey = rlCert.getPubKeyByCert(cert);
            if (pubKey == null) {
                return false;
            }
            String alg = rlCert.getKeyAlg(cert);

            // The signer is picked by that algorithm name plus the hash ID. Any engine exception
            // along the way gives false instead of propagating.
            return signBuild.buildSign(alg, hash).verify(value, signValue, pubKey, hasOriginText);
        } catch (WSecurityEngineException e) {
            return false;
        }

    }

    /**
     * 设备初始化
     */
    @Override
    public int initDevice(String devID, String adminID, String adminPin, int
            countTimes) {
        // 如果上下文受损
        if (this.context == null)
            return 1010;
        // 如果口令为空
        if (adminPin == null)
            return 1006;
        // 口令的最小长度为：4 最大长度为：16
        if (adminPin.length() < 4 || adminPin.length() > 16)
            return 1006;

        // Wipes every container, the failed-login counter, the credential slots and the file store
        // before writing new credentials, so all existing keys are lost.
        certManager.clearAll();
        keyPinManager.reset();
        userManager.clear();
        dataManager.clear();

        // Null IDs fall back to fixed defaults, so both slots always receive a value.
        if (devID == null) devID = "bjcaSuper";
        if (adminID == null) adminID = "bjcaAdmin";

        //保存 devID
        byte[] devID_bs = algBuild.buildDigest(1).hash(devID.getBytes());
        // Slot 3 holds a digest of the device ID and slot 2 a digest of the admin ID.
        // modifyAdminPin and unLockDevice later verify against slot 2.
        userManager.save(devID_bs, 3);
        //保存 admin
        byte[] adminID_bs = algBuild.buildDigest(1).hash(adminID.getBytes());
        userManager.save(adminID_bs, 2);
        //保存用户口令
        byte[] pin_es = priEncrypt(adminPin, INITDATA.getBytes());
        // Slot 1 holds the INITDATA bytes encrypted under adminPin. login checks candidates
        // against this, so the PIN given here is the first one login accepts.
        userManager.save(pin_es, 1);

        // A freshly initialised device starts logged out, even if a session was active.
        this.isLogin = false;
        return 1;
    }

    /**
     * 修改用户口令，并用新口令重新加密所有签名私钥
     */
    @Override
    public int modifyUserPin(String oldPin, String pin) throws
            WSecurityEngineException {
        if (this.context == null)
            return 1010;
        if (pin == null || oldPin == null)
            return 1006;
        // 用户口令的最小长度为：4 最大长度为：16
        if (pin.length() < 4 || pin.length() > 16)
            return 1006;

        // Checks oldPin through the normal login path. A wrong old PIN counts as a failed attempt,
        // and its remaining-tries count or lock code is returned unchanged; a correct one also
        // starts a session.
        int b = login(oldPin);
        if (b != 0) return b;

        Map<String, Integer> nameMap = certManager.getCertCounts();
        if (nameMap == null)
            return -1;
        boolean ok = true;
        Set<String> namelist = nameMap.keySet();
        // Maps each container already rewritten to its previous encrypted key, so a failure part
        // way through can put those containers back.
        Map<String, byte[]> done = new HashMap<String, byte[]>();
        try {
            for (String certname : namelist) {
                // Every container must have a key-use-2 record; one without it aborts the whole
                // change and rolls back.
                Record rec = certManager.getRecord(certname, 2);
                if (rec == null)
                    throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + certname);
                CertKey cert = CertKeyBuild.getCert(rec.getRecord());
                byte[] priKey = cert.getPriKey();
                byte[] oldKey = priKey;
                // Native code receives the encrypted key and both encoded PINs and returns the key
                // re-encrypted for the new PIN. A null result is treated as failure.
                priKey = sec.modifyPriEncrypt(getDeviceID(), getEncodePin(oldPin), getEncodePin(pin), priKey, priKey.length);
                if (priKey == null)
                    throw new WSecurityEngineException(1005, "私钥解密失败：" + certname);
                ok = certManager.setPriKey(certname, 2, priKey);
                if (!ok) break;
                // A key is recorded only after setPriKey succeeds, so the restore touches just the
                // containers actually rewritten.
                done.put(certname, oldKey);
            }
        } catch (WSecurityEngineException e) {
            restorePriKeys(done);
            throw e;
        } catch (IOException e) {
            restorePriKeys(done);
            throw new WSecurityEngineException(1005, e.getMessage());
        }
        // The slot-1 verifier and the cached PIN switch to the new PIN only after every key was
        // rewritten.
        if (ok) {
            byte[] pin_es = priEncrypt(pin, INITDATA.getBytes());
            userManager.save(pin_es, 1);
            this.pin = pin;
            return 0;
        }
        // A false result from setPriKey ends the loop early and lands here, undoing the earlier
        // rewrites.
        restorePriKeys(done);
        return -1;

    }

    /**
     * Writes back each saved key under key use 2. A failure is printed and skipped, so the
     * remaining containers are still restored.
     */
    private void restorePriKeys(Map<String, byte[]> done) {
        for (Map.Entry<String, byte[]> entry : done.entrySet()) {
            try {
                certManager.setPriKey(entry.getKey(), 2, entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 管理员修改管理员口令
     */
    @Override
    public int modifyAdminPin(String oldAdmin, String admin) {
        if (this.context == null)
            return 1010;
        // 如果口令为空
        if (oldAdmin == null || admin == null)
            return 1006;

        // 摘要
        byte[] srcadminIDbs = algBuild.buildDigest(1).hash(oldAdmin.getBytes());
        // The old value is hashed with digest 1 and compared to slot 2, the same form initDevice
        // wrote from adminID.
        boolean verify = userManager.verify(srcadminIDbs, 2);

        if (verify) {
            byte[] aimadminIDbs = algBuild.buildDigest(1).hash(admin.getBytes());
            // Only the hash of the new value is stored.
            userManager.save(aimadminIDbs, 2);
            return 0;
        } else
            return -1;
    }

    /**
     * 管理员解锁设备并重置用户口令
     */
    @Override
    public int unLockDevice(String adminPin, String newPin) {
        if (this.context == null)
            return 1010;
        // 如果管理员口令为空
        if (adminPin == null)
            return 1006;
        // Uses the same admin check as modifyAdminPin, a digest-1 hash compared to slot 2, and
        // fails with 1007.
        byte[] adminbs = algBuild.buildDigest(1).hash(adminPin.getBytes());
        if (!userManager.verify(adminbs, 2)) {
            return 1007;
        }
        // Unlocking clears the failed-login count and replaces the slot-1 verifier with one for
        // newPin; the session state is left as it was.
        keyPinManager.reset();
        //保存用户口令
        byte[] pin_es = priEncrypt(newPin, INITDATA.getBytes());
        userManager.save(pin_es, 1);

        return 1;
    }

    /**
     * 导入 p12 文件
     */
    @Override
    public int importP12(String container, int keyuse, byte[] p12,
                         byte[] password) throws WSecurityEngineException {
        throw new WSecurityEngineException(1999, "importP12 no impl");
    }

    /**
     * 删除容器
     */
    @Override
    public int deleteContainer(String container) {
        if (this.context == null)
            return 1010;
        // Returns 1 whether or not a container with that name existed.
        certManager.removeByName(container);
        return 1;
    }

    /**
     * 用户登录鉴权
     */
    @Override
    public int login(String userPin) {
        if (this.context == null)
            return 1010;
        // A missing slot-1 verifier means the device was never initialised and gives 1008, the
        // same code returned when the lock counter cannot be read.
        if (userManager.readText(1) == null)
            return 1008;

        boolean exhausted;
        try {
            exhausted = keyPinManager.isExhausted();
        } catch (Exception e) {
            return 1008;
        }
        if (exhausted)
            return 1009;

        byte[] userPinVerify = userManager.load(1);
        // The native check gets the derived device ID, the encoded candidate PIN and the stored
        // verifier; any positive result counts as a match.
        int successFag = sec.login(getDeviceID(), getEncodePin(userPin), userPinVerify, userPinVerify.length);
        if (successFag > 0) {
            // On success the failure counter goes back to 0 and the plain PIN is cached for later
            // key operations.
            keyPinManager.store((byte) 0);
            this.isLogin = true;
            this.pin = userPin;

            return 0;
        }

        this.isLogin = false;
        // The remaining tries are 10 minus the value increment returns. If it returns 3, the
        // caller gets 7; at 10 or more the result is 1009, the same code as an already exhausted
        // counter.
        int retCount = (9 - keyPinManager.increment()) + 1;

        if (retCount <= 0)
            return 1009;
        else
            return retCount;
    }

    /**
     * 读取和写入文件不需要登录，删除文件需要登录。
     */

    /**
     * 读取文件
     */
    @Override
    public byte[] readFile(String fileName)  {
        // Reading, writing and listing make no context or login check, yet depend on setEnv having
        // created dataManager.
        return dataManager.load(fileName);
    }

    /**
     * 写入文件
     */
    @Override
    public int writeFile(String fileName, byte[] data) {
        return dataManager.save(fileName, data);
    }

    @Override
    public int deleteFile(String fileName) {
        // Deletion is the only file operation that needs a session; it returns -1 when logged out.
        if (!isLogin) return -1;

        return dataManager.remove(fileName);
    }

    @Override
    public Vector<String> getFileList() {
        return dataManager.keys();
    }

    @Override
    public byte[] pubKeyEncryption(String userPin, int keyuse, byte[] data)
            throws WSecurityEngineException {
        throw new WSecurityEngineException(1999, "pubKeyEncryption no impl");
    }


    /*********************
     * 以下方法为敏感操作所调用
     ***************************/

    /**
     * 私钥加密。由jni来控制私钥的过程加密
     */
    private byte[] priEncrypt(String pin, byte[] dt) {
        // Encrypts natively under the derived device ID and encoded PIN. initDevice, modifyUserPin
        // and unLockDevice apply it to INITDATA to build the slot-1 verifier, and generateKeyPair
        // applies it to a new private key.
        return sec.priEncrypt(getDeviceID(), getEncodePin(pin), dt, dt.length);
    }

    private String getDeviceID() {
        // INITDATA, the serial and a fixed suffix are turned into a key by
        // CryptoUtil.generateSM3Key and then Base64-encoded, so the result changes if the serial
        // changes.
        String uuid = INITDATA + deviceID;

        byte[] b = CryptoUtil.generateSM3Key((uuid + "LYDHXW").toCharArray());
        return Base64.encode(b);
    }

    private String getEncodePin(String pin) {
        // The PIN is combined with the serial, so the same PIN gives a different encoded value on
        // each device.
        byte[] b = CryptoUtil.generateSM3Key((pin + deviceID).toCharArray());
        return Base64.encode(b);
    }

    public byte[] encryptPin(String pin, String uuid) {

        // A public pass-through to native code; the PIN and identifier lengths are passed as
        // string lengths.
        return sec.encryptPin(pin, pin.length(), uuid, uuid.length());
    }

    public byte[] decryptPin(String pin, byte[] dt) {
        return sec.decryptPin(pin, pin.length(), dt, dt.length);
    }

}
