package com.bririzo.ehp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.PersonalDataActivity;
import com.bririzo.ehp.activity.RegisterActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.fragment.AllPatientListFragment;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.maintab.MyFragment;
import com.bririzo.ehp.service.FloatBtnService;
import com.bririzo.ehp.service.MqttProcess;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.upgrade.UpgradeDialogActivity;
import com.xiaocoder.android.fw.general.util.UtilBroadcast;
import com.xiaocoder.android.fw.general.util.UtilString;

/**
 * 首页：未登录时去注册登录页；已登录时三个tab：首页、患者、我的
 * <p>
 * intent参数：tabTag "1"首页 "2"患者 "3"我的；IS_SHOWN_IDENTYFY_DIALOG 是否提示去认证；
 * fromPage、patient_request（登录时患者列表请求失败为"patient_request_erro"）；
 * 通知栏进入时 linkKey + notificationType "1"
 */
public class MainActivity extends DBActivity {

    /** intent参数：是否显示去认证的提示 */
    public static final String IS_SHOWN_IDENTYFY_DIALOG = "is_shown_identyfy_dialog";
    /** 是否有新的平台公告（ChatReceiver收到时置true） */
    public static boolean isPubNotice = false;

    /** 患者列表刷新后 "0"：全部写入聊天列表；其他：只更新诊费后置回"0" */
    public String patientListRefreshType = "0";

