package cn.org.bjca.server;

import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.PKCS10CertificationRequest;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the CA's co-signing server (MSSPServer, path m2/...), part of CaServer. It holds each doctor's RSA key
 * only as the server share d2 = (d - d1) mod phi(n), d1 = SHA-256(client secret) (the secret comes one-time-pad
 * encrypted under the access token, see the client half cn.org.bjca.mssp.clientalg.util.ASymUtil). The PKCS#10 is
 * co-signed with d1 = SHA-256(PIN); the certificate carries the openId extension. A signature whose halves don't
 * combine (wrong PIN) counts as a PIN failure, as does a wrong PIN at checkpin; after MAX_TRIES the key is locked.
 */
class CoSign {
    static final int MAX_TRIES = 5;
    static final long LOCK_SECONDS = 1800;
    private static final String POLICY = "{\"certPolicys\":[{\"id\":\"rsaSign\",\"certGenType\":\"COORDINATION\","
            + "\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\",\"keyLength\":2048,\"usePINPolicy\":\"USE_PIN\"}]}";
    private static final byte[] SHA1_INFO = hexBytes("3021300906052b0e03021a05000414");
    private static final byte[] SHA256_INFO = hexBytes("3031300d060960864801650304020105000420");

    private final CaServer server;
    private final Map<String, Account> accounts = new HashMap<>();   // msspId -> account

    static class Account {
        String msspId, userId, accessToken, cert;
        X509Certificate x509;
        final List<JsonObject> devices = new ArrayList<>();
        BigInteger n, e, d2;
        byte[] pinHash;
        PublicKey pending;
        int failures;
        long lockedUntil;
    }

    CoSign(CaServer server) {
        this.server = server;
    }

