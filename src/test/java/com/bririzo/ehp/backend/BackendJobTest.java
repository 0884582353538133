package com.bririzo.ehp.backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.permission.PermissionUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** The jobs run from the launcher against the backend stand-in: started once, stopped after each test class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EHPApplication.class)
public abstract class BackendJobTest {

    protected static EhpBackend backend;

    /** After the application is up (AppConfig reads the settings from its assets); the base permissions granted. */
    @Before
    public void startBackend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.ALL_BASE_REQUEST_PERMISSION);
        if (!XCApplication.isAlreadyInit) {
            XCApplication.lateinit(); // as the launcher's upgrade check does once storage is permitted
        }
        backend = EhpBackend.start();
        // as in a fresh app process: statics outlive a test in the same process
        ChatDetailActivity.recoder_which_patient_id = "0";
        ReflectionHelpers.setStaticField(HomeFragment.class, "refreshBannerInfoFlag", true);
    }

    /** The shipped settings file read again (a test may have switched the sign service); no answer left to arrive in the next test. */
    @After
    public void shippedSettings() {
        ReflectionHelpers.setStaticField(AppConfig.class, "settings", null);
        ((AsyncHttpClient) ReflectionHelpers.getStaticField(XCHttpAsyn.class, "client")).cancelAllRequests(true);
    }

    /** 电子签名服务类型（设置文件的 sign.service：1 CA，2 电子签，3 实名认证），as another settings file would ship it */
    protected static void signService(String type) {
        AppConfig.getSignSetting("sign.service"); // settings loaded
        ((Properties) ReflectionHelpers.getStaticField(AppConfig.class, "settings")).setProperty("sign.service", type);
    }

    @AfterClass
    public static void stopBackend() {
        EhpBackend.stop();
    }

    /** Runs the main looper and its clock (the answers of the backend arrive on it) until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Runs the main looper for a while, for answers that change nothing to wait on. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A doctor registered and logged in as RegisterActivity leaves it (the register job has its own test). */
    protected static Store.Doctor loggedIn(String phone, String name) {
        Store.Doctor d = new Store.Doctor();
        synchronized (backend.store) {
            d.id = backend.store.nextId();
            d.phone = phone;
            d.name = name;
            d.passwordHash = "";
            d.token = "t" + d.id;
            backend.store.doctors.put(d.id, d);
        }
        UtilSP.putUserId(d.id);
        UtilSP.putUserToken(d.token);
        UtilSP.setUserPhone(phone);
        UtilSP.putLogin(true);
        return d;
    }
}