    /** what == 1：患者列表已存入聊天列表，刷新首页的聊天列表 */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HomeFragment homeFragment = (HomeFragment) getFragmentByTag(HomeFragment.class.getSimpleName());
                if (homeFragment != null && homeFragment.getView() != null) {
                    homeFragment.updateInfoListData();
                }
                setUnreadRecordCount();
            }
        }
    };

    /** 新消息（ChatReceiver）：刷新首页的聊天列表和角标 */
    private BroadcastReceiver chatDetailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage(1);
        }
    };

    /** 新增患者（ChatReceiver）：请求患者列表，按refresh_type存入聊天列表后 handler what=1 */
    private BroadcastReceiver newPatientReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            patientListRefreshType = intent.getStringExtra("refresh_type");
            requestPatientList();
        }
    };

    private TextView main_no_net;
    private TextView main_tab_home_bubble;
    private View main_tab_home;
    private View main_tab_patient;
    private View main_tab_my;
    private TextView[] tabTexts;

    private Fragment currentFragment;
    private CommonDialog identifyDialog;
    private MqttProcess mqttProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!UtilSP.isLogin()) {
            super.onCreate(savedInstanceState);
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        mqttProcess = MqttProcess.getInstance(this);
        mqttProcess.registerWhenMainActivityOnCreate();
        UtilBroadcast.myRegisterReceiver(this, 1000, chatDetailReceiver, ChatDetailActivity.ChatDetailReceiver.CHAT_DETAIL_ACTION);
        UtilBroadcast.myRegisterReceiver(this, 1000, newPatientReceiver, "com.netrain.yyrk.hosptialnew_patient_action");
        processIntent(getIntent());
        UpgradeDialogActivity.launch(this, UpgradeDialogActivity.UpgradeFrom.LOAD);
        if (GlobalConfigSP.getFloatBtnFlag()) {
            startService(new Intent(this, FloatBtnService.class));
        }
    }

    @Override
    public void initWidgets() {
        if (!UtilSP.isLogin()) {
            return;
        }
        main_no_net = getViewById(R.id.main_no_net);
        main_tab_home_bubble = getViewById(R.id.main_tab_home_bubble);
        main_tab_home = getViewById(R.id.main_tab_home);
        main_tab_patient = getViewById(R.id.main_tab_patient);
        main_tab_my = getViewById(R.id.main_tab_my);
        tabTexts = new TextView[]{getViewById(R.id.main_tab_home_text), getViewById(R.id.main_tab_patient_text),
                getViewById(R.id.main_tab_my_text)};
    }

    @Override
    public void listeners() {
        if (!UtilSP.isLogin()) {
            return;
        }
        main_tab_home.setOnClickListener(this);
        main_tab_patient.setOnClickListener(this);
        main_tab_my.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.main_tab_home) {
            showTab("1");
        } else if (v.getId() == R.id.main_tab_patient) {
            showTab("2");
        } else if (v.getId() == R.id.main_tab_my) {
            showTab("3");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mqttProcess != null) {
            mqttProcess.connectWhenMainActivityOnStart();
        }
    }

    @Override
    protected void onDestroy() {
        if (mqttProcess != null) {
            mqttProcess.unregisterWhenMainActivityOnDestroy();
            UtilBroadcast.myUnregisterReceiver(this, chatDetailReceiver);
            UtilBroadcast.myUnregisterReceiver(this, newPatientReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            setUnreadRecordCount();
        }
    }

    private void processIntent(Intent intent) {
        String tabTag = intent.getStringExtra("tabTag");
        showTab(UtilString.isBlank(tabTag) ? (currentFragment == null ? "1" : null) : tabTag);

        if ("patient_request_erro".equals(intent.getStringExtra("patient_request"))) {
            // 登录时患者列表没有取到，重新请求
            requestPatientList();
        }
        if (intent.getBooleanExtra(IS_SHOWN_IDENTYFY_DIALOG, false) && !"1".equals(UtilSP.getAuthStatus())
                && !"0".equals(UtilSP.getAuthStatus())) {
            showIdentifyDialog();
        }
        if ("1".equals(intent.getStringExtra("notificationType"))) {
            String linkKey = intent.getStringExtra("linkKey");
            intent.removeExtra("notificationType");
            NativeHtml5.newInstance(this).webToAppPage(linkKey == null ? "" : linkKey);
        }
    }

    /**
     * 切换tab，tabTag为null时不切换
     */
    private void showTab(String tabTag) {
        if (tabTag == null) {
            return;
        }
        Fragment fragment = getTabFragment(tabTag);
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commitNowAllowingStateLoss();
        fragment.setUserVisibleHint(true);
        currentFragment = fragment;
        int index = Integer.parseInt(tabTag) - 1;
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(i == index ? R.color.app_color : R.color.c_666666));
        }
    }

    private Fragment getTabFragment(String tabTag) {
        Class<? extends Fragment> cls;
        if ("2".equals(tabTag)) {
            cls = AllPatientListFragment.class;
        } else if ("3".equals(tabTag)) {
            cls = MyFragment.class;
        } else {
            cls = HomeFragment.class;
        }
        Fragment fragment = getFragmentByTag(cls.getSimpleName());
        if (fragment == null) {
            fragment = "2".equals(tabTag) ? new AllPatientListFragment() : "3".equals(tabTag) ? new MyFragment() : new HomeFragment();
        }
        return fragment;
    }

    /**
     * 请求患者列表：患者tab还没有打开过时先隐藏着加上它（它创建时请求）
     */
    private void requestPatientList() {
        AllPatientListFragment fragment = (AllPatientListFragment) getTabFragment("2");
        if (fragment.isAdded()) {
            fragment.requestPatientABC(false);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment,
                    AllPatientListFragment.class.getSimpleName()).hide(fragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * tag为fragment的类名
     */
    public Fragment getFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 首页tab上显示聊天列表的未读消息总数
     */
    public void setUnreadRecordCount() {
        int count = 0;
        for (ChatListModel model : ChatListDB.getInstance(this, UtilSP.getUserId()).getImRecord()) {
            count += UtilString.toInt(model.getUnReadMessageNum());
        }
        setBubbleNum(main_tab_home_bubble, count);
    }

    /**
     * 气泡数字：0不显示，超过99显示99+
     */
    public void setBubbleNum(TextView textView, int num) {
        if (textView == null) {
            return;
        }
        if (num <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(num > 99 ? "99+" : String.valueOf(num));
        }
    }

    /**
     * 网络状态变化
     */
    public void noNetChangeInFragment(boolean isConnected) {
        if (main_no_net != null) {
            main_no_net.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    private void showIdentifyDialog() {
        if (identifyDialog == null) {
            identifyDialog = new CommonDialog(this, CommonDialog.HINT_UNCHECK, "暂不认证", "去认证") {
                @Override
                public void confirmBtn() {
                    identifyDialog.dismiss();
                    myStartActivity(PersonalDataActivity.class);
                }
            };
        }
        identifyDialog.show();
    }

    @Override
    public void onNetRefresh() {
    }
}
