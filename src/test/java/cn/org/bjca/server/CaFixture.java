package cn.org.bjca.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import cn.org.bjca.sdk.SdkStatics;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.values.EnvCheck;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.utils.DialogUtil;

import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The CA's servers (CaServer) on a free port with the SDK's settings pointed at it, a doctor registered by the
 * hospital, and the steps a user takes: the signet screen that a job opens, the PIN typed on its keyboard.
 */
public class CaFixture {
    public static final String CLIENT_ID = "ehp-doctor-client";
    public static final String PHONE = "13800138000";
    public static final String PIN = "246810";

    public final CaServer server;
    public final String userId;
    public final Application app = RuntimeEnvironment.getApplication();
    public final Activity activity;
    public final List<String> results = new ArrayList<>();

    public CaFixture() throws Exception {
        SdkStatics.reset();
        DialogUtil.keyBoardWindow = null;
        server = new CaServer();
        server.addClient(CLIENT_ID, "APP_EHP_DOCTOR");
        userId = server.addDoctor(CLIENT_ID, PHONE, "张医生", "男", "110101198001010011", "互联网医院");
        EnvCheck.load(app);
        server.start(URI.create(EnvCheck.getSignetUrl()).getPort()); // where bjca.properties points the SDK
        shadowOf(app).grantPermissions(PermissionChecker.permissions);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public ElectronicSignatureUtil.ActionListener listener() {
        return new ElectronicSignatureUtil.ActionListener() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void fail() {
                results.add("fail");
            }
        };
    }

    /** runs the main looper (and its clock) until the condition holds */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** lets the answers already on their way arrive */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** the signet screen that the SDK started, created */
    public SignetCoreApiActivity signetScreen() throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent() != null && started[0].getComponent().getClassName().equals(SignetCoreApiActivity.class.getName()));
        return Robolectric.buildActivity(SignetCoreApiActivity.class, started[0]).setup().get();
    }

    /** types the PIN on the signet keyboard once it shows */
    public static void typePin(String pin) throws Exception {
        await(() -> DialogUtil.keyBoardWindow != null && DialogUtil.keyBoardWindow.isShowing());
        View board = DialogUtil.keyBoardWindow.getContentView();
        for (char c : pin.toCharArray()) {
            for (int i = 0; i < 10; i++) {
                Button b = board.findViewById(536875008 + i);
                if (b.getText().toString().equals(String.valueOf(c))) {
                    b.performClick();
                    break;
                }
            }
        }
    }

    /** certificate download with the PIN, through the app's door to the SDK */
    public void downloadCert() throws Exception {
        int before = results.size();
        ElectronicSignatureUtil.requesCertDown(activity, PHONE, listener());
        signetScreen();
        typePin(PIN);
        await(() -> results.size() > before);
    }

    /** a document handed to the CA and signed with the PIN through the app's door; the listener's answer */
    public String sign(String pin, String uniqueId) throws Exception {
        server.addSignData(CLIENT_ID, uniqueId, ("处方 " + uniqueId).getBytes("UTF-8"));
        int before = results.size();
        ElectronicSignatureUtil.requestSign(activity, java.util.Collections.singletonList(uniqueId), listener());
        signetScreen();
        typePin(pin);
        await(() -> results.size() > before);
        return results.get(before);
    }

    public JsonObject json(int index) {
        return JsonParser.parseString(results.get(index)).getAsJsonObject();
    }

    public void close() {
        server.stop();
    }
}
