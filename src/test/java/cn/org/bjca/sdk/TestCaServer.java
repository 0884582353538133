package cn.org.bjca.sdk;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.sdk.core.inner.codec.TokenCodec;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.x509.X509V3CertificateGenerator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Both CA servers for the flow tests (doctor server and co-signing server), holding the server half of an RSA key
 * split as in ASymUtil. Points the SDK's settings (EnvCheck) at itself.
 */
public class TestCaServer {
    public static final String USER_ID = "0123456789abcdef0123456789abcdef";
    public static final String MSSP_ID = "MSSP_0000000009";
    private static final String TOKEN = "token-9";
    private static final String POLICY = "{\"certPolicys\":[{\"id\":\"p1\",\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\","
            + "\"usePINPolicy\":\"USE_PIN\",\"certGenType\":\"COORDINATION\"}]}";

    private final HttpServer server;
    private RSAPrivateCrtKey key;
    private PublicKey publicKey;
    private BigInteger dataExponent;
    public byte[] document;
    public String submitted;

    public TestCaServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Field field = Class.forName("cn.org.bjca.sdk.core.values.EnvCheck").getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        settings.setProperty("doctorUrl", base + "/doctor/");
        settings.setProperty("signetUrl", base + "/MSSPServer/");
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    private String reply(String path, JsonObject in) throws Exception {
        switch (path) {
            case "/doctor/activeCode":
                return "{\"status\":\"0\",\"data\":{\"userId\":\"" + USER_ID + "\",\"msspAppId\":\"app-1\","
                        + "\"authCode\":\"AUTH-1\",\"hasCert\":false}}";
            case "/MSSPServer/m2/precheck":
                return "{\"errCode\":\"0\",\"result\":\"AUTHCODE_RIGHT\"}";
            case "/MSSPServer/m2/regwithauthcode":
                JsonObject reg = new JsonObject();
                reg.addProperty("errCode", "AUTH-1".equals(in.get("authCode").getAsString()) ? "0" : "0x80001009");
                reg.addProperty("msspID", MSSP_ID);
                reg.addProperty("mobile", "13800138000");
                reg.addProperty("name", "张医生");
                reg.addProperty("accessToken", TOKEN);
                reg.addProperty("appPolicy", POLICY);
                return reg.toString();
            case "/MSSPServer/m2/useractive":
                return userActive(in);
            case "/MSSPServer/m2/reqcert":
                return reqCert(in);
            case "/doctor/bindCert":
                return "{\"status\":\"0\",\"data\":{\"stampPic\":\"\"}}";
            case "/doctor/pinSignId":
                return "{\"status\":\"0\",\"data\":{\"bussinessId\":\"g2\"}}";
            case "/doctor/signDataList":
                return "{\"status\":\"0\",\"data\":{\"businessGroupId\":\"g1\",\"submitSignResultType\":\"list\"}}";
            case "/MSSPServer/m2/getuserkeystate":
                return "{\"errCode\":\"0\",\"state\":\"NORMAL\",\"lockTime\":0}";
            case "/MSSPServer/m2/signinit":
                return "{\"errCode\":\"0\",\"algoPolicy\":\"SHA256withRSA\",\"signType\":\"SIGN\",\"dataType\":\"CLEAR_DATA\","
                        + "\"signDataGroupId\":\"g1\",\"signDataInfos\":[{\"businessId\":\"rx1\",\"data\":\""
                        + Base64.getEncoder().encodeToString(document) + "\"}]}";
            case "/MSSPServer/m2/signdatafinish":
                JsonObject info = in.getAsJsonArray("signDataInfos").get(0).getAsJsonObject();
                byte[] clientHalf = Base64.getDecoder().decode(info.get("signature").getAsString());
                byte[] serverHalf = half(document, "SHA256withRSA", dataExponent);
                info.addProperty("signature", Base64.getEncoder().encodeToString(
                        ASymUtil.combileRSASign(clientHalf, serverHalf, publicKey.getEncoded())));
                JsonArray infos = new JsonArray();
                infos.add(info);
                JsonObject out = new JsonObject();
                out.addProperty("errCode", "0");
                out.addProperty("signDataGroupId", "g1");
                out.add("signDataInfos", infos);
                return out.toString();
            case "/doctor/submitSignList":
                submitted = in.toString();
                return "{\"status\":\"0\",\"data\":{}}";
            default:
                return "{}";
        }
    }

