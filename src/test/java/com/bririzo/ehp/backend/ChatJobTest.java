package com.bririzo.ehp.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.adapter.ChatAdapter;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.model.MqttChatAddressModel;
import com.bririzo.ehp.service.MqttService;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.view.ChatBottomLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The doctor's app online: the launcher logged in, the network up (MqttProcess asks for the broker's address and
 * the push token), then the MqttService it starts connected to the backend's broker.
 */
public abstract class ChatJobTest extends BackendJobTest {

    protected ActivityController<MainActivity> main;
    protected ServiceController<MqttService> mqtt;
    /** every MqttService a test started: closed after it, so that no MQTT client outlives the test */
    private final List<ServiceController<MqttService>> services = new ArrayList<>();
    protected Store.Doctor doctor;

    /**
     * A fresh app process: the chat databases' instances are kept in static maps, which outlive Robolectric's data
     * folder of a test (and the backend, restarted for each test class, hands out the same ids again).
     */
    @Before
    public void freshChatDatabases() {
        ReflectionHelpers.setStaticField(ChatListDB.class, "instances", new HashMap<String, ChatListDB>());
        ChatModelDb.map = new HashMap<>();
    }

    protected MainActivity online(String phone, String name) throws Exception {
        return online(loggedIn(phone, name));
    }

    /** A doctor already logged in (on the backend before the app is online) */
    protected MainActivity online(Store.Doctor d) throws Exception {
        doctor = d;
        main = Robolectric.buildActivity(MainActivity.class).setup();
        mqtt = connect();
        return main.get();
    }

    /**
     * The network up: the launcher's MqttProcess asks for the broker's address and the push token, then starts
     * MqttService with the address; returns that service once it is connected (its own broadcast, not an earlier one).
     */
    protected ServiceController<MqttService> connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] start = new Intent[1];
        await("MqttService started with the broker's address", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getSerializableExtra(MqttChatAddressModel.KEY_MQTT_ADDRESS_MODEL) != null) {
                    start[0] = i;
                }
            }
            return start[0] != null;
        });
        long before = connections(app);
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start[0]).create();
        services.add(service);
        service.startCommand(0, 1);
        await("connected", () -> connections(app) > before);
        return service;
    }

    protected static long connections(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MqttService.MQTT_CHAT_SUCCESS_ACTION.equals(i.getAction())).count();
    }

    protected HomeFragment home() {
        Fragment f = main.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        return (HomeFragment) f;
    }

    /**
     * The home list's row of a patient, scrolled into the window (null if not listed): where it stands once the list
     * is still, since a message that arrives meanwhile moves its patient to the top.
     */
    protected View row(String patientId) {
        RecyclerView list = main.get().findViewById(R.id.rv_content);
        int at = position(list, patientId);
        for (int was = -2; at != was; at = position(list, patientId)) {
            if (at < 0) {
                return null;
            }
            list.scrollToPosition(at + 1);
            shadowOf(Looper.getMainLooper()).idle();
            was = at;
        }
        return list.findViewHolderForAdapterPosition(at + 1).itemView;
    }

    private static int position(RecyclerView list, String patientId) {
        List<ChatListModel> data = ReflectionHelpers.getField(list.getAdapter(), "dataList");
        for (int i = 0; i < data.size(); i++) {
            if (patientId.equals(data.get(i).getUserPatient().getPatientId())) {
                return i;
            }
        }
        return -1;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The messages the chat screen lists. */
    protected static List<ChatModel> shown(ChatDetailActivity chat) {
        ChatAdapter adapter = ReflectionHelpers.getField(chat, "adapter");
        return adapter == null ? Collections.emptyList() : adapter.getList();
    }

    protected static boolean shows(ChatDetailActivity chat, String text) {
        return shown(chat).stream().anyMatch(m -> text.equals(m.getMessageText()));
    }

    /** Taps the home list's row of a patient; returns the chat screen it opens. */
    protected ActivityController<ChatDetailActivity> openFromHome(String patientId) throws Exception {
        Screen.tap(row(patientId).findViewById(R.id.rel_contentLayout));
        return Robolectric.buildActivity(ChatDetailActivity.class, started(ChatDetailActivity.class)).setup();
    }

    /** Opens the chat as the patient list does (chatRecordList: the open session first). */
    protected ActivityController<ChatDetailActivity> openWithSession(String patientId) throws Exception {
        ChatUtil.launchChatDetail(main.get(), patientId, null);
        return Robolectric.buildActivity(ChatDetailActivity.class, started(ChatDetailActivity.class)).setup();
    }

    protected static ChatBottomLayout bottom(ChatDetailActivity chat) {
        return ReflectionHelpers.getField(chat, "bottombar");
    }

    protected static String input(ChatDetailActivity chat) {
        return bottom(chat).getXc_id_chat_bottom_edittext_input().getText().toString();
    }


    /** The next activity of a class started (others started before it are passed over). */
    protected static Intent started(Class<?> cls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        await(cls.getSimpleName() + " started", () -> {
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @After
    public void offline() throws InterruptedException {
        for (ServiceController<MqttService> service : services) {
            service.destroy();
            ((HandlerThread) ReflectionHelpers.getField(service.get(), "workThread")).join(5000); // its client closed
        }
        if (main != null && !main.get().isDestroyed()) {
            Lifecycle.State state = main.get().getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                main.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                main.stop();
            }
            main.destroy();
        }
    }
}
