package cn.org.bjca.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the certificate authority's two servers that the e-signature SDK (cn.org.bjca.sdk / signet) talks to:
 * the app-vendor ("doctor") server under /doctor/ (activeCode, bindCert, userInfo, certInfo, sign lists and their
 * submissions, pinSignId, qrSign, saveStamp; envelope {status, message, data}) and the co-signing server under
 * /MSSPServer/ (m2/precheck ... m2/signdatafinish, see CoSign). JDK HTTP server, plain http, state in memory.
 * The hospital side (which in reality registers its doctors and the documents to sign with the CA) is the Java
 * API: addClient, addDoctor, addSignData, addQrJob, signatureOf.
 */
public class CaServer {
    static final SecureRandom RANDOM = new SecureRandom();
    private static final String EXT_OPEN_ID = "2.16.840.1.113732.2";

    /** days a certificate is valid, and how many days before its end an update is allowed */
    public int certDays = 365;
    public int certUpdateTipDay = 30;

    final Map<String, String> clients = new HashMap<>();            // clientId -> msspAppId
    final Map<String, Doctor> doctors = new HashMap<>();            // userId -> doctor
    final Map<String, String> authCodes = new HashMap<>();          // authCode -> userId
    final Map<String, SignData> signData = new HashMap<>();         // clientId/uniqueId -> document
    final Map<String, Job> jobs = new LinkedHashMap<>();                  // businessGroupId -> sign job
    final CoSign coSign = new CoSign(this);
    private final KeyPair caKey;
    private final X509Name caName = name("CN", "EHP Test CA", "O", "EHP");
    private final X509Certificate caCert;
    private HttpServer http;
    private ExecutorService executor;

    static class Doctor {
        String userId, clientId, phone, name, sex, idTypeDes = "居民身份证", idNumber, unit;
        String deviceId, cert, stampPic = "";
        X509Certificate x509;
    }

    static class SignData {
        String clientId, uniqueId, signature;
        byte[] data;
    }

    static class Job {
        String id, userId, uuid;
        final List<String> ids = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        List<String> signatures;
        boolean submitted;
    }

