package com.bririzo.ehp.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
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
        Application app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup();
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
        mqtt = Robolectric.buildService(MqttService.class, start[0]).create();
        mqtt.startCommand(0, 1);
        await("connected", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MqttService.MQTT_CHAT_SUCCESS_ACTION.equals(i.getAction())));
        return main.get();
    }

    protected HomeFragment home() {
        Fragment f = main.get().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
        return (HomeFragment) f;
    }

    /** The home list's row of a patient, as its adapter makes and binds it (null if not listed). */
    protected View row(String patientId) {
        RecyclerView list = main.get().findViewById(R.id.rv_content);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<ChatListModel> data = ReflectionHelpers.getField(adapter, "dataList");
        for (int i = 0; i < data.size(); i++) {
            if (patientId.equals(data.get(i).getUserPatient().getPatientId())) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i + 1));
                adapter.onBindViewHolder(holder, i + 1);
                return holder.itemView;
            }
        }
        return null;
    }

    /** The messages the chat screen lists. */
    protected static List<ChatModel> shown(ChatDetailActivity chat) {
        ChatAdapter adapter = ReflectionHelpers.getField(chat, "adapter");
        return adapter == null ? Collections.emptyList() : adapter.getList();
    }

    protected static boolean shows(ChatDetailActivity chat, String text) {
        return shown(chat).stream().anyMatch(m -> text.equals(m.getMessageText()));
    }

    /** Clicks the home list's row of a patient; returns the chat screen it opens. */
    protected ActivityController<ChatDetailActivity> openFromHome(String patientId) throws Exception {
        row(patientId).findViewById(R.id.rel_contentLayout).performClick();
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
    public void offline() {
        if (mqtt != null) {
            mqtt.destroy();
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