    /** key pair; exponent share for data = d - share(client key material), for the P10 = d - share(PIN) */
    private String userActive(JsonObject in) throws Exception {
        byte[] aes = new byte[16];
        System.arraycopy(sha256("MSSP-PIN-KEY".getBytes("UTF-8")), 0, aes, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aes, "AES"));
        byte[] pin = cipher.doFinal(Base64.getDecoder().decode(in.get("encPin4Back").getAsString()));
        String param = new String(Base64.getDecoder().decode(in.getAsJsonObject("certParams").get("p1").getAsString()), "UTF-8");
        byte[] material = SymKeyUtil.encryptByOTP(TOKEN.getBytes(), Base64.getDecoder().decode(
                new JsonParser().parse(param).getAsJsonObject().get("encPin").getAsString()));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        key = (RSAPrivateCrtKey) keyPair.getPrivate();
        publicKey = keyPair.getPublic();
        dataExponent = share(material);
        byte[] tbs = new CertificationRequestInfo(new X509Name("CN=doctor"), new SubjectPublicKeyInfo(
                (ASN1Sequence) ASN1Object.fromByteArray(publicKey.getEncoded())), null).getEncoded("DER");
        Map<String, String> p10Param = new HashMap<>();
        p10Param.put("rsaSignAlg", "SHA1withRSA");
        p10Param.put("rsaTBSCertReq", Base64.getEncoder().encodeToString(tbs));
        p10Param.put("rsaServerSign", Base64.getEncoder().encodeToString(half(tbs, "SHA1withRSA", share(pin))));
        p10Param.put("rsaPubKey", Base64.getEncoder().encodeToString(publicKey.getEncoded()));
        Map<String, String> result = new HashMap<>();
        result.put("p1", new Gson().toJson(p10Param));
        JsonObject out = new JsonObject();
        out.addProperty("errCode", "0");
        out.add("userActiveResult", new Gson().toJsonTree(result));
        return out.toString();
    }

    /** checks the PKCS#10 signature and issues the certificate (openId in extension 2.16.840.1.113732.2) */
    private String reqCert(JsonObject in) throws Exception {
        ASN1Sequence p10 = (ASN1Sequence) ASN1Object.fromByteArray(
                Base64.getDecoder().decode(in.getAsJsonObject("p10Map").get("p1").getAsString()));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(publicKey);
        verifier.update(p10.getObjectAt(0).getDERObject().getEncoded("DER"));
        if (!verifier.verify(((DERBitString) p10.getObjectAt(2)).getBytes())) {
            return "{\"errCode\":\"0x80001010\",\"errMsg\":\"P10 signature invalid\"}";
        }
        X509V3CertificateGenerator certs = new X509V3CertificateGenerator();
        certs.setSerialNumber(BigInteger.ONE);
        certs.setIssuerDN(new X509Name("CN=CA"));
        certs.setSubjectDN(new X509Name("CN=doctor"));
        certs.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        certs.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        certs.setPublicKey(publicKey);
        certs.setSignatureAlgorithm("SHA256withRSA");
        certs.addExtension(new DERObjectIdentifier("2.16.840.1.113732.2"), false,
                new DERUTF8String(TokenCodec.embedMarkers(USER_ID) + "&&doctor"));
        X509Certificate cert = certs.generate(key);
        return "{\"errCode\":\"0\",\"certs\":{\"p1\":\"" + Base64.getEncoder().encodeToString(cert.getEncoded()) + "\"}}";
    }

    private BigInteger share(byte[] secret) throws Exception {
        BigInteger phi = key.getPrimeP().subtract(BigInteger.ONE).multiply(key.getPrimeQ().subtract(BigInteger.ONE));
        return key.getPrivateExponent().subtract(new BigInteger(1, sha256(secret))).mod(phi);
    }

    /** m^exponent for m = the PKCS#1 block of data under alg (m = full signature ^ e) */
    private byte[] half(byte[] data, String alg, BigInteger exponent) throws Exception {
        Signature full = Signature.getInstance(alg);
        full.initSign(key);
        full.update(data);
        BigInteger n = key.getModulus();
        return new BigInteger(1, full.sign()).modPow(key.getPublicExponent(), n).modPow(exponent, n).toByteArray();
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String reply;
        try {
            String body = read(exchange.getRequestBody());
            JsonObject in = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
            reply = reply(exchange.getRequestURI().getPath(), in);
        } catch (Exception e) {
            reply = "{\"status\":\"500\",\"errCode\":\"500\",\"errMsg\":\"" + e + "\"}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