    public CaServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        caKey = generator.generateKeyPair();
        caCert = issue(caName, caKey.getPublic(), null, 3650);
    }

    // ---- hospital side (Java API) ----

    public synchronized void addClient(String clientId, String msspAppId) {
        clients.put(clientId, msspAppId);
    }

    /** the hospital registers a doctor (real-name data) under its client; returns the doctor's userId */
    public synchronized String addDoctor(String clientId, String phone, String name, String sex, String idNumber, String unit) {
        for (Doctor d : doctors.values()) {
            if (d.clientId.equals(clientId) && d.phone.equals(phone)) {
                return d.userId;
            }
        }
        Doctor d = new Doctor();
        d.userId = hex(16);
        d.clientId = clientId;
        d.phone = phone;
        d.name = name;
        d.sex = sex;
        d.idNumber = idNumber;
        d.unit = unit;
        doctors.put(d.userId, d);
        return d.userId;
    }

    /** the hospital hands over a document to be signed, under its own unique id */
    public synchronized void addSignData(String clientId, String uniqueId, byte[] data) {
        SignData s = new SignData();
        s.clientId = clientId;
        s.uniqueId = uniqueId;
        s.data = data;
        signData.put(clientId + "/" + uniqueId, s);
    }

    /** a QR sign session for a doctor: its job id goes into the QR code's data, the uuid comes back with qrSign */
    public synchronized String addQrJob(String userId, String uuid, byte[] data) {
        Job job = newJob(doctors.get(userId));
        job.uuid = uuid;
        job.ids.add(uuid);
        job.data.add(data);
        return job.id;
    }

    /** Base64 PKCS#1 signature handed back for a document, null while unsigned */
    public synchronized String signatureOf(String clientId, String uniqueId) {
        SignData s = signData.get(clientId + "/" + uniqueId);
        return s == null ? null : s.signature;
    }

    public X509Certificate caCertificate() {
        return caCert;
    }

    // ---- HTTP ----

    public void start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            JsonObject in = type.contains("json") ? JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject()
                    : form(body.length > 0 ? new String(body, "UTF-8") : query);
            JsonObject out;
            synchronized (this) {
                if (path.startsWith("/doctor/")) {
                    out = doctor(path.substring("/doctor/".length()), in);
                } else if (path.startsWith("/MSSPServer/")) {
                    out = coSign.handle(path.substring("/MSSPServer/".length()), in);
                } else {
                    out = null;
                }
            }
            byte[] bytes = out == null ? new byte[0] : out.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(out == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    // ---- doctor server ----

    JsonObject doctor(String api, JsonObject in) throws Exception {
        if (api.equals("activeCode")) {
            String clientId = str(in, "clientId");
            if (!clients.containsKey(clientId)) {
                return status("1003", "clientId 无效", null);
            }
            for (Doctor d : doctors.values()) {
                if (d.clientId.equals(clientId) && d.phone.equals(str(in, "phoneNum"))) {
                    String code = "AC" + hex(15);
                    authCodes.put(code, d.userId);
                    JsonObject data = new JsonObject();
                    data.addProperty("userId", d.userId);
                    data.addProperty("msspAppId", clients.get(clientId));
                    data.addProperty("authCode", code);
                    data.addProperty("hasCert", d.cert != null);
                    return status("0", "成功", data);
                }
            }
            return status("3001", "该手机号未在医院登记", null);
        }
        if (api.equals("submitSignForm") || api.equals("signResult")) {
            Job job = jobs.get(str(in, "businessGroupId"));
            if (job == null || job.signatures == null || (in.has("userId") && !job.userId.equals(str(in, "userId")))) {
                return status("3005", "签名任务不存在或未完成", null);
            }
            for (int i = 0; i < job.ids.size(); i++) {
                SignData s = signData.get(doctors.get(job.userId).clientId + "/" + job.ids.get(i));
                if (s != null) {
                    s.signature = job.signatures.get(i);
                }
            }
            job.submitted = true;
            return status("0", "成功", null);
        }
        if (api.equals("submitSignList")) {
            for (JsonElement e : in.getAsJsonArray("signedDataList")) {
                JsonObject item = e.getAsJsonObject();
                SignData s = signData.get(str(in, "clientId") + "/" + str(item, "uniqueId"));
                Doctor signer = s == null ? null : signerOf(s);
                if (signer == null || !verify(signer.x509, s.data, str(item, "signP1Data"))) {
                    return status("3006", "签名值验证失败", null);
                }
                s.signature = str(item, "signP1Data");
            }
            return status("0", "成功", null);
        }
        Doctor d = doctors.get(str(in, "userId"));
        if (d == null) {
            return status("3002", "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        switch (api) {
            case "bindCert": {
                CoSign.Account account = coSign.accountOf(d.userId);
                if (account == null || account.cert == null || !account.cert.equals(str(in, "cert"))) {
                    return status("3003", "证书与用户不符", null);
                }
                d.cert = account.cert;
                d.x509 = account.x509;
                d.deviceId = str(in, "deviceId");
                data.addProperty("stampPic", d.stampPic);
                return status("0", "成功", data);
            }
            case "saveStamp":
                d.stampPic = str(in, "pic");
                return status("0", "成功", null);
            case "pinSignId": {
                if (d.cert == null) {
                    return status("1001", "证书不存在", null);
                }
                Job job = newJob(d);
                job.ids.add("PIN_" + job.id);
                job.data.add(("免密签名授权 " + d.userId + " " + System.currentTimeMillis()).getBytes("UTF-8"));
                data.addProperty("bussinessId", job.id);
                return status("0", "成功", data);
            }
            default:
                break;
        }
        if (d.cert == null || !openId(d.userId).equals(str(in, "openId")) && !api.equals("qrSign")) {
            return status("1001", "证书不存在", null);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        switch (api) {
            case "userInfo":
                data.addProperty("phoneNum", d.phone);
                data.addProperty("nowDate", day.format(new Date()));
                data.addProperty("endDate", day.format(d.x509.getNotAfter()));
                data.addProperty("certUpdateTipDay", certUpdateTipDay);
                data.addProperty("deviceId", d.deviceId);
                return status("0", "成功", data);
            case "certInfo":
                data.addProperty("name", d.name);
                data.addProperty("sex", d.sex);
                data.addProperty("idTypeDes", d.idTypeDes);
                data.addProperty("unit", d.unit);
                data.addProperty("startTime", day.format(d.x509.getNotBefore()));
                data.addProperty("endTime", day.format(d.x509.getNotAfter()));
                return status("0", "成功", data);
            case "signDataList":
            case "signId": {
                if (!str(in, "deviceId").equals(d.deviceId)) {
                    return status("3004", "证书未绑定在本设备", null);
                }
                Job job = newJob(d);
                for (JsonElement id : in.getAsJsonArray("signDataIdList")) {
                    SignData s = signData.get(d.clientId + "/" + id.getAsString());
                    if (s != null && s.signature == null) {
                        job.ids.add(s.uniqueId);
                        job.data.add(s.data);
                    }
                }
                if (job.ids.isEmpty()) {
                    jobs.remove(job.id);
                    return status("3005", "没有待签数据", null);
                }
                data.addProperty("businessGroupId", job.id);
                data.addProperty("submitSignResultType", "list");
                return status("0", "成功", data);
            }
            case "qrSign": {
                Job job = null;
                for (Job j : jobs.values()) {
                    if (j.userId.equals(d.userId) && str(in, "uuid").equals(j.uuid)) {
                        job = j;
                    }
                }
                if (job == null || !str(in, "userCert").equals(d.cert) || !verify(d.x509, job.data.get(0), str(in, "signData"))) {
                    return status("3006", "签名值验证失败", null);
                }
                job.submitted = true;
                return status("0", "成功", null);
            }
            default:
                return status("404", "接口不存在", null);
        }
    }

    Job newJob(Doctor d) {
        Job job = new Job();
        job.id = hex(16);
        job.userId = d.userId;
        jobs.put(job.id, job);
        return job;
    }

    /** the doctor whose latest sign job holds this document */
    private Doctor signerOf(SignData s) {
        Doctor signer = null;
        for (Job job : jobs.values()) {
            if (job.ids.contains(s.uniqueId) && s.clientId.equals(doctors.get(job.userId).clientId)) {
                signer = doctors.get(job.userId);
            }
        }
        return signer;
    }

    static boolean verify(X509Certificate cert, byte[] data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(cert.getPublicKey());
            verifier.update(data);
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    // ---- certificates ----

    /** an X.509 v3 certificate over the key, signed by this CA (self-signed when openId is null) */
    X509Certificate issue(X509Name subject, java.security.PublicKey key, String openId, int days) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(new BigInteger(64, RANDOM));
        generator.setIssuerDN(caName);
        generator.setSubjectDN(subject);
        long now = System.currentTimeMillis();
        generator.setNotBefore(new Date(now - 60_000L));
        generator.setNotAfter(new Date(now + days * 86_400_000L));
        generator.setPublicKey(key);
        generator.setSignatureAlgorithm("SHA256withRSA");
        if (openId != null) {
            generator.addExtension(new DERObjectIdentifier(EXT_OPEN_ID), false, new DERUTF8String(openId + "&&" + subject));
        }
        byte[] der = generator.generate(caKey.getPrivate()).getEncoded();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    X509Certificate issueFor(Doctor d, java.security.PublicKey key) throws Exception {
        return issue(name("C", "CN", "O", d.unit, "CN", d.name), key, openId(d.userId), certDays);
    }

    static X509Name name(String... pairs) {
        Vector<DERObjectIdentifier> oids = new Vector<>();
        Vector<String> values = new Vector<>();
        for (int i = 0; i < pairs.length; i += 2) {
            oids.add((DERObjectIdentifier) X509Name.DefaultLookUp.get(pairs[i].toLowerCase()));
            values.add(pairs[i + 1]);
        }
        return new X509Name(oids, values);
    }

    /** the doctor's openId: the 32-char userId with the markers y, w, q put in at 8, 13, 18, reversed */
    static String openId(String userId) {
        return new StringBuilder(userId).insert(8, "y").insert(13, "w").insert(18, "q").reverse().toString();
    }

    // ---- helpers ----

    static JsonObject status(String status, String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static JsonObject form(String text) throws Exception {
        JsonObject o = new JsonObject();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    o.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return o;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
