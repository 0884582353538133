/*
 * Runs a software-only security device on Android. Key containers, PIN digests, a failed-login
 * counter and named data blobs live in stores bound to a Context, and crypto work goes through
 * algorithm and signer builders. setEnv must run first to create the builders and stores. Most
 * methods then check the Context or the login flag and return a numeric status instead of working
 * without them. A successful login keeps the plain user PIN in memory, and each private key is
 * stored encrypted under a key derived from the device serial and that PIN, so every key-using
 * call unwraps it again with priDecrypt.
 */
package cn.org.bjca.wsecx.soft;

import android.content.Context;
import android.os.Build;

import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class SoftWirelessImpl implements BJCAWirelessInterface {

    /**
     * Value reported by getDeviceInfo for type 6.
     */
    private static final String PIDVID = "0000_0000";

    private Context context;

    /**
     * Captured from Build.SERIAL in setEnv and mixed into the private-key wrapping key by
     * getEncodePin, so a different value makes already stored private keys decrypt under a
     * different key.
     */
    private String deviceID;

    /**
     * Set true only by a successful login; logout, finalizeEnv, initDevice and a failed login set
     * it false. It gates key generation, P12 and certificate import, private-key decryption,
     * signing and file deletion.
     */
    private boolean isLogin = false;

    /**
     * Plain user PIN kept after login and used as the password for wrapping and unwrapping private
     * keys; logout sets it to the empty string.
     */
    private String pin;

    private IWSexAlgBuilder algBuild = null;

    private IWSexSignBuilder signBuild = null;

    private CertStore2 certManager = null;

    private LoginInfoStore userManager = null;

    private LockCounter keyPinManager = null;

    private DataStore dataManager = null;

    /**
     * Builds fresh builders and the four stores on each call, so calling it again replaces any
     * previous ones. It returns 1 on every path.
     */
    @Override
    public int setEnv(Context context) throws WSecurityEngineException {

        this.context = context;

        this.deviceID = Build.SERIAL;

        algBuild = new WSexAlgBuilder();

        signBuild = new WSexSignBuilder();

        // 初始化数据管理器
        certManager = new CertStoreImpl(this.context);
        userManager = new ContextLoginInfoStore(this.context);
        keyPinManager = new LockCounterImpl(context);
        dataManager = new ContextDataStore(context);


        return 1;
    }
    /**
     * Clears the login flag and the Context, so Context-checked methods afterwards report the
     * uninitialised code; the builders and stores keep their references.
     */
    @Override
    public boolean finalizeEnv(){

        isLogin = false;
        context = null;

        return true;
    }

    /**
     * Returns 1001 unless logged in. Builds the algorithm for keyType and reads the pair from the
     * returned table under "PUBLICKEY" and "PRIVATEKEY". It wraps the private key with the session
     * PIN, serialises a CertKey and saves it under the container name. It returns 1 or -1 from the
     * save result, and an IOException becomes code 1017.
     */
    @Override
    public int generateKeyPair(String containerName, int keyType) throws WSecurityEngineException {


        if (!isLogin) {
            return 1001;
        }

        try {
            IWSexAsymmAlg iasymm = algBuild.buildAsymm(keyType);

            Hashtable table = iasymm.generateKeyPair();

            CertKey key = new CertKey();
            key.setCertType(keyType);
            // Key use 2 is the same value modifyUserPin passes to getRecord when it re-wraps
            // container keys.
            key.setKeyUse(2);

            byte[] pub = (byte[]) table.get("PUBLICKEY");
            byte[] pri = (byte[]) table.get("PRIVATEKEY");

            // The private key only reaches storage in wrapped form; priEncrypt goes through
            // symEncrypt, so a null Context fails here too.
            byte[] encrypt = priEncrypt(pin, pri);

            key.setPriKey(encrypt);
            key.setPubKey(pub);

            byte[] bs = CertKeyBuild.getByteCert(key);
            boolean saveCerts = certManager.saveCerts(containerName, bs, null);
            if (saveCerts) {
                return 1;
            }
            return -1;

        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);

        }
    }

    /**
     * Container names are the keys of the store's count map; before setEnv, or without a store,
     * the result is an empty vector rather than null.
     */
    @Override
    public Vector<String> getContainerList() {


        if (context == null) {
            return new Vector<String>();
        }

        if (certManager != null) {
            HashMap<String, Integer> map = certManager.getCertCounts();
            return new Vector<String>(map.keySet());
        }

        return new Vector<String>();
    }
    /**
     * Before setEnv it returns a message string instead of throwing. Type 5 reports the lock
     * counter's current value, and any code outside 1 to 6 gives "no match".
     */
    @Override
    public String getDeviceInfo(int type){

        if (context == null) {
            return "系统未初始化 ";
        }
        String infoString;
        switch (type){
            case 1:
                infoString = "SOFT";
                break;
            case 2:
                infoString = "BJCASOFT_MATCH";
                break;
            case 3:
                infoString = Build.SERIAL;
                break;
            case 4:
                infoString = "10";
                break;
            case 5:
                int read = keyPinManager.read();
                infoString = read+"";
                break;
            case 6:
                infoString = PIDVID;
                break;
            default:
                infoString = "no match";
                break;
        }

        return infoString;
    }

    @Override
    public boolean logout() {
        isLogin = false;
        pin = "";


        return true;
    }

    /**
     * Checks the Context (1010) and non-null key and data (1020), then delegates to the symmetric
     * algorithm chosen by keyAlg. Private-key wrapping reuses this method, so the same checks
     * apply to it.
     */
    @Override
    public byte[] symEncrypt(byte[] key, byte[] plain, int keyAlg, int modeAlg, byte[] paddingAlg) throws WSecurityEngineException {

        if (context == null) {
            throw new WSecurityEngineException(1010, "symEncrypt error");
        }

        if (key == null || plain == null) {
            throw new WSecurityEngineException(1020, "input param is null" + key);

        }

        return algBuild.buildSymm(keyAlg).encrypt(plain, key, keyAlg, modeAlg, paddingAlg);
    }

    /**
     * Same checks as symEncrypt, except that a missing Context reports 1008 instead of 1010.
     */
    @Override
    public byte[] symDecrypt(byte[] key, byte[] plain, int keyAlg, int modeAlg, byte[] paddingAlg) throws WSecurityEngineException {

        if (context == null) {
            throw new WSecurityEngineException(1008, "symDecrypt error");
        }

        if (key == null || plain == null) {
            throw new WSecurityEngineException(1020, "input param is null" + key);

        }

        return algBuild.buildSymm(keyAlg).decrypt(plain, key, keyAlg, modeAlg, paddingAlg);
    }

    /**
     * Has no Context or login check; it depends only on algBuild, which setEnv creates.
     */
    @Override
    public byte[] genRandom(int algType) throws WSecurityEngineException {

        return algBuild.genRandomNum(algType);

    }
    /**
     * The container-based variant is not supported and throws 1999 on every call.
     */
    @Override
    public byte[] pubKeyEncryption(String container, int modeAlg, byte[] plain) throws WSecurityEngineException {

        throw new WSecurityEngineException(
                1999,
                "pubKeyEncryption no impl");
    }

    /**
     * Picks the algorithm from the key bytes themselves and needs no login.
     */
    @Override
    public byte[] pubKeyEncryption(byte[] key, byte[] plain) throws WSecurityEngineException {

        return algBuild.buildAsymm(key).encrypt(plain, key);
    }

    /**
     * Requires login (1001) and modeAlg 1 or 2 (1003); modeAlg is used as the key type to find the
     * record, and a missing record gives 1005. It unwraps the stored private key with the session
     * PIN and decrypts with the algorithm named by the stored cert type.
     */
    @Override
    public byte[] priKeyDecryption(String container, int modeAlg, byte[] secrect) throws WSecurityEngineException {

        if (!isLogin) {
            throw new WSecurityEngineException(1001, "priKeyDecryption login error");
        }

        if (modeAlg != 2 && modeAlg != 1) {
            throw new WSecurityEngineException(1003, "no keyuse match type");

        }
        try {

            Record rc = certManager.getRecord(container, modeAlg);
            if (rc == null) {
                throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + container + "=keyType=" + modeAlg);
            }
            byte[] content = rc.getRecord();

            CertKey certKey = CertKeyBuild.getCert(content);
            int certType = certKey.getCertType();
            byte[] priKey = certKey.getPriKey();

            byte[] pri = priDecrypt(pin, priKey);


            return algBuild.buildAsymm(certType).decrypt(secrect, pri);
        } catch (IOException e) {
            throw new WSecurityEngineException(1017, e);
        }


    }

    /**
     * hashAlg is what selects the record through getRecord, while the stored cert type and modeAlg
     * select the signer. The signer receives the stored certificate if one exists, otherwise the
     * raw public key. IOException maps to 1027, and engine exceptions pass through unchanged.
     */
    @Override
    public byte[] signData(String container, int hashAlg, int modeAlg, byte[] plain, boolean detached)
            throws WSecurityEngineException {

        if (!isLogin) {
            throw new WSecurityEngineException(1001, "signData login error");
        }

        try {
            Record rc = certManager.getRecord(container, hashAlg);

            if (rc == null) {
                throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + container + "=keyType=" + hashAlg);
            }

            CertKey certKey = CertKeyBuild.getCert(rc.getRecord());

            byte[] priKey = certKey.getPriKey();

            priKey = priDecrypt(pin, priKey);

            int certType = certKey.getCertType();

            return signBuild.buildSign(certType, modeAlg).sign(plain, priKey, certKey.getCert() != null ? certKey.getCert() : certKey.getPubKey(), detached);
        } catch (IOException e) {
            throw new WSecurityEngineException(1027, e);
        } catch (WSecurityEngineException e) {
            throw e;
        }

    }

    /**
     * Takes both the public key and the key algorithm from the certificate. A null public key or
     * any engine exception yields false, so callers cannot tell a bad signature from a bad
     * certificate.
     */
    @Override
    public boolean verifySignedData(byte[] cert, byte[] plain, byte[] signature, int hashAlg, boolean detached) {

        try {
            IWSexAsymmAlg iasymm = algBuild.buildAsymm(cert);
            byte[] pubKeyByCert = iasymm.getPubKeyByCert(cert);
            if (pubKeyByCert == null) {
                return false;
            }

            String keyAlg = iasymm.getKeyAlg(cert);
            return signBuild.buildSign(keyAlg, hashAlg).verify(plain, signature, pubKeyByCert, detached);

        } catch (WSecurityEngineException e) {
            return false;
        }

    }

    /**
     * Requires a Context (1010) and a non-null user PIN of 4 to 16 characters (1006). It then
     * wipes containers, the failure counter, PIN digests and data before storing new digests. Null
     * SO and admin PINs are replaced by fixed defaults, and the device ends logged out, returning
     * 1.
     */
    @Override
    public int initDevice(String soPin, String adminPin, String userPin, int maxcount) {

        if (context == null) {
            return 1010;
        }

        if (userPin == null) {
            return 1006;
        }

        if (userPin.length() < 4 || userPin.length() > 16) {
            return 1006;
        }

        // 以下清除操作，如果操作失败的情况，则不好处理
        certManager.clearAll();
        keyPinManager.reset();
        userManager.clear();
        dataManager.clear();

        if (soPin == null) {
            soPin = "bjcaSuper";
        }

        if (adminPin == null) {
            adminPin = "bjcaAdmin";
        }

        // PINs are kept only as digests from buildDigest(1) under role 3 (SO), 2 (admin) and 1
        // (user); login, modifyAdminPin and unLockDevice build digests the same way, so the digest
        // id must stay identical everywhere.
        byte[] hash = algBuild.buildDigest(1)
                .hash(soPin.getBytes());
        userManager.save(hash, 3);

        hash = algBuild.buildDigest(1).hash(adminPin.getBytes());
        userManager.save(hash, 2);

        hash = algBuild.buildDigest(1)
                .hash(userPin.getBytes());
        userManager.save(hash, 1);

        isLogin = false;

        return 1;

    }

    /**
     * Returns 0 on success, unlike the 1 used elsewhere. Length and null checks give 1006, and a
     * missing Context gives 1010. It verifies the old PIN through login, which also updates the
     * failure counter and the session state.
     */
    @Override
    public int modifyUserPin(String oldPin, String newPin) throws WSecurityEngineException {


        if (context == null) {
            return 1010;
        }

        if (newPin == null) {
            return 1006;
        }

        if (oldPin == null) {
            return 1006;
        }

        if (newPin.length() < 4 || newPin.length() > 16) {
            return 1006;
        }

        // 验证pin
        int login = login(oldPin);
        // Any non-zero login result, whether an error code or a remaining-tries count, is passed
        // back unchanged. On success this.pin now equals oldPin, so priDecrypt below unwraps with
        // the old PIN.
        if (login != 0) {
            return login;
        }

        // 遍历
        Map<String, Integer> certs = certManager.getCertCounts();
        if (certs == null) {
            return -1;
        }
        boolean b = true;
        // Maps each container already re-wrapped to its original wrapped key, so restorePriKeys
        // can put the old keys back if a later container fails.
        Map<String, byte[]> saved = new HashMap<String, byte[]>();
        for (String key : certs.keySet()) {

            try {
                // Only the key-use 2 record of each container is re-wrapped.
                Record record = certManager.getRecord(key, 2);
                if (record == null) {
                    throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + key);
                }

                byte[] content = record.getRecord();
                byte[] priKey = CertKeyBuild.getCert(content).getPriKey();

                byte[] oldKey = priDecrypt(pin, priKey);
                byte[] newKey = priEncrypt(newPin, oldKey);

                b = certManager.setPriKey(key, 2, newKey);
                if (b) {
                    saved.put(key, priKey);
                }

            } catch (IOException e) {
                restorePriKeys(saved);
                throw new WSecurityEngineException(1005, e.getMessage());
            }

            // 一个保存失败，则停止
            if (!b) {
                // Stops at the first failed setPriKey, restores every container changed so far to
                // its old wrapped key, and falls through to return -1.
                restorePriKeys(saved);
                break;
            }
        }


        // The new user PIN digest and the in-memory PIN change only after every container has been
        // re-wrapped, so keys and PIN stay in step.
        if (b) {
            byte[] hash = algBuild.buildDigest(1).hash(
                    newPin.getBytes());
            userManager.save(hash, 1);

            this.pin = newPin;
            return 0;
        }


        return -1;
    }

    /**
     * Writes each original wrapped key back under key use 2. A failing write prints its trace and
     * the loop continues with the remaining entries.
     */
    private void restorePriKeys(Map<String, byte[]> saved) {
        for (Map.Entry<String, byte[]> entry : saved.entrySet()) {
            try {
                certManager.setPriKey(entry.getKey(), 2, entry.getValue());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1006 if either PIN is null, -1 if the old admin digest does not match role 2, and 0
     * after saving the new digest. No failure counter is touched.
     */
    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {

        if (context == null) {
            return 1010;
        }

        // 验证pin

        if (oldAdminPin != null && newAdminPin != null) {
            byte[] hash = algBuild.buildDigest(1).hash(
                    oldAdminPin.getBytes());

            boolean verify = userManager.verify(hash, 2);

            if (verify) {
                hash = algBuild.buildDigest(1).hash(
                        newAdminPin.getBytes());
                userManager.save(hash, 2);

                return 0;
            }

            return -1;
        }

        return 1006;

    }

    /**
     * A wrong or null admin PIN gives 1007 or 1006. On a match it clears the failure count and
     * stores the new user PIN digest under role 1, returning 1. Wrapped private keys are not
     * touched here.
     */
    @Override
    public int unLockDevice(String adminPin, String newPin) {

        if (context == null) {
            return 1010;
        }

        if (adminPin == null) {
            return 1006;
        }

        byte[] adminHash = algBuild.buildDigest(1).hash(adminPin.getBytes());

        if (!userManager.verify(adminHash, 2)) {
            return 1007;
        }

        // admin匹配
        // 删除错误次数
        keyPinManager.reset();

        byte[] hash = algBuild.buildDigest(1).hash(
                newPin.getBytes());
        userManager.save(hash, 1);

        return 1;
    }

    /**
     * Returns 1001 unless logged in. The parsed P12 private key is re-wrapped with the session PIN
     * before saveKey. A save IOException falls through to the 1017 exception after the try.
     */
    @Override
    public int importP12(String container, int keyType, byte[] p12, byte[] p12Pwd) throws WSecurityEngineException {


        if (!isLogin) {
            return 1001;
        }

        IWSexAsymmAlg iasymm = algBuild.buildAsymm(keyType);

        CertKey certKey = iasymm.parseP12(container, 1, p12, keyType, p12Pwd);
        certKey.setPriKey(priEncrypt(pin, certKey.getPriKey()));
        try {
            certManager.saveKey(container, certKey);

            return 1;
        } catch (IOException e) {
            e.printStackTrace();

        }

        throw new WSecurityEngineException(1017, "importP12 error");
    }

    // 未实现KEYPAIR导入，直接返回成功
    @Override
    public int importEncryptionKeyPair(String containerName, byte[] encryptedPrivKey, byte[] encryptedSignPrivKey, byte[] encCertificate, int keyAlg){


        return 1;
    }

    /**
     * Returns 1 whenever a Context exists, because the result of removeByName is not read.
     */
    @Override
    public int deleteContainer(String container) {

        if (context == null) {
            return 1010;
        }

        certManager.removeByName(container);

        return 1;
    }

    /**
     * Returns 0 on success, 1010 without a Context, and 1008 when no user PIN digest exists or the
     * counter cannot be read. It returns 1009 when the counter is exhausted, and otherwise the
     * number of tries left after a wrong PIN.
     */
    @Override
    public int login(String password) {

        if (context == null) {
            return 1010;
        }

        String loadDataByKey = userManager.readText(1);

        if (loadDataByKey == null) {
            return 1008;
        }

        boolean isex = true;
        try {
            isex = keyPinManager.isExhausted();
        } catch (Exception e1) {

            return 1008;
        }

        if (isex) {
            return 1009;
        }

        // The digest is compared against role 1; password must be non-null here, since getBytes is
        // called on it.
        byte[] hash = algBuild.buildDigest(1).hash(password.getBytes());

        boolean verify = userManager.verify(hash, 1);

        if (verify) {
            // 此处先储存，再修改标记

            keyPinManager.store((byte) 0);

            isLogin = true;
            pin = password;

            return 0;
        } else {
            isLogin = false;
        }

        // Reached only on a wrong PIN; the incremented count drives the remaining-tries result.
        int increment = keyPinManager.increment();

        // 默认是9次
        int point = 9;

        // 剩余次数
        int ret = point - increment;
        if (ret <= 0) {
            return 1009;
        }

        return ret;

    }

    /**
     * Reads and writes go straight to the data store with no Context or login check, unlike
     * deleteFile.
     */
    @Override
    public byte[] readFile(String filename) {

        return dataManager.load(filename);
    }

    @Override
    public int writeFile(String filename, byte[] value) {

        return dataManager.save(filename, value);
    }

    @Override
    public int deleteFile(String filename) {

        // Deletion alone among the file operations needs a login and returns -1 without one.
        if (!isLogin) {
            return -1;
        }

        return dataManager.remove(filename);
    }

    @Override
    public Vector<String> getFileList() {


        return dataManager.keys();
    }

    /**
     * Requires a Context (1008) and key type 1 or 2 (1003). It returns null when no record exists,
     * and otherwise the stored certificate field. Any exception while reading or parsing is
     * wrapped as 1017.
     */
    @Override
    public byte[] exportCertificate(String container, int keyType) throws WSecurityEngineException {

        if (context == null) {
            throw new WSecurityEngineException(1008, "exportCertificate error");
        }

        if (keyType != 2 && keyType != 1) {
            throw new WSecurityEngineException(1003, "no keyuse match type");
        }

        try {
            Record rc = certManager.getRecord(container, keyType);

            if (rc != null) {
                byte[] record = rc.getRecord();
                CertKey cert = CertKeyBuild.getCert(record);
                return cert.getCert();
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);

        }

        return null;
    }

    /**
     * Cert types 1 and 3 are treated as RSA: the stored public key is parsed into modulus and
     * exponent and re-encoded as an ASN.1 RSAPublicKey structure. Type 2 is returned as stored.
     * The catch-all below also wraps the 1017 and 1002 exceptions thrown inside the try, so
     * callers receive 1017 with the original as its cause.
     */
    @Override
    public byte[] exportPubKey(String container, int keyType) throws WSecurityEngineException {

        if (context == null) {
            throw new WSecurityEngineException(1008, "exportPubKey context error");
        }

        if (keyType != 2 && keyType != 1) {
            throw new WSecurityEngineException(1003, "exportPubKey keyType error");
        }

        try {
            Record rc = certManager.getRecord(container, keyType);
            if (rc == null) {
                throw new WSecurityEngineException(1017, "exportPubKey is null");
            }

            byte[] record = rc.getRecord();

            CertKey cert = CertKeyBuild.getCert(record);
            int alg = cert.getCertType();
            byte[] pubKey = cert.getPubKey();
            // 是rsa的，转换成公钥结构
            if (alg == 1 || alg == 3) {



                RSAKeyParameters rsa = KeyParamConvert.getRSAKeyParameters(new ByteArrayInputStream(pubKey));

                RSAPublicKeyStructure rsapub = new RSAPublicKeyStructure(rsa.getModulus(), rsa.getExponent());
                return rsapub.getEncoded();
            } else if (alg == 2) {

                return pubKey;
            }

            throw new WSecurityEngineException(1002,
                    "没有匹配的非对称算法==" + alg);

        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);

        }

    }

    /**
     * Returns 1001 without login, 1003 for a key type other than 1 or 2, and 1004 when the builder
     * rejects the certificate. A failed or throwing store write gives 1005, and success gives 1.
     */
    @Override
    public int importCertificate(String container, int keyType, byte[] cert) {

        if (!isLogin) {
            return 1001;
        }

        if (keyType != 2 && keyType != 1) {
            return 1003;
        }

        boolean b = algBuild.isCertSupported(cert);
        if (!b) {
            return 1004;
        }


        try {

            b = certManager.setCert(container, keyType, cert);
            if (!b) {
                return 1005;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1005;
        }

        return 1;
    }


    /**
     * 使用由设备序列号和口令派生的密钥加密私钥
     *
     * @param encPwd 口令
     * @param key    需要加密的密钥
     * @return 加密后的密钥
     */
    private byte[] priEncrypt(String encPwd, byte[] key) {

        byte[] pwd = getEncodePin(encPwd);

        // Uses symmetric algorithm id 2, mode 1 and the default IV for that pair; priDecrypt must
        // use the very same ids and IV or stored keys cannot be unwrapped.
        return symEncrypt(pwd,key,2,
                1,
                CryptoUtil.getDefaultIV(
                        2,
                        1));
    }
    /**
     * 使用由设备序列号和口令派生的密钥解密私钥
     *
     * @param encPwd 口令
     * @param key    需要解密的密钥
     * @return 解密后的密钥
     */
    private byte[] priDecrypt(String encPwd, byte[] key) {

        byte[] pwd = getEncodePin(encPwd);

        // Mirrors priEncrypt exactly; a PIN different from the one used for wrapping produces a
        // different key, so the result will not be the original private key.
        return symDecrypt(pwd,key,2,
                1,
                CryptoUtil.getDefaultIV(
                        2,
                        1));
    }

    /**
     * Derives key material from the string "serial#PIN" via CryptoUtil.generateSM3Key. For
     * example, serial "ABC" and PIN "1234" give "ABC#1234", so the same PIN on a device with
     * another serial yields another key.
     */
    private byte[] getEncodePin(String encPwd) {
        StringBuilder builder = new StringBuilder();

        builder.append(deviceID);
        builder.append("#").append(encPwd);

        return CryptoUtil.generateSM3Key(builder
                        .toString().toCharArray());
    }
}