    Account accountOf(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    JsonObject handle(String api, JsonObject in) throws Exception {
        JsonObject out = ok();
        if (api.equals("m2/precheck")) {
            String appId = CaServer.str(in, "appId");
            for (String userId : server.authCodes.values()) {
                if (appId.equals(server.clients.get(server.doctors.get(userId).clientId))) {
                    out.addProperty("result", "AUTHCODE_RIGHT");
                    return out;
                }
            }
            out.addProperty("result", "NO_USER");
            return out;
        }
        if (api.equals("m2/regwithauthcode")) {
            String userId = server.authCodes.remove(CaServer.str(in, "authCode"));
            CaServer.Doctor d = userId == null ? null : server.doctors.get(userId);
            if (d == null || !CaServer.str(in, "appId").equals(server.clients.get(d.clientId))) {
                return error("0x81200001", "激活码无效");
            }
            Account a = accountOf(userId);
            if (a == null) {
                a = new Account();
                a.userId = userId;
                a.msspId = "MSSP_" + CaServer.hex(8);
                accounts.put(a.msspId, a);
            }
            a.accessToken = CaServer.hex(16);
            JsonObject device = in.getAsJsonObject("deviceInfo");
            a.devices.removeIf(x -> CaServer.str(x, "imei").equals(CaServer.str(device, "imei")));
            device.addProperty("id", CaServer.hex(8));
            a.devices.add(device);
            out.addProperty("msspID", a.msspId);
            out.addProperty("mobile", d.phone);
            out.addProperty("name", d.name);
            out.addProperty("accessToken", a.accessToken);
            out.addProperty("appPolicy", POLICY);
            return out;
        }
        if (api.equals("m2/userlogin")) {
            Account a = accounts.get(CaServer.str(in, "msspID"));
            String imei = CaServer.str(in.getAsJsonObject("deviceInfo"), "imei");
            if (a == null || a.devices.stream().noneMatch(x -> CaServer.str(x, "imei").equals(imei))) {
                return error("0x81200003", "设备未激活");
            }
            a.accessToken = CaServer.hex(16);
            out.addProperty("accessToken", a.accessToken);
            out.addProperty("signImage", server.doctors.get(a.userId).stampPic);
            return out;
        }
        Account a = null;
        for (Account x : accounts.values()) {
            if (x.accessToken != null && x.accessToken.equals(CaServer.str(in, "accessToken"))) {
                a = x;
            }
        }
        if (a == null) {
            return error("0x81200002", "accessToken 无效");
        }
        long lockLeft = (a.lockedUntil - System.currentTimeMillis()) / 1000;
        switch (api) {
            case "m2/useractive":
                return userActive(a, in, out);
            case "m2/reqcert":
                return reqCert(a, in, out);
            case "m2/getuserkeystate":
                out.addProperty("state", lockLeft > 0 ? "PIN_LOCKED" : "NORMAL");
                out.addProperty("lockTime", Math.max(lockLeft, 0));
                return out;
            case "m2/getdevicelist": {
                JsonArray devices = new JsonArray();
                for (JsonObject d : a.devices) {
                    JsonObject x = d.deepCopy();
                    x.addProperty("imei", CaServer.str(d, "imei") + "SIGNET_SDK");
                    devices.add(x);
                }
                out.add("devices", devices);
                return out;
            }
            default:
                break;
        }
        if (lockLeft > 0) {
            return error("0x81400003", "密钥已冻结");
        }
        switch (api) {
            case "m2/checkpin":
                return Arrays.equals(sha256(decPin(CaServer.str(in, "pin")).getBytes("UTF-8")), a.pinHash)
                        ? passed(a, out) : pinFailed(a);
            case "m2/signinit": {
                CaServer.Job job = server.jobs.get(CaServer.str(in, "signDataGroupId"));
                if (job == null || !job.userId.equals(a.userId) || job.signatures != null || a.d2 == null) {
                    return error("0x81500001", "签名任务不存在");
                }
                out.addProperty("algoPolicy", "SHA256withRSA");
                out.addProperty("signType", "SIGN");
                out.addProperty("dataType", "CLEAR_DATA");
                out.addProperty("signDataGroupId", job.id);
                JsonArray infos = new JsonArray();
                for (int i = 0; i < job.ids.size(); i++) {
                    JsonObject info = new JsonObject();
                    info.addProperty("businessId", job.ids.get(i));
                    info.addProperty("signDataJobID", job.id);
                    info.addProperty("data", Base64.getEncoder().encodeToString(job.data.get(i)));
                    infos.add(info);
                }
                out.add("signDataInfos", infos);
                return out;
            }
            case "m2/signdatafinish": {
                CaServer.Job job = server.jobs.get(CaServer.str(in, "signDataGroupId"));
                if (job == null || !job.userId.equals(a.userId) || job.signatures != null) {
                    return error("0x81500001", "签名任务不存在");
                }
                List<String> signatures = new ArrayList<>();
                JsonArray infos = in.getAsJsonArray("signDataInfos");
                for (JsonElement e : infos) {
                    JsonObject info = e.getAsJsonObject();
                    int i = job.ids.indexOf(CaServer.str(info, "businessId"));
                    if (i < 0) {
                        return error("0x81500001", "签名任务不存在");
                    }
                    BigInteger m = emsa(SHA256_INFO, sha256(job.data.get(i)), a.n);
                    BigInteger s = new BigInteger(1, Base64.getDecoder().decode(CaServer.str(info, "signature")))
                            .multiply(m.modPow(a.d2, a.n)).mod(a.n);
                    if (!s.modPow(a.e, a.n).equals(m)) {
                        return pinFailed(a);
                    }
                    String signature = Base64.getEncoder().encodeToString(bytes(s, a.n));
                    info.addProperty("signature", signature);
                    signatures.add(signature);
                }
                if (signatures.size() != job.ids.size()) {
                    return error("0x81500002", "签名数据不完整");
                }
                job.signatures = signatures;
                out.addProperty("signDataGroupId", job.id);
                out.add("signDataInfos", infos);
                return passed(a, out);
            }
            default:
                return null;
        }
    }

    /** new key per policy: server share from the client's secret, PKCS#10 to be co-signed with the PIN */
    private JsonObject userActive(Account a, JsonObject in, JsonObject out) throws Exception {
        String pin = decPin(CaServer.str(in, "encPin4Back"));
        JsonObject result = new JsonObject();
        for (Entry<String, JsonElement> policy : in.getAsJsonObject("certParams").entrySet()) {
            JsonObject param = JsonParser.parseString(new String(Base64.getDecoder().decode(policy.getValue().getAsString()), "UTF-8")).getAsJsonObject();
            byte[] secret = SymKeyUtil.encryptByOTP(a.accessToken.getBytes(), Base64.getDecoder().decode(CaServer.str(param, "encPin")));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) keyPair.getPrivate();
            BigInteger phi = key.getPrimeP().subtract(BigInteger.ONE).multiply(key.getPrimeQ().subtract(BigInteger.ONE));
            BigInteger d = key.getPrivateExponent();
            a.n = key.getModulus();
            a.e = key.getPublicExponent();
            a.d2 = d.subtract(new BigInteger(1, sha256(secret))).mod(phi);
            a.pinHash = sha256(pin.getBytes("UTF-8"));
            a.pending = keyPair.getPublic();
            a.cert = null;
            byte[] tbs = new CertificationRequestInfo(CaServer.name("CN", server.doctors.get(a.userId).name),
                    SubjectPublicKeyInfo.getInstance(org.bouncycastle.asn1.ASN1Object.fromByteArray(keyPair.getPublic().getEncoded())),
                    new DERSet()).getDEREncoded();
            BigInteger m = emsa(SHA1_INFO, MessageDigest.getInstance("SHA-1").digest(tbs), a.n);
            BigInteger half = m.modPow(d.subtract(new BigInteger(1, sha256(pin.getBytes()))).mod(phi), a.n);
            JsonObject p10 = new JsonObject();
            p10.addProperty("rsaSignAlg", "SHA1withRSA");
            p10.addProperty("rsaTBSCertReq", Base64.getEncoder().encodeToString(tbs));
            p10.addProperty("rsaServerSign", Base64.getEncoder().encodeToString(bytes(half, a.n)));
            p10.addProperty("rsaPubKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            result.addProperty(policy.getKey(), p10.toString());
        }
        out.add("userActiveResult", result);
        return out;
    }

    /** the PKCS#10 must be over the key made at useractive and carry a valid signature */
    private JsonObject reqCert(Account a, JsonObject in, JsonObject out) throws Exception {
        JsonObject certs = new JsonObject();
        for (Entry<String, JsonElement> p : in.getAsJsonObject("p10Map").entrySet()) {
            PKCS10CertificationRequest req = new PKCS10CertificationRequest(Base64.getDecoder().decode(p.getValue().getAsString()));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                    req.getCertificationRequestInfo().getSubjectPublicKeyInfo().getDEREncoded()));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(req.getCertificationRequestInfo().getDEREncoded());
            if (a.pending == null || !key.equals(a.pending) || !verifier.verify(req.getSignature().getBytes())) {
                return error("0x81300001", "证书请求无效");
            }
            a.x509 = server.issueFor(server.doctors.get(a.userId), key);
            a.cert = Base64.getEncoder().encodeToString(a.x509.getEncoded());
            a.pending = null;
            certs.addProperty(p.getKey(), a.cert);
        }
        out.add("certs", certs);
        return out;
    }

    private JsonObject passed(Account a, JsonObject out) {
        a.failures = 0;
        return out;
    }

    private JsonObject pinFailed(Account a) {
        a.failures++;
        if (a.failures >= MAX_TRIES) {
            a.failures = 0;
            a.lockedUntil = System.currentTimeMillis() + LOCK_SECONDS * 1000;
            return error("0x81400003", "PIN 码错误次数过多，密钥已冻结");
        }
        return error("0x81400002", "PIN 码错误，还可以尝试 " + (MAX_TRIES - a.failures) + " 次");
    }

    /** the co-signing server's key for SymKeyUtil.encPin */
    private static String decPin(String encPin) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sha256("MSSP-PIN-KEY".getBytes("UTF-8")), 16), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encPin)), "UTF-8");
    }

    /** EMSA-PKCS1-v1_5 block of a DigestInfo, as a number below n */
    private static BigInteger emsa(byte[] info, byte[] hash, BigInteger n) {
        byte[] em = new byte[(n.bitLength() + 7) / 8];
        em[1] = 1;
        Arrays.fill(em, 2, em.length - info.length - hash.length - 1, (byte) 0xFF);
        System.arraycopy(info, 0, em, em.length - info.length - hash.length, info.length);
        System.arraycopy(hash, 0, em, em.length - hash.length, hash.length);
        return new BigInteger(1, em);
    }

    private static byte[] bytes(BigInteger v, BigInteger n) {
        byte[] raw = v.toByteArray();
        byte[] out = new byte[(n.bitLength() + 7) / 8];
        int len = Math.min(raw.length, out.length);
        System.arraycopy(raw, raw.length - len, out, out.length - len, len);
        return out;
    }

    static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static byte[] hexBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", "0");
        o.addProperty("errMsg", "成功");
        return o;
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }
}
