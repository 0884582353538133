package cn.org.bjca.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.sdk.core.manage.LocalDataManager;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.database.CoreDataBaseDao;
import cn.org.bjca.signet.component.core.utils.CalculateUtil;
import cn.org.bjca.signet.component.core.utils.DialogUtil;
import cn.org.bjca.signet.component.core.utils.JsonUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * The app signs a prescription: ElectronicSignatureUtil.requestSign -> doctor server (sign job) -> signet component
 * (key state, sign init, PIN on the signet keyboard, client half) -> co-signing server (server half) -> doctor server
 * (submit). Both servers are played here by a small in-test HTTP server holding the other half of the key.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionSignTest {
    private static final String USER_ID = "0123456789abcdef0123456789abcdef";
    private static final String MSSP_ID = "MSSP_0000000003";
    private static final String PIN = "246810";
    private static final byte[] PRESCRIPTION = "处方 rx1：阿莫西林 0.5g".getBytes();

    private HttpServer server;
    private Application app;
    private RSAPrivateCrtKey key;
    private BigInteger serverExponent;
    private X509Certificate cert;
    private String submitted;

    @Before
    public void setUp() throws Exception {
        SdkStatics.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Field field = Class.forName("cn.org.bjca.sdk.core.values.EnvCheck").getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(null);
        settings.setProperty("doctorUrl", base + "/doctor/");
        settings.setProperty("signetUrl", base + "/MSSPServer/");
        server.createContext("/", this::answer);
        server.start();
        enrol();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** what registration leaves behind: the client's key material, the server's exponent share, the certificate */
    private void enrol() throws Exception {
        String token = "token-1";
        LocalDataManager.init(app);
        LocalDataManager.save("userId", USER_ID);
        LocalDataManager.save("msspId", MSSP_ID);
        CoreDataBaseDao dao = CoreDataBaseDao.getDaoInstance(app);
        dao.insertMsspID(MSSP_ID);
        dao.updateInfo(MSSP_ID, "_TOKEN", token);
        CertPolicy policy = JsonUtil.json2Object("{\"id\":\"p1\",\"algoPolicy\":\"RSA\",\"signType\":\"SIGN\","
                + "\"usePINPolicy\":\"USE_PIN\",\"certGenType\":\"COORDINATION\"}", CertPolicy.class);
        Map<String, String> certParams = new HashMap<>();
        CalculateUtil.genParamsWithPolicy(app, token, PIN, MSSP_ID, certParams, policy);
        String param = new String(StringUtil.base64Decode(certParams.get("p1")), "UTF-8");
        byte[] clientSecret = SymKeyUtil.encryptByOTP(token.getBytes(), StringUtil.base64Decode(
                new JsonParser().parse(param).getAsJsonObject().get("encPin").getAsString()));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        key = (RSAPrivateCrtKey) keyPair.getPrivate();
        BigInteger phi = key.getPrimeP().subtract(BigInteger.ONE).multiply(key.getPrimeQ().subtract(BigInteger.ONE));
        serverExponent = key.getPrivateExponent()
                .subtract(new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(clientSecret))).mod(phi);
        X509V3CertificateGenerator certs = new X509V3CertificateGenerator();
        certs.setSerialNumber(BigInteger.ONE);
        certs.setIssuerDN(new X509Name("CN=CA"));
        certs.setSubjectDN(new X509Name("CN=doctor"));
        certs.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        certs.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        certs.setPublicKey(keyPair.getPublic());
        certs.setSignatureAlgorithm("SHA256withRSA");
        cert = certs.generate(key);
        dao.updateInfo(MSSP_ID, "_RSA_SIGN_CERT", StringUtil.base64Encode(cert.getEncoded()));
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String reply;
        try {
            switch (path) {
                case "/doctor/signDataList":
                    reply = "{\"status\":\"0\",\"data\":{\"businessGroupId\":\"g1\",\"submitSignResultType\":\"list\"}}";
                    break;
                case "/MSSPServer/m2/getuserkeystate":
                    reply = "{\"errCode\":\"0\",\"state\":\"NORMAL\",\"lockTime\":0}";
                    break;
                case "/MSSPServer/m2/signinit":
                    reply = "{\"errCode\":\"0\",\"algoPolicy\":\"SHA256withRSA\",\"signType\":\"SIGN\",\"dataType\":\"CLEAR_DATA\","
                            + "\"signDataGroupId\":\"g1\",\"signDataInfos\":[{\"businessId\":\"rx1\",\"data\":\""
                            + StringUtil.base64Encode(PRESCRIPTION) + "\"}]}";
                    break;
                case "/MSSPServer/m2/signdatafinish":
                    JsonObject info = new JsonParser().parse(body).getAsJsonObject()
                            .getAsJsonArray("signDataInfos").get(0).getAsJsonObject();
                    byte[] clientHalf = StringUtil.base64Decode(info.get("signature").getAsString());
                    info.addProperty("signature", StringUtil.base64Encode(ASymUtil.combileRSASign(clientHalf,
                            serverHalf(), cert.getPublicKey().getEncoded())));
                    JsonArray infos = new JsonArray();
                    infos.add(info);
                    JsonObject out = new JsonObject();
                    out.addProperty("errCode", "0");
                    out.addProperty("signDataGroupId", "g1");
                    out.add("signDataInfos", infos);
                    reply = out.toString();
                    break;
                case "/doctor/submitSignList":
                    submitted = body;
                    reply = "{\"status\":\"0\",\"data\":{}}";
                    break;
                default:
                    reply = "{\"status\":\"404\",\"errCode\":\"404\"}";
            }
        } catch (Exception e) {
            reply = "{\"status\":\"500\",\"errCode\":\"500\",\"errMsg\":\"" + e + "\"}";
        }
        byte[] bytes = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    /** m^d2 for m = the PKCS#1 block of the prescription (m = full signature ^ e) */
    private byte[] serverHalf() throws Exception {
        Signature full = Signature.getInstance("SHA256withRSA");
        full.initSign(key);
        full.update(PRESCRIPTION);
        BigInteger n = key.getModulus();
        return new BigInteger(1, full.sign()).modPow(key.getPublicExponent(), n).modPow(serverExponent, n).toByteArray();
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

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void prescriptionIsCoSignedWithThePinFromTheKeyboardAndSubmitted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = new boolean[2];
        ElectronicSignatureUtil.requestSign(activity, Collections.singletonList("rx1"),
                new ElectronicSignatureUtil.ActionListener() {
                    @Override
                    public void success() {
                        done[0] = done[1] = true;
                    }

                    @Override
                    public void fail() {
                        done[0] = true;
                    }
                });
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SignetCoreApiActivity.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildActivity(SignetCoreApiActivity.class, started[0]).setup();

        await(() -> DialogUtil.keyBoardWindow != null);
        View keyboard = DialogUtil.keyBoardWindow.getContentView();
        for (char digit : PIN.toCharArray()) {
            for (int id = 536875008; id < 536875018; id++) {
                android.widget.Button key = keyboard.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        await(() -> done[0]);
        assertTrue(done[1]);

        JsonObject signed = new JsonParser().parse(submitted).getAsJsonObject()
                .getAsJsonArray("signedDataList").get(0).getAsJsonObject();
        assertEquals("rx1", signed.get("uniqueId").getAsString());
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update(PRESCRIPTION);
        assertTrue(verifier.verify(StringUtil.base64Decode(signed.get("signP1Data").getAsString())));
    }
}
