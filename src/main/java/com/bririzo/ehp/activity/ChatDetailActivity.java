/*
 * Runs the chat screen for one doctor and one patient. launch builds sessionInfo from the intent's
 * "chat_params_model" extra and resets the input, flags, database handle and bottom bar. It then
 * starts a pull-to-refresh whose first pass creates the adapter from a 20-row page of the local
 * database, and asks the server when the database has no rows. An outgoing text, photo or voice
 * message is saved to the database, queued onto the list through tempSaveMsg and
 * UpdateListRunnable, then uploaded; the server reply decides its send flag and may start or end
 * the session. Incoming messages arrive through ChatDetailReceiver and are filtered by doctor id,
 * patient id, session id and duplicates before being queued the same way. A server-time request
 * sets a countdown that ends in sessionEndLogic, and voice and video items are downloaded once,
 * cached and then played.
 */
package com.bririzo.ehp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlefen.util.EmojiSpanUtils;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.ChatAdapter;
import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.model.InquirerInfoBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.SendMessageBackModel;
import com.bririzo.ehp.model.ServerTimeModel;
import com.bririzo.ehp.model.SessionInfo;
import com.bririzo.ehp.model.UploadFileModel;
import com.bririzo.ehp.parse.Parse2PatientDrugInfoModel;
import com.bririzo.ehp.parse.Parse2RecentSessionId;
import com.bririzo.ehp.parse.Parse2RecoderList;
import com.bririzo.ehp.parse.Parse2SendMessageBackModel;
import com.bririzo.ehp.parse.Parse2ServerTimeModel;
import com.bririzo.ehp.parse.Parse2UploadFileModel;
import com.bririzo.ehp.receiver.PushReceiver;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.BasicInfoUtil;
import com.bririzo.ehp.util.ChatPhotoUtil;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.DateUtils;
import com.bririzo.ehp.util.DoctorCheckUtil;
import com.bririzo.ehp.util.DownloadHelper;
import com.bririzo.ehp.util.FileUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.bririzo.ehp.util.InquirerUtils;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.RoughDraftUtils;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.HospitalBackupsBeanSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.StringUtils;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.util.ToastUtil;
import com.bririzo.ehp.util.permission.PermissionDialog;
import com.bririzo.ehp.util.permission.PermissionHelper;
import com.bririzo.ehp.util.permission.PermissionInterface;
import com.bririzo.ehp.util.permission.PermissionUtil;
import com.bririzo.ehp.view.ChatBottomLayout;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.IMMenuDialog;
import com.bririzo.ehp.view.InputMethodEventView;
import com.bririzo.ehp.view.MoveView;
import com.bririzo.ehp.view.RecordVoiceButtonPlus;
import com.bririzo.ehp.view.RecorderVoiceDialog;
import com.bririzo.ehp.view.TimeLayout;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.bririzo.sign.activity.SignActivity;
import com.bririzo.sign.utils.ElectronicSignatureUtil;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilAbsList;
import com.xiaocoder.android.fw.general.util.UtilBroadcast;
import com.xiaocoder.android.fw.general.util.UtilDate;
import com.xiaocoder.android.fw.general.util.UtilFiles;
import com.xiaocoder.android.fw.general.util.UtilInputMethod;
import com.xiaocoder.android.fw.general.util.UtilNet;
import com.xiaocoder.android.fw.general.util.UtilSound;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilViewShow;
import com.xiaocoder.ptrrefresh.XCIRefreshHandler;
import com.xiaocoder.ptrrefresh.XCMaterialListRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;

/**
 * <pre>
 * <strong>沟通聊天类</strong>
 * </pre>
 *
 */
public class ChatDetailActivity extends DBActivity implements PermissionInterface {

    /**
     * 监听聊天界面动态
     */
    public static final String TAG_CHAT = "tag_chat";

    /**
     * 当前播放录音是哪个患者的
     */
    public static String recoder_which_patient_id = "0";
    /**
     * Bound to the main looper, so list flushes, delayed scrolls, download callbacks and
     * time-request retries all run on the UI thread. onDestroy removes every pending callback from
     * it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A transparent overlay that refreshFinish hides 350 ms after each refresh completes. Its
     * click listener is empty, so taps on it go no further while it is showing.
     */
    private View space;
    /**
     * These three receivers are created in initWidgets and kept in fields so quitReceiver can
     * unregister the same instances.
     */
    private ChatDetailReceiver receiver;
    private DelPatientReceiver delPatientReceiver;
    private UpdatePatientReceiver updatePatientReceiver;
    //标题条布局
    private TitleCommonLayout titlebar;
    private InputMethodEventView keyBoardLayout;
    //底部条布局
    private ChatBottomLayout       bottombar;
    private LinearLayout           sessionEndLayout;
    private TextView reopenSessionTextView;
    private TextView sessionEndNoticeTextView;
    private LinearLayout showProvisionsLl;
    private ImageView provisionsCloseIv;

    /**
     * 底部新消息条
     */
    private TextView               chatNewMsg;
    /**
     * 剩余时间隐藏布局,时间到了显示，有东西往上抛出来
     */
    private TimeLayout timeLayout;
    //下拉刷新listview
    private XCMaterialListRefreshLayout refreshListview;
    //底部拍照fragment
    public CameraPhotoFragment cameraPhotoFragment;
    //聊天list适配器
    private ChatAdapter adapter;

    /**
     * 患者信息对应的会话实体id
     */
    private ChatModel sessionInfo = new ChatModel();

    /**
     * Records which permission dialog is showing. It is 1 after a plain denial and 2 when the
     * system will no longer show the prompt. The dialog's confirm button opens app settings only
     * for 2.
     */
    private int mShowDifferenceDialog = 0;
    /**
     * allApplyPermissions points at one of these two arrays. The camera and recorder click
     * handlers swap it just before checkPermission runs, and getPermissions returns whatever it
     * points at then.
     */
    private String[] cameraPermissions = new String[] {"android.permission.CAMERA"};
    private String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO"};
    private String[] allApplyPermissions = cameraPermissions;
    private PermissionHelper mPermissionHelper;
    private PermissionDialog mPermissionDialog;
    /**
     * 申请哪一类权限(1.拍照 or 2.录音)
     */
    private int mRequestDiffPermissions = 0;

    /**
     * 分批处理消息逻辑
     */
    private List<ChatModel> tempChatModels = new ArrayList<>();

    /**
     * Moves tempSaveMsg into the adapter. refreshList posts it with a 60 ms delay, so bursts of
     * messages become one list update.
     */
    private UpdateListRunnable updateListRunnable = new UpdateListRunnable();

    /**
     * Stops onWindowFocusChanged from requesting server time more than once per init. init sets it
     * back to false, so a relaunch through onNewIntent requests the time again.
     */
    public boolean isTimeRequested = false;

    /**
     * Holds messages waiting for the next UpdateListRunnable run. addList, addListToBottom and the
     * receivers add to it, and the runnable empties it after copying the messages into the
     * adapter.
     */
    private List<ChatModel> tempSaveMsg  = new ArrayList<>();

    /**
     * 先查询数据库方便点
     */
    private ChatModelDb chat_dao;

    /**
     * 录音时间显示框
     */
    private RecorderVoiceDialog voiceTimeDialog;
    /**
     * These TextViews show the sex, relation, name and age of the person being seen once
     * setPatientInfo runs. tv_status_show carries the consult fee line.
     */
    private TextView tv_status_show, patientNameTv, patientAgeTv, patientCasesTv, patientRelationTv, patientSexTv;
    /**
     * isFirstComeHere makes the first refresh build the adapter and later refreshes page older
     * history. isAdd keeps refreshFinish from adding the expiry item more than once per init.
     */
    private boolean isFirstComeHere = true, isAdd = false;

    /**
     * Passed to UtilSound when requesting and abandoning audio focus around voice playback. Its
     * callback does nothing.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * Closes the auth prompt (toCheckDialog) as soon as a status broadcast reports auth status "1"
     * while it is showing.
     */
    private BroadcastReceiver update_auth_status_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("1".equals(UtilSP.getAuthStatus())) {
                if (toCheckDialog != null && toCheckDialog.isShowing()) {
                    toCheckDialog.dismiss();
                }
            }
        }
    };

    /**
     * 创建CommonDialog对象,用于提示未 验证/未认证
     */
    private CommonDialog toCheckDialog;
    /**
     * 创建CommonDialog对象,用于提示未备案
     */
    private CommonDialog toCheckFilingDialog;

    /**
     * On each connectivity broadcast, shows the no-network bar when the network is unavailable and
     * hides it otherwise.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UtilViewShow.setGone(!UtilNet.isNetworkAvailable(ChatDetailActivity.this), noNetLayout);
        }
    };

    /**
     * The session countdown. stopTimer cancels it and sets it to null, and requestServierTime
     * stops any old one before starting another, so at most one runs at a time.
     */
    private CountDownTimer timer;
    private ConstraintLayout patientInfoCl;
    /**
     * These fields describe the voice item now playing: its icon, animation, side type, player and
     * source. finishVoicePlaying resets every one except recoder_voice_url, which is why tapping
     * the same item again after playback ends starts it again instead of stopping it.
     */
    private ImageView recoder_playing_imageview;
    private AnimationDrawable recoder_playing_drawable;
    private int recoder_type;
    private MediaPlayer mediaplayer;
    private String recoder_voice_url;
    /**
     * 显示语音item切换听筒和扬声器 上一次显示的时间戳
     */
    private long recoderLastShowSpeakerTime;

    private RelativeLayout noNetLayout;

    /**
     * setIntent must come before launch because later code reads getIntent(). The first refresh
     * reads "session_end_reopen_message" from it, for example when startNewSession starts this
     * activity again with a message to resend.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 设置新的intent
        launch(intent);    // 重新分发逻辑
    }

    /**
     * 删除通知
     */
    private void removeNotice() {
        // Clears any notification for this patient. Any exception is printed and swallowed, so
        // onStart always finishes.
        try {
            PushReceiver.clearNoticeByPatientId(this, sessionInfo.getUserPatient().getPatientId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the record button the activity paused, so a recording in progress does not keep going
     * in the background.
     */
    private void clearRecoderWhenPause() {
        bottombar.getXc_id_chat_bottom_recoder_button().onActivityPaused();
    }

    /**
     * The draft is saved only while a session id exists and the session has not ended. Ended
     * sessions save their draft in sessionEndLogic instead. The buy-medicine requirement record
     * for this session is deleted from the list database, keyed by the doctor id, on every pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //当聊天界面暂停(去下一个界面时)，同时停止掉录音
        clearRecoderWhenPause();
        // 会话未结束时保存草稿
        if (!isSessionEnd() && !UtilString.isBlank(sessionInfo.getSessionId())) {
            saveRoughtDraft();
        }
        ChatListDB.getInstance(getApplicationContext(), sessionInfo.getUserDoctor().getDoctorSelfId()).deleteBuyMedicineRequireInfo(sessionInfo);
    }

    /**
     * 缓存输入框草稿
     */
    private void saveRoughtDraft() {
        //获取文本并保存
        if (bottombar == null || bottombar.getXc_id_chat_bottom_edittext_input() == null) {
            return;
        }
        // The trimmed input is stored under the patient id even when it is empty, so an empty box
        // replaces any older draft. init reads it back with getRoughtDraftByPatientId.
        String text = bottombar.getXc_id_chat_bottom_edittext_input().getText().toString().trim();
        RoughDraftUtils.putRoughtDraft(sessionInfo.getUserPatient().getPatientId(), text);
    }

    /**
     * Playback stops whenever the screen is no longer visible, and the speakerphone setting is put
     * back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finishVoicePlaying(); // 停止播放录音
    }

    /**
     * A second press within ChatUtil's double-tap window is ignored, so a fast double press cannot
     * close two screens.
     */
    @Override
    public void onBackPressed() {

        if (ChatUtil.isTwoOnclick()) {
            return;
        }
        super.onBackPressed();
    }

    /*
     * 系统自动调用onCreate方法
     */
    @Override
    protected void onCreate(Bundle arg0) {
        // The permission helper and dialog are built before the layout is set and before the
        // superclass onCreate runs, so both exist before any widget or listener setup uses them.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionDialog = new PermissionDialog(this);
        setContentView(R.layout.activity_chat);

        super.onCreate(arg0);
    }

    /**
     * Where PermissionUtil reports an old platform version, access is treated as granted with no
     * check. Otherwise all entries of allApplyPermissions must be granted, and if not the helper
     * asks for them; the result comes back to onRequestPermissionsResult with code 10000.
     */
    public void checkPermission() {
        if (!PermissionUtil.isOldVersion()) {
            if (PermissionUtil.checkPermissionAllGranted(this, allApplyPermissions)) {
                permissionAllGranted();
            } else {
                mPermissionHelper.requestPermissions();
            }
        } else {
            permissionAllGranted();
        }
    }

    /**
     * Does the action the user asked for once permission is held: 1 opens the camera, 2 opens the
     * recorder panel and scrolls down after 50 ms. It does nothing when mRequestDiffPermissions is
     * 0 or either view is null.
     */
    private void permissionAllGranted() {
        if (cameraPhotoFragment == null || bottombar == null) {
            return;
        }
        switch (mRequestDiffPermissions) {
            case 1:
                cameraPhotoFragment.getTakePhoto();
                break;
            case 2:
                bottombar.bottomRecoder();
                scrollToBottom(50);
                break;
            default:
                break;
        }
    }

    // region 动态权限申请回调
    @Override
    public String[] getPermissions() {
        return allApplyPermissions;
    }

    /**
     * Only request code 10000 is handled. The loop stops at the first denied entry. If the system
     * will no longer prompt for it, a settings dialog names the camera or audio and mode 2 is set;
     * otherwise requestPermissionsFail shows the general message. For example, results [GRANTED,
     * DENIED] stop at index 1 with isAllGranted false, so requestPermissionsSuccess is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10000:
                boolean isAllGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false;
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            mShowDifferenceDialog = 2;
                            switch (mRequestDiffPermissions) {
                                case 1:
                                    mPermissionDialog.showDialog(PermissionUtil.noLongerPrompt("相机\r\n"), "确定", "去授权");
                                    break;
                                case 2:
                                    mPermissionDialog.showDialog(PermissionUtil.noLongerPrompt("语音\r\n"), "确定", "去授权");
                                    break;
                                default:
                            }
                        } else {
                            requestPermissionsFail();
                        }
                        break;
                    }
                }
                if (isAllGranted) {
                    requestPermissionsSuccess();
                }
                break;
        }
    }
    // endregion

    @Override
    public int getPermissionsRequestCode() {
        // Must equal the code tested in onRequestPermissionsResult, or results are never handled.
        return 10000;
    }

    @Override
    public void requestPermissionsSuccess() {
        permissionAllGranted();
    }

    /**
     * Mode 1 means the dialog's confirm button only closes it and does not open settings.
     */
    @Override
    public void requestPermissionsFail() {
        mShowDifferenceDialog = 1;
        mPermissionDialog.showDialog("权限获取失败，如果想正常使用应用，需要得到您授权同意使用相关系统权限。", "", "确定");
    }

    @Override
    public void onNetRefresh() {

    }

    /**
     * The patient's notifications are cleared each time the screen becomes visible, not only on
     * first entry.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 删除本地通知
        removeNotice();
    }

    /**
     * Names longer than five characters are cut to five plus "...". For example, a seven-character
     * name shows its first five characters followed by "...". The back button first starts
     * MainActivity if none exists, then applies the double-tap guard, then finishes.
     */
    private void updateTitleAndSpeaker() {
        //标题栏内容
        String titleName = sessionInfo.getUserPatient().getPatientDisplayName();
        if (titleName != null && titleName.length() > 5) {
            titleName = titleName.substring(0, 5) + "...";
        }
        titlebar.setTitleCenter(true, titleName);
        titlebar.setTitleLeft(true, "");
        titlebar.setTitleRight2(true, 0, "聊天设置");
        titlebar.setTitleLeft(R.mipmap.login_back, "");
        titlebar.hideBottomLine();
        titlebar.getXc_id_titlebar_left_layout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!XCApplication.isActivityExist(MainActivity.class)) {
                    startActivity(new Intent(ChatDetailActivity.this, MainActivity.class));
                }

                if (ChatUtil.isTwoOnclick()) {
                    return;
                }
                myFinish();
            }
        });
        setTitleMode();
    }

    /**
     * Picks the title icon from two settings. With loudspeaker on, shield "1" shows the shield
     * icon and "0" clears the icon. With loudspeaker off, it shows the headphone-shield or
     * headphone icon. A shield value other than "0" or "1" leaves the icon as it was.
     */
    private void setTitleMode() {
        ChatListModel chatStatus = ChatListDB.getInstance(getApplicationContext(), UtilSP.getUserId()).getChatStatus(sessionInfo.getUserPatient().getPatientId());
        if (UtilSP.getIsSpeakLoud()) {
            if ("1".equals(chatStatus.getUserPatient().getIsShield())) {
                titlebar.setTitleCenterRightDrawable(R.mipmap.chat_shield);
            } else if ("0".equals(chatStatus.getUserPatient().getIsShield())) {
                titlebar.setTitleCenterRightDrawable(0);
            }
        } else {
            if ("1".equals(chatStatus.getUserPatient().getIsShield())) {
                titlebar.setTitleCenterRightDrawable(R.mipmap.chat_headphone_shield);
            } else if ("0".equals(chatStatus.getUserPatient().getIsShield())) {
                titlebar.setTitleCenterRightDrawable(R.mipmap.chat_title_headphone);
            }
        }
    }

    /**
     * The icon is recomputed each time the screen resumes, from the chat-list record and the saved
     * speaker setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setTitleMode();
    }

    /**
     * Registers five receivers, each with the same 1000 argument, and quitReceiver unregisters
     * those five. All views are bound before launch(getIntent()) at the end, because launch and
     * init use them at once.
     */
    @Override
    public void initWidgets() {
        UtilBroadcast.myRegisterReceiver(this, 1000, receiver = new ChatDetailReceiver(), ChatDetailReceiver.CHAT_DETAIL_ACTION);
        UtilBroadcast.myRegisterReceiver(this, 1000, mConnectivityReceiver, "android.net.conn.CONNECTIVITY_CHANGE");
        UtilBroadcast.myRegisterReceiver(this, 1000, update_auth_status_receiver, HomeFragment.UPDATE_AUTHSTATUS_ACTION);
        UtilBroadcast.myRegisterReceiver(this, 1000, updatePatientReceiver = new UpdatePatientReceiver(), UpdatePatientReceiver.UPDATE_PATIENT_ACTION);
        UtilBroadcast.myRegisterReceiver(this, 1000, delPatientReceiver = new DelPatientReceiver(), "com.netrain.yyrk.hosptialdel_patient");

        titlebar = (TitleCommonLayout) getViewById(R.id.xc_id_model_titlebar);
        noNetLayout = (RelativeLayout) getViewById(R.id.xc_id_model_no_net_main);
        timeLayout = (TimeLayout) getViewById(R.id.time_layout);
        bottombar = (ChatBottomLayout) getViewById(R.id.xc_id_model_bottombar);
        sessionEndLayout = (LinearLayout) getViewById(R.id.xc_id_bottombar_session_end);
        reopenSessionTextView = (TextView) getViewById(R.id.reopenSession);
        sessionEndNoticeTextView = (TextView) getViewById(R.id.xc_id_session_end_notice);
        chatNewMsg = (TextView) getViewById(R.id.chat_new_msg);
        tv_status_show = (TextView) getViewById(R.id.tv_status_show);
        patientNameTv = (TextView) getViewById(R.id.patientNameTv);
        patientAgeTv = (TextView) getViewById(R.id.patientAgeTv);
        patientCasesTv = (TextView) getViewById(R.id.patientCasesTv);
        patientRelationTv = (TextView) getViewById(R.id.patientRelationTv);
        patientSexTv = (TextView) getViewById(R.id.patientSexTv);

        patientInfoCl = (ConstraintLayout) getViewById(R.id.patientInfoCl);

        provisionsCloseIv = (ImageView) getViewById(R.id.provisionsCloseIv);
        showProvisionsLl = (LinearLayout) getViewById(R.id.showProvisionsLl);
        // 拍照模块
        addFragment(R.id.xc_id_temp_add_fragment, cameraPhotoFragment = new CameraPhotoFragment());

        keyBoardLayout = (InputMethodEventView) getViewById(R.id.xc_id_model_layout);
        space = getViewById(R.id.transv);
        refreshListview = (XCMaterialListRefreshLayout) getViewById(R.id.xc_id_chat_refresh_listview);
        // The list inside the refresh layout is used directly for selection, scrolling and adapter
        // binding.
        chatListview = (ListView) refreshListview.getListView();
        chatListview.setBackgroundColor(getResources().getColor(R.color.c_gray_f0f1f5));
        UtilAbsList.setListViewStyle(chatListview, null, 1, false);
        launch(getIntent());
    }

    /**
     * 启动跳转逻辑
     *
     * @param intent
     */
    private void launch(Intent intent) {
        // The screen finishes at once when there is no intent or model, or when the patient id or
        // the stored user id is blank. Otherwise sessionInfo is rebuilt from the model and ids
        // before init.
        if (intent == null) {
            finish();
            return;
        }
        ChatModel param_chat_model = (ChatModel) intent.getSerializableExtra("chat_params_model");
        //safety for start
        if (param_chat_model == null || UtilString.isBlank(param_chat_model.getUserPatient().getPatientId()) || UtilString.isBlank(UtilSP.getUserId())) {
            finish();
            return;
        } else {
            sessionInfo = BasicInfoUtil.getAllBasicInfo(param_chat_model, param_chat_model.getUserPatient().getPatientId(), UtilSP.getUserId());
        }

        // Order matters: init opens the database and resets isFirstComeHere, then the old list is
        // emptied, then autoRefresh starts the refresh handler, which builds a new adapter because
        // the flag is true.
        init();
        clearAdapterMessage();
        refreshListview.autoRefresh(true);
    }

    /*
     * 系统会在聊天界面显示的时候调用该方法，向服务器发送请求，获取当前时间
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This callback fires on every focus change. The flag limits the session-time request to
        // one per init.
        super.onWindowFocusChanged(hasFocus);

        if (!isTimeRequested) {
            isTimeRequested = true;
            startReqTimer();
        }
    }

    /**
     * Used on relaunch so items from a previous patient do not stay visible until the new adapter
     * is set.
     */
    private void clearAdapterMessage() {
        if (adapter != null && adapter.getList() != null) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 输入框使用 缓存的草稿,
     */
    private void init() {
        //初始化edit输入草稿
        String roughtDraft = RoughDraftUtils.getRoughtDraftByPatientId(sessionInfo.getUserPatient().getPatientId());
        // The draft is restored with the cursor placed after its last character.
        bottombar.getXc_id_chat_bottom_edittext_input().setText(roughtDraft);
        bottombar.getXc_id_chat_bottom_edittext_input().setSelection(roughtDraft.length());

        // Resetting these three flags is what makes a relaunch build a new adapter, request server
        // time again and allow the expiry item again.
        isFirstComeHere = true;
        isTimeRequested = false;
        isAdd = false;

        // 初始化当前播放录音的患者id
        recoder_which_patient_id = sessionInfo.getUserPatient().getPatientId();

        //每次初始化dao
        chat_dao = ChatModelDb.getInstance(getApplicationContext(), UtilSP.getIMDetailDbName(sessionInfo.getUserDoctor().getDoctorSelfId(), sessionInfo.getUserPatient().getPatientId()));
        // Entering the chat sets this patient's unread count in the chat list to zero. updateDue
        // then shows either the input bar or the session-ended bar.
        ChatListDB.getInstance(getApplicationContext(), UtilSP.getUserId()).setUnReadMessageNum2Zero(sessionInfo.getUserPatient().getPatientId());
        updateDue();
        updateTitleAndSpeaker();
        keyboardWillShow();

    }

    /**
     * 保存message
     *
     * @param message
     */
    private void saveMessageToDb(ChatModel message) {
        // checkChatMsgNum runs before every insert. Each message is also written to the second
        // store through InsertMsg2JsDbUtil.
        chat_dao.checkChatMsgNum();
        chat_dao.insert(message);
        InsertMsg2JsDbUtil.insert(getApplicationContext(), message);
    }

    /**
     * 更新消息
     *
     * @param message
     */
    private void updateDbMsg(ChatModel message) {
        // The current session id and begin time are stamped on the message before the update. A
        // message sent before any session existed therefore picks up the id that
        // updateSessionAndStartTimer has just set.
        message.setSessionId(sessionInfo.getSessionId());
        message.setSessionBeginTime(sessionInfo.getSessionBeginTime());
        chat_dao.update(message);
        InsertMsg2JsDbUtil.insert(getApplicationContext(), message);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // 滑动到最底部
            scrollToBottom(60);
        }
    }

    /**
     * 会话结束是判断
     */
    public boolean isSessionEnd() {
        // A blank session id counts as ended, so before any session exists the send, record and
        // resend paths all show the "session ended" notice. Otherwise only lifecycle "1" means
        // ended.
        if (UtilString.isBlank(sessionInfo.getSessionId())) {
            return true;
        } else {
            return "1".equals(sessionInfo.getSessionLifeCycle());
        }
    }

    /**
     * 处理发送的消息
     * <pre>
     *     1.保存到数据库
     *     2.消息追加到底部
     *     3.向服务器提交
     * </pre>
     *
     * @param message
     */
    private void sendMsg(ChatModel message) {
        // Order matters: the row is saved first so the later updateDbMsg from the upload callbacks
        // has a row to update. Then it is queued for the list, and upload runs last.
        if (message == null) {
            return;
        }
        /**
         * 保存到数据库
         */
        saveMessageToDb(message);

        // listview追加消息
        addListToBottom(message);

        /**
         * 上传数据
         */
        upload2Server(message);
    }

    /**
     * 发送消息都要追加到底部
     *
     * @param messageBean
     */
    private void addListToBottom(ChatModel messageBean) {
        if (messageBean == null) {
            return;
        }
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        //每次都是追加到底部，并且滑动到底部
        tempSaveMsg.add(messageBean);
        // An outgoing message always scrolls to the bottom. The flag is shared with addList, so
        // the last caller before the 60 ms flush decides whether to scroll.
        updateListRunnable.setScroolToBottom(true);
        refreshList();
    }

    /**
     * 追加消息
     *
     * @param messageBean
     */
    private void addList(ChatModel messageBean, boolean isScroolToBottom) {
        // Nothing is queued while the adapter is missing, so callers that must keep a message in
        // that case (ChatDetailReceiver) store it in tempChatModels first.
        if (messageBean == null) {
            return;
        }

        if (adapter == null || adapter.getList() == null) {
            return;
        }

        tempSaveMsg.add(messageBean);
        updateListRunnable.setScroolToBottom(isScroolToBottom);
        refreshList();
    }

    //避免重复数据
    private boolean de_duplication(ChatModel cb) {

        // Reports a duplicate only when the message time equals that of the last item in the list.
        // An empty or missing list never counts as a duplicate, and earlier items are not
        // compared.
        if (cb != null) {
            if (adapter == null || adapter.getList() == null) {
                return false;
            }
            if (CollectionUtil.isBlank(adapter.getList())) {
                return false;
            } else {
                ChatModel lastmessageBean = adapter.getList().get(adapter.getList().size() - 1);
                if (cb.getMsgTime().equals(lastmessageBean.getMsgTime())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 此方法只做上传工作
     *
     * @param message
     */
    private void upload2Server(final ChatModel message) {

        // Type "4" reads the file at voiceLocalUri and type "2" reads the photo's local file. Both
        // go through the upload endpoint. Every other type is sent as JSON at once.
        if (message == null) {
            return;
        }
        try {
            //音频文件以流的形式上传服务器
            if ("4".equals(message.getMsgType())) {
                //上传本地语音文件
                File mp3_file = new File(message.getVoiceLocalUri());
                // Any exception here, such as a missing local file, is only printed. No request is
                // made and no send status is changed on this path.
                requestUploadFile(message, new FileInputStream(mp3_file));
            } else if ("2".equals(message.getMsgType())) {
                //本地图片上传
                requestUploadFile(message, new FileInputStream(new File(message.getChatModelPhoto().getPhotoLocalUri())));
            } else {
                requestSendMessage(message, IMCreateJsonUtil.getImJson(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传文件接口
     *
     * @param message
     * @param inputStrem
     */
    private void requestUploadFile(final ChatModel message, FileInputStream inputStrem) {

        // The stream is sent as multipart "file" together with the type and the from and to ids.
        RequestParams params = new RequestParams();
        params.put("type", message.getMsgType());
        params.put("file", inputStrem);
        params.put("fromId", message.getUserDoctor().getDoctorSelfId());
        params.put("toId", message.getUserPatient().getPatientId());
        XCHttpAsyn.postAsyn(false, ChatDetailActivity.this, AppConfig.getChatUrl(AppConfig.chat_mediaUpload), params, new XCHttpResponseHandler() {

            @Override
            public void yourCompanyLogic() {
                // Upload success is decided only by a business code of "0" in the response.
                result_boolean = "0".equals(getCode());
            }

            @Override
            public void onSuccess(int code, Header[] h, byte[] r) {
                super.onSuccess(code, h, r);
                if (result_boolean) {
                    UploadFileModel uploadFileModel = Parse2UploadFileModel.parse(result_bean);

                    // The returned http path is stored on the field that matches the type: "8"
                    // sets the movie uri, "4" the voice uri and "2" the photo uri. The message
                    // JSON is then built from those fields and sent.
                    switch (message.getMsgType()) {
                        case "8":
                            message.setMoveHttpUri(uploadFileModel.getHttpPath());
                            break;
                        case "4":
                            message.setVoiceHttpUri(uploadFileModel.getHttpPath());
                            break;
                        case "2":
                            message.getChatModelPhoto().setPhotoHttpUri(uploadFileModel.getHttpPath());
                            break;
                        default:
                            break;
                    }
                    //发送message给服务器
                    String json = IMCreateJsonUtil.getImJson(message);
                    requestSendMessage(message, json);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a failed upload is marked "0" here. After a successful upload,
                // requestSendMessage decides the final status.
                if (!result_boolean) {
                    message.setIsSendSuccess("0");
                    updateDbMsg(message);
                }
                // 异常处理
                GeneralReqExceptionProcess.checkCode(ChatDetailActivity.this, getCode(), getMsg());
            }
        });

    }

    /**
     * 发送消息给服务器
     */
    private void requestSendMessage(final ChatModel model, String imJson) {

        RequestParams params = new RequestParams();
        params.put("message", imJson);
        XCHttpAsyn.postAsyn(false, ChatDetailActivity.this, AppConfig.getChatUrl(AppConfig.chat_sendMessage), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // A reply for a different doctor or patient is ignored. onFinish still runs
                // sendMsgFinish for it.
                if (isUserIdDifferent(model)) {
                    return;
                }
                if (result_boolean) {
                    SendMessageBackModel sendMessageBackModel = Parse2SendMessageBackModel.parse(result_bean);
                    // 会话自然结束的话，需要重开会话。
                    if (checkSessionStatus(sendMessageBackModel)) {
                        // When checkSessionStatus has handled an ended session, the success fields
                        // below are skipped. onFinish still writes the message back with its "0"
                        // status.
                        return;
                    }
                    // On acceptance, the server's send time, message id, serial number and
                    // recommendation fields replace the local values, so later paging and
                    // duplicate checks use the server's time.
                    model.setIsSendSuccess("1");
                    model.setMsgTime(sendMessageBackModel.getSendTime());
                    model.setRecommandId(sendMessageBackModel.getRecommandId());
                    model.setSerialNumber(sendMessageBackModel.getSerialNumber());
                    model.setRecommandStatus(sendMessageBackModel.getRecommandStatus());
                    model.setMessageId(sendMessageBackModel.getMessageId());
                    // 局部更新会话开始计时
                    updateSessionAndStartTimer(sendMessageBackModel.getSessionId(), sendMessageBackModel.getBeginTime(), "");
                    // 修改会话类型
                    model.getUserPatient().setConsultPayType(sessionInfo.getUserPatient().getConsultPayType());
                    // 存储来源类型
                    model.getChatSession().setConsultSourceType(sendMessageBackModel.getConsultSourceType());
                    // 存储会话json
                    model.setSessionJson(IMCreateJsonUtil.createSessionJson(model));
                }
            }

            // A non-blank end time in the reply means the server closed the session. The message
            // is marked failed, the ended bar is shown, and requestNewSessionInfo reopens a
            // session that will resend this message.
            private boolean checkSessionStatus(SendMessageBackModel sendMessageBackModel) {
                if (!UtilString.isBlank(sendMessageBackModel.getEndTime())) {
                    model.setIsSendSuccess("0");
                    ChatModel sessionEndMsg = PackMsgUtil.getSessionEndMsg(getApplicationContext(), sessionInfo.getUserDoctor().getDoctorSelfId(),
                            sessionInfo.getUserPatient().getPatientId(), sessionInfo.getSessionId(), sessionInfo.getSessionBeginTime(), sessionInfo.getPayMode(),
                            sendMessageBackModel.getEndTime());
                    sessionEndLogic(sessionEndMsg);
                    requestNewSessionInfo(model);
                    return true;
                }
                return false;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whether the send succeeded or not, so the database row and the list always
                // show the final status.
                sendMsgFinish(result_boolean, model);
                GeneralReqExceptionProcess.checkCode(ChatDetailActivity.this, getCode(), getMsg());
            }
        });

    }

    /**
     * 发送消息回调
     */
    private void sendMsgFinish(boolean boo, ChatModel model) {
        // Session JSON and source type are copied from the message into sessionInfo even on
        // failure, so they can be set to whatever the message carried. If the screen is finishing,
        // the home list of the first MainActivity found is refreshed so it shows the latest state.
        if (!boo) {
            model.setIsSendSuccess("0");
        }
        // 存储onSuccess中的会话类型、json
        sessionInfo.setSessionJson(model.getSessionJson());
        sessionInfo.getChatSession().setConsultSourceType(model.getChatSession().getConsultSourceType());
        updateDbMsg(model);
        try {
            if (isFinishing()) {
                List list = EHPApplication.getActivity(MainActivity.class);
                if (list != null && list.size() > 0 && list.get(0) instanceof MainActivity) {
                    HomeFragment fragment = (HomeFragment) ((MainActivity) list.get(0)).getFragmentByTag(HomeFragment.class.getSimpleName());
                    if (fragment != null && fragment.getActivity() != null) {
                        fragment.updateInfoListData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到历史消息
     */
    public String getHistoryMsgTimeV2() {
        // 如果现在的对话列表不为空，取出第一条发送成功的对话时间
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            // The list is ordered oldest first, so this returns the time of the oldest message
            // that was sent successfully. With no such item it falls back to the session end time,
            // then to "". requestHistoryFromSever uses the result as its endTime.
            for (ChatModel messageBean : adapter.getList()) {
                if ("1".equals(messageBean.getIsSendSuccess())) {
                    return messageBean.getMsgTime();
                }
            }
        }
        if (!UtilString.isBlank(sessionInfo.getSessionEndTime())) {
            return sessionInfo.getSessionEndTime();
        }
        return "";
    }

    /**
     * 得到选取的列表按条数的id
     *
     * @return
     */
    public String getHistoryMsg_IdV2() {
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            return adapter.getList().get(0).get_id();
        }
        // With an empty list, the newest database row is used: from the whole table when there is
        // no session end time, otherwise from the current session.
        ChatModel chat = UtilString.isBlank(sessionInfo.getSessionEndTime()) ? chat_dao.queryLastChatMessage() : chat_dao.queryLastMsgBySessionIdV2(sessionInfo.getSessionId());
        if (UtilString.isBlank(chat.get_id())) {
            return chat.get_id();
        }
        // A non-blank id is returned increased by one. For example, a last row with _id "57" gives
        // "58". A blank id is returned as it is.
        return UtilString.toLong(chat.get_id()) + 1 + "";
    }

    /**
     * 得到历史消息的会话id
     */
    public String getHistoryMsgSessionIdV2() {
        // 如果现在的对话列表不为空，取出第一条发送成功的会话id
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            // Returns the session of the oldest successfully sent message in the list, or the
            // current session id when none was sent. getHistoryFromServer uses it to choose which
            // session to page.
            for (ChatModel messageBean : adapter.getList()) {
                if ("1".equals(messageBean.getIsSendSuccess())) {
                    return messageBean.getSessionId();
                }
            }
        }
        return sessionInfo.getSessionId();
    }

    /**
     * 从sql数据库取数据，根据id来
     */
    private List<ChatModel> recoverDataPageFromDbV2(boolean isFirst) {
        // Both branches read page 1 of 20 rows below getHistoryMsg_IdV2(). The true flag is used
        // only on first entry when neither the current session nor the newest stored message has a
        // session id.
        String sessionId = sessionInfo.getSessionId();
        String lastMsgSessionId = chat_dao.queryLastChatMessage().getSessionId();
        if (isFirst && UtilString.isBlank(sessionId) && UtilString.isBlank(lastMsgSessionId)) {
            return chat_dao.queryPageByIdV2(true, 1, 20, getHistoryMsg_IdV2());
        } else {
            return chat_dao.queryPageByIdV2(false, 1, 20, getHistoryMsg_IdV2());
        }
    }

    /**
     * 取完后重置未读数目
     */
    private void resetUnReadNum(ChatModel messageBean) {
        // 设置未读未0 因为已读
        messageBean.setUnReadMessageNum("0");
        // The message's unread count is written back as "0" to this patient's database.
        chat_dao.update(messageBean);
    }

    /**
     * 从服务器获取历史消息
     */
    private void getHistoryFromServer() {
        // The variable holds a session id despite its name. A blank id first asks the server for
        // the most recent session.
        String historyMsgTime = getHistoryMsgSessionIdV2();
        if (UtilString.isBlank(historyMsgTime)) {
            requestRecentSessionId();
        } else {
            requestHistoryFromSever(historyMsgTime);
        }
    }

    // 再次请求一次最近的会话id
    public void requestRecentSessionId() {
        // Status "2", orderBy "1" and a page size of 1 ask for a single, most recent record.
        RequestParams params = new RequestParams();
        params.put("patientId", sessionInfo.getUserPatient().getPatientId());
        params.put("status", "2");
        params.put("orderBy", "1"); // 当是0时升序，1的时候降序排列
        params.put("pageNo", 1);
        params.put("pageSize", 1);
        XCHttpAsyn.postAsyn(ChatDetailActivity.this, AppConfig.getChatUrl(AppConfig.chatRecordList), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    SessionInfo tempModel = Parse2RecentSessionId.parse2SessionModel(result_bean);
                    if (tempModel != null && !UtilString.isBlank(tempModel.getSessionId())) {
                        requestHistoryFromSever(tempModel.getSessionId());
                    } else {
                        // The spinner is stopped with a failure result when no usable session id
                        // comes back or the request fails. A success reply with a failing business
                        // code does neither.
                        refreshFinish(false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                refreshFinish(false);
            }
        });
    }

    /**
     * 从服务器获取历史消息
     */
    private void requestHistoryFromSever(String historyMsgTime) {
        // Loads 20 messages of the given session, bounded by the oldest sent message time or the
        // session end time from getHistoryMsgTimeV2.
        RequestParams params = new RequestParams();
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        params.put("sessionId", historyMsgTime);
        // 加上截止时间
        params.put("endTime", getHistoryMsgTimeV2());
        XCHttpAsyn.postAsyn(false, ChatDetailActivity.this, AppConfig.getChatUrl(AppConfig.session_details), params, new XCHttpResponseHandler() {

            @Override
            public void fail() {
                shortToast("数据加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    List<ChatModel> tempList = Parse2RecoderList.parse(result_bean);
                    if (tempList != null && tempList.size() > 0) {
                        ChatModel chatModel = tempList.get(0);
                        // The ids of the first item stand for the whole page. A page for another
                        // doctor or patient is dropped, and onFinish still ends the refresh.
                        if (isUserIdDifferent(chatModel)) {
                            return;
                        }
                        // 历史记录是当前会话时，同步会话付款类型
                        if (sessionInfo.getSessionId().equals(chatModel.getSessionId())) {
                            sessionInfo.getUserPatient().setConsultPayType(chatModel.getUserPatient().getConsultPayType());
                        }
                        // The page is reversed before display, so it runs oldest to newest like
                        // the rest of the list.
                        Collections.reverse(tempList);
                        showRecordList(tempList);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // 下拉刷新完成
                refreshFinish(result_boolean);
                // 错误处理
                GeneralReqExceptionProcess.checkCode(ChatDetailActivity.this, getCode(), getMsg());
            }

        });
    }

    /**
     * 显示会话列表
     */
    private void showRecordList(List<ChatModel> tempList) {
        // The page goes in at the top, then any messages held in tempChatModels before the adapter
        // existed go at the bottom, and the holding list is cleared.
        if (tempList != null && tempList.size() > 0) {
            adapter.getList().addAll(0, tempList);
            // 追加暂存的新消息
            adapter.getList().addAll(tempChatModels);
            tempChatModels.clear();
            adapter.notifyDataSetChanged();
            // Selecting the first row after the inserted page keeps the item that was on top still
            // in view. For example, after prepending 20 rows, selection 20 is the row that was at
            // index 0.
            chatListview.setSelection(tempList.size());
        }
    }

    /**
     * Bound in initWidgets and used for selection, scrolling and the isBottom checks.
     */
    private ListView chatListview;

    /**
     * 刷新完成结束
     *
     * @param isRequestOk
     */
    private void refreshFinish(boolean isRequestOk) {
        // When the session reports expiry, a clone of sessionInfo with sender "8" is added at the
        // bottom once per init and the list scrolls to it.
        if (sessionInfo.isShowExpire() && !isAdd) {
            ChatModel clone = (ChatModel) sessionInfo.clone();
            clone.setSender(String.valueOf(8));
            addList(clone, true);
            isAdd = true;
        }
        // Completing the refresh after 350 ms lets the list update settle before the spinner
        // closes and the overlay is hidden.
        handler.postDelayed(() -> {
            refreshListview.completeRefresh(isRequestOk, false);
            // 下拉加载更多的时候透明view要隐藏掉
            space.setVisibility(View.GONE);
        }, 350);
    }

    /**
     * ListView监听
     */
    @Override
    public void listeners() {
        // Closing the provisions bar only hides it for this screen.
        provisionsCloseIv.setOnClickListener(v -> {
            showProvisionsLl.setVisibility(View.GONE);
        });

        // 透明view点击事件,为空即可
        space.setOnClickListener(v -> {
        });

        // 点击新消息提示转到底部
        chatNewMsg.setOnClickListener(v -> {
            // Scrolls to the newest message and hides the new-message hint.
            scrollToBottom(60);
            UtilViewShow.setGone(false, chatNewMsg);
        });

        // 点击倒计时跳转到会话结束界面
        timeLayout.setOnClickListenerPlus(new MoveView.OnClickListenerPlus() {

            @Override
            public void onClickListenerPlus(View v) {
                // Opens the session-end screen with the current sessionInfo, using a pop-up
                // transition.
                ToJumpHelp.toJumpSessionEndActivity(ChatDetailActivity.this, sessionInfo);
                overridePendingTransition(R.anim.pop_up, R.anim.pop_down);
            }
        });
        // 跳转到聊天设置
        titlebar.getXc_id_titlebar_right2_layout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The double-tap guard keeps two settings screens from opening.
                if (ChatUtil.isTwoOnclick()) {
                    return;
                }
                ToJumpHelp.toJumpChatSettingActivity(ChatDetailActivity.this, sessionInfo);
            }
        });

        bottombar.getXc_d_chat_bottom_recoder_imageview().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The permission set and action code are chosen before checkPermission, so the
                // grant callback knows to open the recorder.
                allApplyPermissions = audioPermissions;
                mRequestDiffPermissions = 2;
                checkPermission();
            }
        });

        bottombar.getXc_d_chat_bottom_album_imageview().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the image picker. The chosen file comes back as request code 66 in
                // onActivityResult.
                ToJumpHelp.toJumpSelctImgsActivity(ChatDetailActivity.this, 1, 2, false
                        , true
                        , false
                        , true
                );
            }
        });
        // 跳转到拍照界面
        bottombar.getXc_d_chat_bottom_camera_imageview().setOnClickListener(v1 -> {
            // Camera permission with action 1, so a grant calls the fragment's photo capture.
            allApplyPermissions = cameraPermissions;
            mRequestDiffPermissions = 1;
            checkPermission();
        });
        //填写病历
        bottombar.getXc_id_chat_bottom_patient_info_image().setOnClickListener(v -> {
            // Editing a medical record needs an electronic signature. Without one, a dialog offers
            // to set it up and nothing else happens.
            if (!ElectronicSignatureUtil.isSetSign(this)) {
                showToSetSignDialog("为保障互联网诊疗行为安全有效，请先设置电子签名");
                return;
            }
            ToJumpHelp.toJumpEditMedicalRecordActivity(ChatDetailActivity.this, sessionInfo.getUserPatient().getPatientId(), 1);
        });
        //荐药
        bottombar.getXc_d_chat_bottom_recommand_imageview().setOnClickListener(v -> requestVerify());
        // 跳转到常用回复界面
        bottombar.getXc_id_chat_bottom_reply_imageview().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 101 returns the chosen reply under "reply_result".
                myStartActivityForResult(QuickReplyActivity.class, 101);
            }
        });

        // 点击发送当前输入框的信息到ListView中
        bottombar.getXc_id_chat_right_send_button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Also triggered by the keyboard's send action just below.
                sendInputEditTextString();
            }
        });
        /**
         * 提交编辑框的内容进行 提交动作
         */
        bottombar.getXc_id_chat_bottom_edittext_input().setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is consumed. Other actions return false so the default
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendInputEditTextString();
                    return true;
                }
                return false;
            }
        });
        //录音监听事件
        bottombar.getXc_id_chat_bottom_recoder_button().setOnButtonStatus(new RecordVoiceButtonPlus.OnButtonStatus() {
            // Called before recording starts. It stops any voice playback, and returning true
            // cancels the recording when the session has ended.
            @Override
            public boolean isIntercept() {
                finishVoicePlaying(); // 录音的时候停止播放
                if (isSessionEnd()) {
                    shortToast("会话已结束，请重新发起会话");
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onRecordIng(int volume) {
                // This and onUpdateTime use voiceTimeDialog without a null check, so they rely on
                // onTouchDown having created it first.
                voiceTimeDialog.getVoiceLineView().setVolume(volume);
            }

            @Override
            public void onTouchDown() {
                // The dialog is created once and reused for every later recording.
                if (voiceTimeDialog == null) {
                    voiceTimeDialog = new RecorderVoiceDialog(ChatDetailActivity.this);
                }
            }

            @Override
            public void onUpdateTime(int countTime) {
                voiceTimeDialog.getTextView().setText(String.valueOf(countTime));
            }

            @Override
            public void onStart() {
                //开始录音的时候，显示录音时间的dialog
                bottombar.getXc_id_chat_bottom_recoder_button_texthint().setText("松开 发送");
                if (voiceTimeDialog != null) {
                    voiceTimeDialog.show();
                }
            }

            @Override
            public void onMoveOut() {
                bottombar.getXc_id_chat_bottom_recoder_button_texthint().setText("取消 发送");
            }

            @Override
            public void onMoveIn() {
                bottombar.getXc_id_chat_bottom_recoder_button_texthint().setText("松开 发送");
            }

            //录音结束后调用这个方法
            @Override
            public void onEnd(RecordVoiceButtonPlus.OnButtonStatus.RecoderStop recoderStop) {
                bottombar.getXc_id_chat_bottom_recoder_button_texthint().setText("按住 说话");
                // A recording ended as too short only shows a notice. The hint text and the dialog
                // are reset for every kind of stop.
                if (recoderStop == RecordVoiceButtonPlus.OnButtonStatus.RecoderStop.LESS_TIME_STOP) {
                    shortToast("录音时间太短");
                }
                if (voiceTimeDialog != null && voiceTimeDialog.isShowing()) {
                    voiceTimeDialog.cancel();
                }
            }

            //录音成功后，主动调用这个方法返回音频文件
            @Override
            public void onSuccessFile(File file, double time) {
                // The recorded file and its length in seconds, cast to float, are packed into a
                // voice message and sent through sendMsg.
                if (file != null) {
                    dShortToast(time + "---" + file.getAbsolutePath());
                    //封装消息成message
                    sendMsg(PackMsgUtil.packVoiceMsg(file, (float) time, sessionInfo));
                }
            }

            // Always true, reported to the record button for recordings that reach its time limit.
            @Override
            public boolean isEffectiveVoiceFileWhenTimeOut() {
                return true;
            }

        });

        // The reopen-session label has a click listener that does nothing.
        reopenSessionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // 获取输入键盘状态的监听事件--start
        keyBoardLayout.setmInputMethodChangeLinstener(new InputMethodEventView.InputMethodChangeLinstener() {

            @Override
            public void onInputMethodOpen(int inputHeight) {
                // When the keyboard opens, the recorder and emoji panels close and the countdown
                // hides. When it closes, updateDue shows the right bottom bar again.
                keyboardWillShow();
            }

            //隐藏键盘的事件
            @Override
            public void onInputMethodClose() {
                //键盘关闭时候显示due
                keyboardWillHidden();

            }
        });
        // 获取输入键盘状态的监听事件--end

        // 拍照得到的图片文件
        cameraPhotoFragment.setOnCaremaSelectedFileListener(file -> dealPhoto(file));

        //listView点击事件隐藏软键盘
        chatListview.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping a row only hides the keyboard; row actions come from the adapter callbacks.
            UtilInputMethod.hiddenInputMethod(ChatDetailActivity.this);
        });

        // listivew分页的listener
        refreshListview.setHandler(new XCIRefreshHandler() {

            @Override
            public boolean canRefresh() {
                // canLoad returns false, so the list only pages by pulling down for older
                // messages.
                return true;
            }

            @Override
            public boolean canLoad() {
                return false;
            }

            @Override
            public void refresh(View mXListView, int page) {

                // 进入界面第一次取值
                List<ChatModel> tempPageList = recoverDataPageFromDbV2(isFirstComeHere);
                // The first pass builds the adapter from the database page, attaches the item
                // callbacks and resends any message passed in from a reopened session. It then
                // asks the server if the page was empty, or ends the refresh and scrolls down.
                if (isFirstComeHere) {
                    isFirstComeHere = false;
                    adapter = new ChatAdapter(ChatDetailActivity.this, tempPageList);
                    adapter.setPatientInfo(sessionInfo.getUserPatient().getPatientId());
                    addAdapterActionListener();
                    chatListview.setAdapter(adapter);
                    // 重开会话的点击事件跳转
                    ChatModel toReSendMsg = getIntent() != null ? (ChatModel) getIntent().getSerializableExtra("session_end_reopen_message") : null;
                    reSendMsg(toReSendMsg);
                    if (CollectionUtil.isBlank(tempPageList)) {
                        getHistoryFromServer();
                    } else {
                        refreshFinish(true);
                        scrollToBottom(60);
                    }
                } else {// 下拉事件
                    // 本地没值，去服务器取
                    if (CollectionUtil.isBlank(tempPageList)) {
                        // Later pulls use the server only when the local database has no older
                        // rows.
                        getHistoryFromServer();
                    } else {
                        showRecordList(tempPageList);
                        refreshFinish(true);
                    }
                }

            }

            @Override
            public void load(View mGridView, int page) {
            }
        });
        // When scrolling stops at the last row, the new-message hint is hidden.
        chatListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动到最底部的时候
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isBottom(chatListview)) {
                        UtilViewShow.setGone(false, chatNewMsg);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Created here so the same listener instance is passed to both the request and the abandon
        // of audio focus.
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };

        mPermissionDialog.setDialogOnClickListener(new PermissionDialog.DialogOnClickListener() {
            @Override
            public void onConfirm() {
                // Only mode 2, set when the system no longer prompts, sends the user to app
                // settings.
                if (mShowDifferenceDialog == 2) {
                    PermissionUtil.goSetting(ChatDetailActivity.this);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Asks for one record with status "1" in descending order. On a success code it starts this
     * activity again with the new session and the failed message.
     */
    private void requestNewSessionInfo(final ChatModel model) {
        RequestParams params = new RequestParams();
        params.put("patientId", sessionInfo.getUserPatient().getPatientId());
        params.put("status", "1");
        params.put("orderBy", "1"); // 当时0时升序，1的时候降序排列
        params.put("pageNo", 1);
        params.put("pageSize", 1);
        XCHttpAsyn.postAsyn(ChatDetailActivity.this, AppConfig.getChatUrl(AppConfig.chatRecordList), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    startNewSession();
                } else {
                    shortToast("不能发送消息,请您稍后重试!");
                }
            }

            @Override
            public void fail() {
            }

            // The parsed session fields override the base info when present, and the text input is
            // made visible before the new launch.
            private void startNewSession() {
                ChatModel chatModel = new ChatModel();
                BasicInfoUtil.getAllBasicInfo(chatModel, sessionInfo.getUserPatient().getPatientId(), UtilSP.getUserId());
                SessionInfo sessionModel = Parse2RecentSessionId.parse2SessionModel(result_bean);
                if (sessionModel != null) {
                    chatModel.setSessionId(sessionModel.getSessionId());
                    chatModel.setSessionBeginTime(sessionModel.getBeginTime());
                    chatModel.setPayMode(sessionModel.getPayType());
                    chatModel.setSessionLifeCycle(sessionModel.getSessionLifeCycle());
                    chatModel.setSessionEndTime(sessionModel.getEndTime());
                }
                UtilViewShow.setVisible(true, bottombar.getRl_text_input());
                Intent intent = new Intent(ChatDetailActivity.this, ChatDetailActivity.class);
                // The failed message goes as a clone under "session_end_reopen_message". The first
                // refresh of the new launch reads it and passes it to reSendMsg.
                intent.putExtra("session_end_reopen_message", cloneMessage());
                intent.putExtra("chat_params_model", chatModel);
                startActivity(intent);
            }

            private ChatModel cloneMessage() {
                return model != null ? (ChatModel) model.clone() : null;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure only shows a notice. The message stays marked failed.
                shortToast("网络错误,不能发送消息,请您稍后重试!");
            }
        });
    }

    /**
     * Panels are closed after a 70 ms delay so the layout can settle after tapping photo or
     * record. The countdown is hidden at once.
     */
    private void keyboardWillShow() {
        bottombar.getXc_d_chat_bottom_recoder_imageview().setSelected(false);
        // 这里延迟一下，让点击照片、录音时，布局能够回到正常状态
        handler.postDelayed(() -> {
            //设置点击事件录音消失
            UtilViewShow.setGone(false, bottombar.getXc_id_chat_bottom_recoder_layout());
            // 表情板隐藏
            UtilViewShow.setGone(false, bottombar.getEmojiKeyboard());
            // 滑动到最底部
            scrollToBottom(70);
        }, 70);
        // 倒计时消失
        UtilViewShow.setVisible(false, timeLayout);
    }

    /**
     * 在键盘隐藏后，触发due
     */
    private void keyboardWillHidden() {
        // 请求due
        updateDue();
    }

    /**
     * due
     */
    private void updateDue() {
        // An ended or missing session shows the ended bar through sessionEndLogic. Otherwise the
        // input bar is shown and the countdown is visible only when a session id exists.
        if (isSessionEnd()) {
            ChatModel sessionEndMsg = PackMsgUtil.getSessionEndMsg(getApplicationContext(), sessionInfo.getUserDoctor().getDoctorSelfId(),
                    sessionInfo.getUserPatient().getPatientId(), sessionInfo.getSessionId(), sessionInfo.getSessionBeginTime(), sessionInfo.getPayMode(),
                    sessionInfo.getSessionEndTime());
            sessionEndLogic(sessionEndMsg);
        } else {
            UtilViewShow.setVisible(!UtilString.isBlank(sessionInfo.getSessionId()), timeLayout);
            UtilViewShow.setGone(true, bottombar);
            UtilViewShow.setGone(false, sessionEndLayout);
            UtilViewShow.setVisible(true, bottombar.getRl_text_input());
        }
    }

    /**
     * 处理从相册或者照相机得到图片文件
     */
    public void dealPhoto(File file) {
        // Files that fail PackMsgUtil.checkFileSize are dropped with no message sent.
        if (file != null) {
            dShortToast(file.getAbsolutePath());

            // 检验文件大小
            if (PackMsgUtil.checkFileSize(file)) {
                //封装消息成message
                sendMsg(PackMsgUtil.packPhotoMsg(file, sessionInfo));
            }
        }
    }

    /**
     * Emoji spans are turned back into their text codes before sending. The input is cleared
     * before the ended check, so text typed into an ended session is discarded.
     */
    private void sendInputEditTextString() {
        String sendText = EmojiSpanUtils.getPatternEmojiMean(bottombar.getXc_id_chat_bottom_edittext_input().getText().toString().trim());

        if (!UtilString.isBlank(sendText)) {
            dShortToast(sendText);
            //发送后清空文本框
            bottombar.getXc_id_chat_bottom_edittext_input().setText("");
            if (isSessionEnd()) {
                shortToast("会话已结束，请重新发起会话");
                return;
            }
            //封装消息成message
            sendMsg(PackMsgUtil.packTextMsg(sendText, sessionInfo));

        }
    }

    /**
     * Requires an electronic signature first, then an auth check through toCheck.
     */
    private void inToUseMedicine() {

        if (!ElectronicSignatureUtil.isSetSign(this)) {
            showToSetSignDialog("为保障互联网诊疗行为安全有效，请先设置电子签名");
            return;
        }
        // 没有验证或认证
        if (toCheck(true)) {
            // The shared recommend helper is reset with a fresh ChatModel for this patient, flag
            // "1", draft-box saving and an empty drug selection before the drug class screen
            // opens.
            PatientDrugInfo patientDrugInfo = new PatientDrugInfo();
            patientDrugInfo.setChatModel(BasicInfoUtil.getAllBasicInfo(new ChatModel(), sessionInfo.getUserPatient().getPatientId(), UtilSP.getUserId()));
            RecomMedicineHelper.getInstance().setFlag("1");
            RecomMedicineHelper.getInstance().setSaveDraftBox(true);
            RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
            RecomMedicineHelper.getInstance().getXC_patientDrugInfo().reSetCheckDrugMap();
            ToJumpHelp.toJumpAllMedicineClassActivity(this, 2);
        }
    }

    /**
     * Confirm opens the signature setup screen. Either button closes the dialog.
     */
    private void showToSetSignDialog(String hint) {
        // 未设置电子签名
        new CommonDialog(this, hint, "暂不设置", "立即设置") {
            @Override
            public void confirmBtn() {
                SignActivity.actionStart(ChatDetailActivity.this);
                dismiss();
            }

            @Override
            public void cancelBtn() {
                dismiss();
            }
        }.show();
    }

    /**
     * 判断是否验证和认证
     */
    private boolean toCheck(boolean isRecommend) {
        // Checks run in order: failed or missing verification opens the certify prompt, and auth
        // status "0" shows the in-review notice. Only when both pass does it return true.
        String authStatus = UtilSP.getAuthStatus();
        UtilSP.getDoctorStatus();
        if (DoctorCheckUtil.isFailOrNoVerfy()) {
            //没有认证
            showNoCheckDialog("请您完成医生认证后再使用此功能！", PersonalDataActivity.class);
            return false;
        }
        // 认证在审核中
        else if ("0".equals(authStatus)) {
            showCheckingDialog("您的身份认证正在审核中，请您耐心等待！");
            return false;
        }
        // 认证审核成功
        return true;
    }

    /**
     * 提示去认证
     */
    private void showNoCheckDialog(String message, Class<? extends XCBaseActivity> cls) {
        // Stored in toCheckDialog so update_auth_status_receiver can close it once auth status
        // becomes "1".
        toCheckDialog = new CommonDialog(this, message, "暂不认证", "去认证") {

            @Override
            public void confirmBtn() {
                toCheckDialog.dismiss();
                myStartActivity(cls);
            }
        };
        toCheckDialog.show();
    }

    /**
     * 提示用户去备案
     *
     * @param message
     */
    private void showNoFilingDialog(String message) {
        // Confirm closes the dialog and opens the filing screen.
        toCheckFilingDialog = new CommonDialog(this, message, "暂不备案", "去备案") {

            @Override
            public void confirmBtn() {
                toCheckFilingDialog.dismiss();
                myStartActivity(HospitalBackupsActivity.class);
            }
        };
        toCheckFilingDialog.show();
    }

    /**
     * 提示认证审核中
     */
    private void showCheckingDialog(String message) {
        // This dialog reuses toCheckDialog too, so it also closes when the auth status broadcast
        // reports "1".
        toCheckDialog = new CommonDialog(this, message, "", "我知道了") {

            @Override
            public void confirmBtn() {
                toCheckDialog.dismiss();
            }
        };
        toCheckDialog.show();
    }

    /**
     * 开始播放视频
     *
     * @param progressbar
     * @param message
     */
    private void toVideoActivity(ProgressBar progressbar, ChatModel message) {

        // A visible progress bar means a download for this item is already running, so the tap is
        // ignored.
        if (progressbar.getVisibility() == View.VISIBLE) {
            return;
        }
        String movePath = message.getMoveLocalUri();
        // 有本地缓存，则直接去读取本地的视频进行播放
        if (!UtilString.isBlank(movePath) && new File(movePath).exists() && new File(movePath).length() > 0) {
            // A local file that exists and has content is played without downloading.
            XCApplication.base_log.i(TAG_CHAT, "视频读本地缓存了");
            playVideo(movePath);
            return;
        }
        String httpMovePath = message.getMoveHttpUri();

        // 根据url来创建文件
        String file_name = UtilString.getStringFromLastIndex(httpMovePath, "/");
        // The cache file name is the part of the URL after its last "/", prefixed with "video_". A
        // URL with nothing after its last "/" cannot be cached and is ignored.
        if (UtilString.isBlank(file_name)) {
            return;
        }
        File file = UtilFiles.createFileInAndroid(XCConfig.CHAT_MOIVE_DIR, "video_" + file_name, EHPApplication.getInstance());
        if (file == null) {
            return;
        }
        // Shown before the download starts, so a second tap during the download returns early.
        progressbar.setVisibility(View.VISIBLE);

        // The download runs on a new thread. Each listener callback posts its UI work to the main
        // handler.
        DownloadHelper downloadHelper = new DownloadHelper(httpMovePath, file);
        downloadHelper.setDownloadListener(new DownloadHelper.DownloadListener() {

            @Override
            public void downloadFinished(File file) {
                XCApplication.base_log.i(TAG_CHAT, "开始更新数据库中的视频路径--" + file.getAbsolutePath());
                message.setMoveLocalUri(file.getAbsolutePath());
                chat_dao.update(message);

                // The local path is saved to the database before playback, so later taps play from
                // the cache.
                handler.post(() -> {
                    adapter.notifyDataSetChanged();
                    playVideo(file.getAbsolutePath());
                    progressbar.setVisibility(View.GONE);
                });
            }

            @Override
            public void netFail(File file) {
                // A failed download deletes the partial file so the local-file check will not
                // treat it as a finished cache.
                if (file != null && file.exists()) {
                    XCApplication.base_log.i(file.getAbsoluteFile() + "--下载视频异常,删除文件了");
                    file.delete();
                }
                handler.post(() -> {
                    progressbar.setVisibility(View.GONE);
                });
            }

            @Override
            public void downLoadProgress(final int progress, long total_length, long current_length) {
                printi("progressBar   " + progressbar.toString() + "  " + (progressbar.getVisibility() == View.VISIBLE) + "  " + progress);
                handler.post(() -> progressbar.setProgress(progress));
            }
        });
        // 分发成子线程
        new Thread(downloadHelper).start();
    }

    /**
     * 跳转到视频播放界面
     *
     * @param file_absolute_path
     */
    private void playVideo(String file_absolute_path) {
        // Does nothing while a VideoActivity is already open, so repeated taps cannot stack
        // players.
        if (XCApplication.isActivityExist(VideoActivity.class)) {
            return;
        }

        Intent intent = new Intent(this, VideoActivity.class);
        intent.setData(Uri.parse(file_absolute_path));
        myStartActivity(intent);
    }

    /**
     * 滑动到最底部
     *
     * @param delayMillis
     */
    private void scrollToBottom(int delayMillis) {
        // With no adapter yet there is nothing to scroll to.
        if (adapter == null) {
            return;
        }
        // The count is read when the delayed task runs, so rows added during the delay are
        // included.
        handler.postDelayed(() -> {
            // 事件有延迟，这里是求出最新的，使得其能显示在listview的最底部
            chatListview.setSelection(adapter.getCount());
            UtilViewShow.setGone(false, chatNewMsg);
        }, delayMillis);
    }

    // 显示 扬声器、听筒
    private void showSpeakerHint() {
        // The speaker-mode toast shows at most once per 3 seconds. For example, taps at 0 ms, 2000
        // ms and 3500 ms show it at 0 and 3500 only.
        if (System.currentTimeMillis() - recoderLastShowSpeakerTime > 3000) {
            ToastUtil.showChatToast(this, UtilSP.getIsSpeakLoud(), 2000);
            recoderLastShowSpeakerTime = System.currentTimeMillis();
        }
    }

    /**
     * Created on first long press and reused after that.
     */
    private IMMenuDialog dialog;

    /**
     * Type "1" offers copying the text. Type "4" offers switching to the speaker mode not
     * currently set. Any other type returns without showing the menu.
     */
    private void showLongClickDialog(ChatModel model) {
        if (dialog == null) {
            dialog = new IMMenuDialog(this);
        }
        // 区分文本框和语音框
        if ("1".equals(model.getMsgType())) {
            dialog.update("", new String[]{"复制文本"});
        } else if ("4".equals(model.getMsgType())) {
            if (UtilSP.getIsSpeakLoud()) {
                dialog.update("", new String[]{"听筒模式"});
            } else {
                dialog.update("", new String[]{"扬声器模式"});
            }
        } else {
            return;
        }
        // The listener is set again on every call so it uses this model. Choosing a mode saves it,
        // refreshes the title icon and shows the hint.
        dialog.setOnDialogItemClickListener((view, item) -> {
            if ("复制文本".equals(item)) {
                UtilInputMethod.copyText(this, model.getMessageText());
            } else if ("扬声器模式".equals(item)) {
                UtilSP.setIsSpeakLoud(true);
                updateTitleAndSpeaker();
                showSpeakerHint();
            } else if ("听筒模式".equals(item)) {
                UtilSP.setIsSpeakLoud(false);
                updateTitleAndSpeaker();
                showSpeakerHint();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 快捷回复
     *
     * @param key
     */
    private void quickReply(final String key) {
        // The reply is added after any text already typed, not in place of it.
        bottombar.getXc_id_chat_bottom_edittext_input().append(key);
    }

    /*
     * 系统自动调用的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // After a quick reply, the recorder panel closes and the text input shows.
            case 101:
                //快速回复
                String key = data.getStringExtra("reply_result");
                quickReply(key);
                UtilViewShow.setGone(false, bottombar.getXc_id_chat_bottom_recoder_layout());
                UtilViewShow.setGone(true, bottombar.rl_text_input);
                break;
            // A session-end model returned from the end screen switches this screen to the ended
            // state; any error is printed.
            case 105:
                try {
                    ChatModel messageBean = (ChatModel) data.getSerializableExtra("session_end_model");
                    sessionEndLogic(messageBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A new memo name from the patient screen updates the title and the session record,
            // and the list is redrawn.
            case 104: {
                if (data != null && data.getExtras() != null) {
                    String patientName = data.getExtras().getString("patientName");
                    if (!TextUtils.isEmpty(patientName)) {
                        titlebar.setTitleCenter(true, patientName);
                        sessionInfo.getUserPatient().setPatientMemoName(patientName);
                        adapter.setPatientInfo(sessionInfo.getUserPatient().getPatientId());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            // The picked image is converted with FileUtil.ChangeImgsToUploadFile, then goes
            // through the same size check and send as a camera photo.
            case 66: {
                if (data != null && data.getSerializableExtra("outputList") != null) {
                    File file = (File) data.getSerializableExtra("outputList");
                    if (file != null) {
                        dealPhoto(FileUtil.ChangeImgsToUploadFile(file));
                    }
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * Recording, countdown and the static patient id are released on finish, before onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        closeRecoderWhenDestroy();
        stopTimer();
        resetPatientId();
    }

    /**
     * Unregisters the receivers, destroys dialogs and drops every pending handler task, so no
     * delayed work touches views after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        quitReceiver();
        UtilViewShow.destoryDialogs(toCheckDialog, voiceTimeDialog, dialog);
        mPermissionDialog.dialogDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 关闭录音显示窗口
     */
    private void closeRecoderWhenDestroy() {
        // Tells the record button the activity is going away.
        bottombar.getXc_id_chat_bottom_recoder_button().onActivityDestroy();
    }

    /**
     * recoder_which_patient_id is static and shared, so it is set back to "0" when this chat ends
     * or closes.
     */
    private void resetPatientId() {
        ChatDetailActivity.recoder_which_patient_id = "0";
    }

    /**
     * 取消广播注册
     */
    private void quitReceiver() {
        // Unregisters the same five receivers registered in initWidgets.
        UtilBroadcast.myUnregisterReceiver(this, receiver);
        UtilBroadcast.myUnregisterReceiver(this, mConnectivityReceiver);
        UtilBroadcast.myUnregisterReceiver(this, update_auth_status_receiver);
        UtilBroadcast.myUnregisterReceiver(this, updatePatientReceiver);
        UtilBroadcast.myUnregisterReceiver(this, delPatientReceiver);
    }

    /**
     * 取服务器返回当前时间共享参数
     */
    private void requestServierTime() {
        // Stops the retry loop once the activity is destroyed.
        if (isDestroy) {
            return;
        }
        // The session time limit comes from global config and is read again on every request, so a
        // config change applies on the next retry.
        long sessionTimeOut = UtilString.toLong(GlobalConfigSP.getSessionTimeOut());

        RequestParams params = new RequestParams();
        params.put("sessionId", sessionInfo.getSessionId());
        XCHttpAsyn.postAsyn(false, this, AppConfig.getChatUrl(AppConfig.serverTimeAndStatus), params, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] h, byte[] r) {
                super.onSuccess(code, h, r);
                if (result_boolean) {
                    ServerTimeModel serverTimeInfo = Parse2ServerTimeModel.parse(result_bean);
                    // Any running countdown is stopped before the reply decides whether to start a
                    // new one.
                    stopTimer();
                    if (!UtilString.isBlank(serverTimeInfo.getSysTime()) && !UtilString.isBlank(serverTimeInfo.getStatus())) {
                        long server_sysTime = UtilString.toLong(serverTimeInfo.getSysTime());
                        long chat_SessionBeginTime = UtilString.toLong(sessionInfo.getSessionBeginTime());
                        // beginTime到现在时间的时间间隔
                        long interval = server_sysTime - chat_SessionBeginTime;
                        // Remaining time is the limit minus the time since the session began. For
                        // example, limit 1,800,000, begin 1,000,000 and server time 1,600,000 give
                        // interval 600,000 and due_time 1,200,000.
                        long due_time = sessionTimeOut - interval;
                        // Only status "-1" with time left starts the countdown. Any other status,
                        // or no time left, treats the session as ended.
                        if ("-1".equals(serverTimeInfo.getStatus()) && due_time > 0) {
                            //剩余时间显示
                            UtilViewShow.setVisible(true, timeLayout);
                            //决定是否上推
                            handler.postDelayed(() -> timeLayout.startAnim(), 11000);
                            // Ticks every second with the remaining time, and the layout hides
                            // when it reaches zero. startAnim is posted 11 seconds after the
                            // countdown appears.
                            timer = new CountDownTimer(due_time, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    timeLayout.setTime("距离结束还剩\n" + UtilDate.formatTime(millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    // 剩余时间隐藏掉
                                    UtilViewShow.setVisible(false, timeLayout);
                                }
                            };
                            timer.start();
                        } else {
                            // 计算出会话结束时间,本地生成结束时间并记录
                            long endTime = interval + due_time + chat_SessionBeginTime;
                            // endTime works out to begin time plus the limit, because interval and
                            // due_time cancel. With the numbers above it is 1,000,000 + 1,800,000
                            // = 2,800,000.
                            ChatModel sessionEndMsg = PackMsgUtil.getSessionEndMsg(getApplicationContext(), sessionInfo.getUserDoctor().getDoctorSelfId(),
                                    sessionInfo.getUserPatient().getPatientId(), sessionInfo.getSessionId(), sessionInfo.getSessionBeginTime(),
                                    sessionInfo.getPayMode(), endTime + "");
                            sessionEndLogic(sessionEndMsg);
                        }
                        // Runs for both outcomes. The person's info is shown and then the consult
                        // fee is requested; failure is ignored.
                        InquirerUtils.requestInquirer(ChatDetailActivity.this, sessionInfo.getUserPatient().getPatientId(), sessionInfo.getSessionId(), new InquirerUtils.HttpHandler() {
                            @Override
                            public void onSuccess(InquirerInfoBean inquirerInfoBean) {
                                setPatientInfo(inquirerInfoBean);
                                requestConsultInfo(sessionInfo);
                            }

                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Any reply without a success code schedules a new request after 2 seconds. This
                // repeats until one succeeds or the activity is destroyed.
                if (!result_boolean && !isDestroy) {
                    // 获取不到时间时候，都认为是2秒后重试
                    handler.postDelayed(() -> ChatDetailActivity.this.requestServierTime(), 2000);
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // Safe to call repeatedly; a null timer is skipped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 显示会话结束消息
     */
    private boolean sessionEndLogic(ChatModel messageBean) {
        // Returns false for null or for any message that is not a session-end type, and then
        // changes nothing. Callers use true to stop further handling.
        if (messageBean == null) {
            return false;
        } else {
            if (!messageBean.isSessionEndType()) {
                return false;
            }
            // 设置会话结束时间
            sessionInfo.setSessionEndTime(messageBean.getSessionEndTime());
            sessionInfo.setSessionLifeCycle("1");
            UtilViewShow.setGone(false, bottombar);
            UtilViewShow.setGone(true, sessionEndLayout);
            UtilViewShow.setVisible(false, timeLayout);
            // The notice shows the message text and the time taken from its session begin time to
            // its message time.
            sessionEndNoticeTextView.setText(messageBean.getMessageText() + ",   用时" + DateUtils.getTakingTime(messageBean.getSessionBeginTime(), messageBean.getMsgTime()));
            stopTimer();
            resetPatientId();
            // 会话结束的时候停止发送录音
            toStopAndSendVoice();
            // 保存输入的草稿
            saveRoughtDraft();
            // Steps after the UI switch: the countdown stops, the static patient id resets, any
            // recording stops and the draft is saved.
            return true;
        }
    }

    /**
     * 录音的时候，这个时候让其关闭 或者发送出去
     */
    private void toStopAndSendVoice() {
        // Asks the record button to stop a recording in progress.
        bottombar.getXc_id_chat_bottom_recoder_button().toStop();
    }

    /**
     * A session with an id gets a server-time request. Without one, the patient info panel is
     * hidden.
     */
    private void startReqTimer() {
        // 剩余时间隐藏
        UtilViewShow.setVisible(false, timeLayout);

        if (!UtilString.isBlank(sessionInfo.getSessionId())) {
            requestServierTime();
        } else {
            patientInfoCl.setVisibility(View.GONE);
        }
    }

    /**
     * 针对item的事件
     */
    private void addAdapterActionListener() {
        // All row actions from the adapter come here, and the adapter is built once per init in
        // the first refresh pass.
        adapter.setOnItemActionListener(new ChatAdapter.OnItemActionListener() {
            @Override
            public void onRightClickAssistantKeyAction(String toDo) {
                // Recommending from an assistant row is blocked in an ended session.
                if (isSessionEnd()) {
                    shortToast("会话已结束，请重新发起会话");
                    return;
                }
                inToUseMedicine();

            }

            @Override
            public void onHintLongClickAction(ChatModel model) {
                showLongClickDialog(model);
            }

            @Override
            public void onRightLongClickPhotoAction(ChatModel model) {
                showLongClickDialog(model);
            }

            @Override
            public void onLeftLongClickPhotoAction(ChatModel model) {
                showLongClickDialog(model);
            }

            @Override
            public void onClickMedicalShowAction(ChatModel model) {
                // A recommendation id marks the record as a prescription when the record is
                // requested.
                boolean isPre = !UtilString.isBlank(model.getRecommandId()) ? true : false;
                String medicalRecordId = model.getChatModelMedicalRecord().getMedicalRecordId();
                ChatUtil.requestMedicalRecordByRecordId(ChatDetailActivity.this, model
                        , medicalRecordId
                        , model.getRecommandId(), isPre, "NewRecommendPersciption", true
                );
            }

            @Override
            public void onClickMedicalShowPreserctionAction(ChatModel model) {
                //查看处方单
                ChatUtil.requestMedicalRecordByRecordId(ChatDetailActivity.this, model
                        , model.getChatModelMedicalRecord().getMedicalRecordId()
                        , model.getRecommandId(), true, "NewRecommendShow", true
                );
            }

            @Override
            public void onClickMedicalAgainSendAction(ChatModel model) {
                // Sending again works on a clone with requireId "0", so the row in the list is not
                // changed. It only runs when the message has a recommendation id.
                ChatModel messageBean_clone = (ChatModel) model.clone();
                messageBean_clone.setRequireId("0");
                if (!UtilString.isBlank(messageBean_clone.getRecommandId())) {
                    messageBean_clone.setRecommandId(messageBean_clone.getRecommandId());
                    submit(messageBean_clone, AppConfig.getTuijianUrl("/recom/repeat"));
                }
            }

            @Override
            public void onRightClickRecommandAction(ChatModel model) {
                if (model == null) {
                    return;
                }
                // Same as sending again, with a null check first.
                ChatModel messageBean_clone = (ChatModel) model.clone();
                messageBean_clone.setRequireId("0");
                if (!UtilString.isBlank(messageBean_clone.getRecommandId())) {
                    submit(messageBean_clone, AppConfig.getTuijianUrl("/recom/repeat"));
                }
            }

            @Override
            public void onRightLongClickTextAction(View btn_copy, ChatModel model) {
                showLongClickDialog(model);
            }

            @Override
            public void onLeftLongClickTextAction(View btn_copy, ChatModel model) {
                showLongClickDialog(model);

            }

            @Override
            public void onRightLongClickVoiceAction(TextView textLength, ImageView callSpText, ChatModel model) {
                showLongClickDialog(model);
            }

            @Override
            public void onLeftLongClickVoiceAction(TextView textLength, ImageView callSpText, ChatModel model) {
                showLongClickDialog(model);
            }

            @Override
            public void onRightClickResendMsgAction(View xcid_chat_hint_btn_left, ChatModel model) {
                if (isSessionEnd()) {
                    shortToast("会话已结束，请重新发起会话");
                    return;
                }
                // The resend button's parent holds the progress bar and fail icon. The layout is
                // shown, the progress bar shown and the fail icon hidden before the message is
                // resent.
                RelativeLayout stateLayout = (RelativeLayout) xcid_chat_hint_btn_left
                        .getParent();
                //显示loading，隐藏重发按钮
                UtilViewShow.setGone(true, stateLayout);
                UtilViewShow.setGone(true, stateLayout.findViewById(R.id.xc_id_chat_right_net_progress_bar));
                UtilViewShow.setGone(false, stateLayout.findViewById(R.id.xc_id_chat_right_net_fail_hint_imageview));
                reSendMsg(model);
            }

            @Override
            public void onRightClickHeadImgAction(View xcid_chat_head_img, ChatModel model) {
                // Auth status "2" or "4" opens personal data with that status. "1" opens doctor
                // base info and "0" shows an in-review notice; any other value does nothing.
                if (!"2".equals(UtilSP.getAuthStatus()) && !"4".equals(UtilSP.getAuthStatus())) {
                    if ("1".equals(UtilSP.getAuthStatus())) {
                        DoctorBaseInfoActivity.actionStart(ChatDetailActivity.this);
                    } else if ("0".equals(UtilSP.getAuthStatus())) {
                        shortToast("您提交的示例医疗平台医生认证，正在认证中，请耐心等待。");
                    }
                } else {
                    // TO_ACTIVITY is set on the shared holder before the screen opens.
                    HospitalBackupsBeanSP.TO_ACTIVITY = "doctorMine";
                    Intent intent = new Intent();
                    intent.putExtra("authStatus", UtilSP.getAuthStatus());
                    intent.setClass(ChatDetailActivity.this, PersonalDataActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onLeftClickHeadImgAction(View xcid_chat_hint_left, ChatModel model) {
                dShortToast("患者--" + sessionInfo.getUserPatient().getPatientId());
                Intent intent = new Intent();
                intent.putExtra("patientId", sessionInfo.getUserPatient().getPatientId());
                intent.setClass(ChatDetailActivity.this, PatientInfoActivity.class);
                // Request code 104 returns an edited patient name, handled in onActivityResult.
                myStartActivityForResult(intent, 104);

            }

            @Override
            public void onRightClickVoiceAction(TextView xcid_chat_voice_length_textview, ImageView xcid_chat_voice_image, ChatModel model) {
                printi(TAG_CHAT, "点击了声音item，传入url，准备播放----local：" + model.getVoiceLocalUri() + "-----http:" + model.getVoiceHttpUri());
                showSpeakerHint();
                // Side 0 is the doctor's own voice and side 1 the patient's. Only patient voice
                // items are marked read in the database.
                preparePlayVoice(0, model, xcid_chat_voice_image);
            }

            @Override
            public void onLeftClickVoiceAction(TextView xcid_chat_voice_length_textview, ImageView xcid_chat_voice_image, ImageView xcid_chat_indicator, ChatModel model) {
                printi(TAG_CHAT, "点击了声音item，传入url，准备播放----local：" + model.getVoiceLocalUri() + "-----http:" + model.getVoiceHttpUri());
                showSpeakerHint();
                preparePlayVoice(1, model, xcid_chat_voice_image);
                //设置已读
                model.setIsRead("1");
                chat_dao.update(model);
            }

            @Override
            public void onRightClickPhotoAction(View img, ChatModel messageBean) {
                // Both photo sides open the viewer with every photo in the list.
                showImages(messageBean);
            }

            @Override
            public void onLeftClickPhotoAction(View img, ChatModel messageBean) {
                showImages(messageBean);
            }

            @Override
            public void onLeftClickMovieAction(ProgressBar pb, View movebackground, ChatModel messageBean) {
                // Only patient-side movie items have a click action.
                toVideoActivity(pb, messageBean);
            }

            @Override
            public void onLeftClickDrugItemAction(String drugId, ChatModel model) {
                NativeHtml5Util.toJumpDrugDetail(ChatDetailActivity.this, drugId);
            }

            @Override
            public void onRightClickShowAction(ChatModel model) {
                // Opens the recommendation detail with status argument "1".
                ToJumpHelp.toJumpRecommendDetailActivity(ChatDetailActivity.this, model.getRecommandId(), model.getUserPatient(),
                        "1");
            }

            // A tap on a patient-paid item has no action.
            @Override
            public void onLeftClickPaientPaid(ChatModel model) {

            }

            private void submit(ChatModel mb, String url) {
                // The params are built first, then the auth check; failing it shows a prompt and
                // sends nothing.
                RequestParams params = new RequestParams();
                params.put("doctorId", mb.getUserDoctor().getDoctorSelfId());
                params.put("patientId", mb.getUserPatient().getPatientId());
                params.put("requireId", mb.getRequireId());
                params.put("recommendId", mb.getRecommandId());
                // 医生自己操作
                params.put("invoker", "0");

                // 没有验证或认证
                if (!toCheck(true)) {
                    return;
                }
                requestUsage(true, mb, params, url);
            }
        });
    }

    /**
     * 重新发送消息
     *
     * <pre>
     *     1.删除本 Db
     *     2.重新发送
     * </pre>
     *
     * @param messageBean
     */
    public void reSendMsg(ChatModel messageBean) {

        // A null message or an ended session stops the resend before the old copy is deleted.
        if (messageBean == null) {
            return;
        }
        //再次判断会话是否已经结束
        if (isSessionEnd()) {
            shortToast("会话已结束，请重新发起会话");
            return;
        }
        // 先从数据库删除后，再发送
        chat_dao.delete(messageBean);

        // The old copy is removed from the database and the list by equality, then repacked with
        // packSendCommon for the current session.
        if (adapter != null && !CollectionUtil.isBlank(adapter.getList())) {
            adapter.getList().remove(messageBean);
            adapter.notifyDataSetChanged();
        }

        ChatModel message = PackMsgUtil.packSendCommon(messageBean, sessionInfo);

        // sendMsg saves the repacked message as a new row and adds it at the bottom.
        sendMsg(message);
    }

    /**
     * 开药检验
     */
    private void requestVerify() {
        // Sends the inquirer id for this patient as a GET.
        RequestParams params = new RequestParams();
        params.put("inquirerId", InquirerUtils.getInquirerId(sessionInfo.getUserPatient().getPatientId()));
        XCHttpAsyn.getAsyn(this, AppConfig.getTuijianUrl(AppConfig.verify_send), params, new XCHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    inToUseMedicine();
                }
                // This specific code shows the server's message in an in-review dialog. A success
                // code proceeds to inToUseMedicine.
                if ("13050127".equals(getCode())) {
                    showCheckingDialog(getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A network failure still goes on to inToUseMedicine, which applies its own
                // signature and auth checks.
                inToUseMedicine();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(ChatDetailActivity.this, getCode(), getMsg());
            }
        });
    }

    /**
     * With showDialog false the reply is not used. Every current caller passes true.
     */
    private void requestUsage(final boolean showDialog, final ChatModel bean, RequestParams param, final String url) {

        XCHttpAsyn.postAsyn(showDialog, ChatDetailActivity.this, url, param, new XCHttpResponseHandler() {

            @Override
            public void success() {
                super.success();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (showDialog) {
                    PatientDrugInfo patientDrugInfo = Parse2PatientDrugInfoModel.parse(result_bean, bean);
                    if (result_boolean) {
                        // Quantities come from the drugs in the original recommendation message.
                        patientDrugInfo.obtQuantity(IMCreateJsonUtil.recommandMedicineMsg2Drugs(bean));
                        // The repeat URL turns on the inventory check and turns off patient
                        // purchase. Other URLs turn purchase on.
                        if (url.equals(AppConfig.getTuijianUrl("/recom/repeat"))) {
                            patientDrugInfo.setCheckInventoryInfo(true);
                            patientDrugInfo.setPatientBuy(false);
                        } else {
                            patientDrugInfo.setPatientBuy(true);
                        }
                        // A non-empty diagnosis list turns the inventory check on for any URL.
                        if (!CollectionUtil.isBlank(patientDrugInfo.getDiagnoseBeanList())) {
                            patientDrugInfo.setCheckInventoryInfo(true);
                        }
                        RecomMedicineHelper.getInstance().setFlag("1");
                        RecomMedicineHelper.getInstance().setXC_patientDrugInfo(patientDrugInfo);
                        // The helper must hold the drug info before RecommendActivity is launched.
                        RecommendActivity.launch(ChatDetailActivity.this);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                GeneralReqExceptionProcess.checkCode(ChatDetailActivity.this, getCode(), getMsg());
            }
        });
    }

    /**
     * 准备播放录音
     *
     * @param isRecorderOrTelphone 0--自己发送的语音 1--患者发送的语音
     * @param model
     */
    private void preparePlayVoice(final int isRecorderOrTelphone, final ChatModel model, final ImageView imagePlay) {
        // A cached local file that exists is played without downloading.
        String movePath = model.getVoiceLocalUri();
        // 先读本地缓存的
        if (!UtilString.isBlank(movePath) && new File(movePath).exists()) {
            EHPApplication.base_log.i(TAG_CHAT, "读语音缓存--url--" + movePath);
            playVoice(isRecorderOrTelphone, imagePlay, movePath);
            return;
        }
        // Otherwise the file is cached as "voice_" plus the URL's last path part. A blank name or
        // a failed file creation ends without playing.
        String httpMovePath = model.getVoiceHttpUri();
        // 根据http的url来创建文件
        String file_name = UtilString.getStringFromLastIndex(httpMovePath, "/");
        if (UtilString.isBlank(file_name)) {
            return;
        }

        File file = UtilFiles.createFileInAndroid(XCConfig.CHAT_VOICE_DIR, "voice_" + file_name, EHPApplication.getInstance());
        if (file == null) {
            return;
        }

        // Runs on a new thread. Playback is posted back to the main thread once the file is saved.
        DownloadHelper downloadHelper = new DownloadHelper(httpMovePath, file);
        downloadHelper.setDownloadListener(new DownloadHelper.DownloadListener() {

            @Override
            public void downloadFinished(File file) {
                EHPApplication.base_log.i(TAG_CHAT, "开始更新数据库中的音频路径--" + file.getAbsolutePath());
                String path = file.getAbsolutePath();
                // The cached path is saved to the database so later taps skip the download.
                model.setVoiceLocalUri(path);
                chat_dao.update(model);
                //播放
                handler.post(() -> playVoice(isRecorderOrTelphone, imagePlay, path));
            }

            @Override
            public void netFail(File file) {
                // A failed download deletes the partial file and nothing plays.
                if (file != null && file.exists()) {
                    EHPApplication.base_log.i(file.getAbsoluteFile() + "--下载音频异常,删除文件了");
                    file.delete();
                }
            }

            @Override
            public void downLoadProgress(int progress, long total_length, long current_length) {

            }
        });
        new Thread(downloadHelper).start();
    }

    /**
     * 播放语音
     *
     * @param isRecorderOrTelphone 0--自己发送的语音 1--患者发送的语音
     * @param imagePlay            喇叭图标
     * @param url
     */
    private void playVoice(final int isRecorderOrTelphone, final ImageView imagePlay, String url) {
        // 当前imageview的动画
        final AnimationDrawable drawable;
        //判断方向
        if (isRecorderOrTelphone == 0) {
            // The frame animation matches the bubble: green for the doctor's own voice (0), white
            // for the patient's (1).
            drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.dd_anim_chat_greenbg_framelist);
        } else {
            drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.dd_anim_chat_whitebg_framelist);
        }

        // A different URL starts a new player. The same URL starts again if the last playback has
        // ended (player null), and otherwise stops, so tapping a playing item toggles it.
        if (url != null) {
            if (!url.equals(recoder_voice_url)) {
                EHPApplication.base_log.i(TAG_CHAT, "点击了不是同一个url");
                // 点击了不是同一个url是重新创建播放器播放
                voiceRecordAndOpen(drawable, imagePlay, isRecorderOrTelphone, url);
            } else {
                EHPApplication.base_log.i(TAG_CHAT, "点击了同一个url");
                if (mediaplayer == null) {
                    voiceRecordAndOpen(drawable, imagePlay, isRecorderOrTelphone, url);
                } else {
                    finishVoicePlaying(); // 点了同一个，就停止播放
                }
            }
        } else {
            EHPApplication.base_log.i(TAG_CHAT, "传过来准备播放的语音url为空");
        }
    }

    //动画启动
    private void voiceRecordAndOpen(final AnimationDrawable animation, final ImageView imagePlay, final int isRecorderOrTelphone, final String url) {

        // Any exception, such as a bad data source, is printed and nothing plays.
        try {
            // 关闭其他任何之前所有打开的音频服务
            finishVoicePlaying();
            // finishVoicePlaying above has already released the old player and restored its icon,
            // so these fields now describe only the new item.
            recoder_playing_drawable = animation;
            recoder_playing_imageview = imagePlay;
            recoder_type = isRecorderOrTelphone;
            printi(TAG_CHAT, "音频播放器正在创建中--" + url);
            mediaplayer = new MediaPlayer();
            recoder_voice_url = url; // 当前播放的录音
            mediaplayer.reset();
            mediaplayer.setDataSource(url);

            // On prepare, the speakerphone is turned off in earpiece mode, audio focus is
            // requested, then playback and the icon animation start.
            mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    try {
                        //听筒模式下关闭扬声器
                        if (!UtilSP.getIsSpeakLoud()) {
                            UtilSound.setSpeakerphoneOn(ChatDetailActivity.this, false);
                        }
                        printi(TAG_CHAT, "音频播放器缓冲完了---开始播放" + url);
                        UtilSound.requestAudioFocus(ChatDetailActivity.this, mAudioFocusChangeListener);
                        mediaplayer.start();
                        imagePlay.setImageDrawable(animation);
                        animation.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            /**
             * <pre>
             * 关闭音频服务
             * </pre>
             */
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // On completion the player is released, the icon restored and audio focus
                // abandoned.
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    printi(TAG_CHAT, "音频播放器播放结束了" + url);
                    finishVoicePlaying();
                    UtilSound.abandonAudioFocus(ChatDetailActivity.this, mAudioFocusChangeListener);
                }
            });

            // On error the file at the URL is deleted if it exists, so a bad cached voice file is
            // downloaded again next time. Returning false lets MediaPlayer call the completion
            // listener, which cleans up.
            mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

                    try {
                        if (url != null) {
                            File fileSrc = new File(url);
                            if (fileSrc.exists()) {
                                fileSrc.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // prepare() is called last, after all listeners are set.
            mediaplayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            printi(TAG_CHAT, "调用voiceRecordAndOpen方法异常");
        }
    }

    /**
     * Safe to call when nothing is playing. Each part is released only if present.
     */
    private void finishVoicePlaying() {
        if (mediaplayer != null) {
            mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;
            printi(TAG_CHAT, "finishVoicePlaying()---语音播放器销毁了，下一步关闭动画");
        }
        // The animation is stopped before the icon is reset, so it does not keep changing the
        // ImageView's frames.
        if (recoder_playing_drawable != null) {
            recoder_playing_drawable.stop();
            recoder_playing_drawable = null;
            printi(TAG_CHAT, "finishVoicePlaying()---语音动画销毁了，下一步恢复静态的语音视图");
        }
        // Restores the static icon that matches the side that was playing, then sets recoder_type
        // to -1.
        if (recoder_playing_imageview != null) {
            // 恢复原有图片
            if (recoder_type == 0) {
                recoder_playing_imageview.setImageResource(R.drawable.chat_voice_for_greenbg_launch3);
            } else {
                recoder_playing_imageview.setImageResource(R.drawable.chat_voice_for_whitebg_launch3);
            }
            recoder_playing_imageview = null;
            recoder_type = -1;
            printi(TAG_CHAT, "finishVoicePlaying()---恢复静态的语音视图");
        }


        // 停止播放后恢复扬声器
        UtilSound.setSpeakerphoneOn(this, true);
    }

    /**
     * Collects every photo message in the whole adapter list, not only the current page, and opens
     * the viewer at the tapped one.
     */
    private void showImages(ChatModel messageBean) {
        ArrayList<String> tempUrl = new ArrayList<String>();
        // 始终是整个list集合里面的图片,而不是分页的子list里的图片
        List<ChatModel> tempList = adapter.getList();
        String fixUrl = ChatPhotoUtil.getPhotoUrl(messageBean);
        if (UtilString.isBlank(fixUrl)) {
            return;
        }
        // counter counts only photos with a non-blank URL, so index matches a position in tempUrl.
        // For example, photos [a, blank, b] with b tapped give tempUrl [a, b] and index 1.
        int index = 0, counter = 0;
        for (ChatModel info : tempList) {
            // Only message type 2 counts as a photo.
            if (2 != UtilString.toInt(info.getMsgType())) {
                continue;
            }
            String compareUrl = ChatPhotoUtil.getPhotoUrl(info);
            if (fixUrl.equals(compareUrl)) {
                index = counter;
            }
            if (!UtilString.isBlank(compareUrl)) {
                tempUrl.add(compareUrl);
                counter++;
            }
        }
        ToJumpHelp.toJumpChatImageShowActivity(ChatDetailActivity.this, tempUrl, index);

    }

    /*
     * 通知系统屏幕转化
     */
    @Override
    public void onConfigurationChanged(Configuration arg0) {
        // Rotation and other configuration changes get no extra handling here.
        super.onConfigurationChanged(arg0);
    }

    /**
     * Runs on the main handler. Its scroll flag is shared and set just before each post, so the
     * last caller's value applies to the whole batch.
     */
    private class UpdateListRunnable implements Runnable {

        private boolean isScroolToBottom = true;

        void setScroolToBottom(boolean isScroolToBottom) {
            this.isScroolToBottom = isScroolToBottom;
        }

        @Override
        public void run() {
            // With no adapter the queued messages stay in tempSaveMsg until a later run.
            if (adapter == null || adapter.getList() == null) {
                return;
            }
            // Queued messages go to the end of the list in arrival order.
            adapter.getList().addAll(tempSaveMsg);
            tempSaveMsg.clear();
            adapter.notifyDataSetChanged();
            if (isScroolToBottom) {
                scrollToBottom(60);
            }
        }
    }

    /**
     * Removing the pending run before posting merges calls within 60 ms. For example, three
     * messages 20 ms apart produce one list update.
     */
    private void refreshList() {
        handler.removeCallbacks(updateListRunnable);
        handler.postDelayed(updateListRunnable, 60);
    }

    /**
     * A null list counts as at the bottom. Otherwise the last visible row must be the last row.
     */
    private boolean isBottom(AbsListView mListView) {
        if (mListView == null) {
            return true;
        } else {
            int count = mListView.getCount();
            count = count - 1;
            int position = mListView.getLastVisiblePosition();
            return position == count;
        }
    }


    //更新患者信息
    private void updatePatientMsg(UserPatient userPatient) {
        // The update is applied to the session patient and then to every message's patient, so
        // names and avatars in existing rows change too.
        updatePatientMsg(sessionInfo.getUserPatient(), userPatient);

        if (adapter == null) {
            return;
        }
        for (ChatModel msg : adapter.getList()) {
            updatePatientMsg(msg.getUserPatient(), userPatient);
        }
    }


    /**
     * Copies the name, avatar, gender, letter, age, memo name, city and pay amount from the
     * incoming patient.
     */
    private void updatePatientMsg(UserPatient patientInfoSession, UserPatient userPatient) {
        //更新基本信息
        patientInfoSession.setPatientName(userPatient.getPatientName());
        patientInfoSession.setPatientImgHead(userPatient.getPatientImgHead());
        patientInfoSession.setPatientGender(userPatient.getPatientGender());
        patientInfoSession.setPatientLetter(userPatient.getPatientLetter());
        patientInfoSession.setPatientAge(userPatient.getPatientAge());
        patientInfoSession.setPatientMemoName(userPatient.getPatientMemoName());
        patientInfoSession.setPatientName(userPatient.getPatientName());
        patientInfoSession.setCityName(userPatient.getCityName());
        patientInfoSession.setPayAmount(userPatient.getPayAmount());


    }

    /**
     * <pre>
     *     查找出recommandId一样的msg，从adapter中删除
     * </pre>
     *
     * @param messageBean 已经是具有最新状态的bean了。
     */
    public void checkRecommandStatus(ChatModel messageBean) {
        // 不是 医生荐药消息推送 返回
        if (!messageBean.isDoctorRecommandMedicineType() || UtilString.isBlank(messageBean.getRecommandId())) {
            // Only recommendation messages that carry a recommendation id go on.
            return;
        }
        // 先从现有的message更新
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        // Every older row with the same recommendation id is removed from the in-memory list. The
        // new message is added right after, so only the latest state shows. The database is not
        // changed and the list is not redrawn here.
        Iterator<ChatModel> iterator = adapter.getList().iterator();
        while (iterator.hasNext()) {
            ChatModel tempArray = iterator.next();
            if (messageBean.getRecommandId().equals(tempArray.getRecommandId())) {
                //从内存adatper中删除
                iterator.remove();
            }
        }
    }

    public void checkRecommandForRecordStatus(ChatModel messageBean) {
        // 不是 医生开处方消息推送 返回
        if (!messageBean.isDoctorMedicineRecordType() || UtilString.isBlank(messageBean.getRecommandId())) {
            // Same removal as checkRecommandStatus, for prescription-record messages.
            return;
        }
        // 先从现有的message更新
        if (adapter == null || adapter.getList() == null) {
            return;
        }
        // Rows are removed through the iterator so the list can change while it is being walked.
        Iterator<ChatModel> iterator = adapter.getList().iterator();
        while (iterator.hasNext()) {
            ChatModel tempArray = iterator.next();
            if (messageBean.getRecommandId().equals(tempArray.getRecommandId())) {
                //从内存adatper中删除
                iterator.remove();
            }
        }
    }

    /**
     * 检测是不是同一个医生，同一个患者patient-doctor
     *
     * @param messageBean
     * @return
     */
    private boolean isUserIdDifferent(ChatModel messageBean) {

        //医生
        if (UtilString.isBlank(messageBean.getUserDoctor().getDoctorSelfId())) {
            // 医生id为空
            return true;
        } else if (!messageBean.getUserDoctor().getDoctorSelfId().equals(sessionInfo.getUserDoctor().getDoctorSelfId())) {
            // 医生id不一样
            return true;
        }
        //患者
        if (UtilString.isBlank(messageBean.getUserPatient().getPatientId())) {
            // 患者id为空
            return true;
        } else if (!messageBean.getUserPatient().getPatientId().equals(sessionInfo.getUserPatient().getPatientId())) {
            // 患者id不一样
            return true;
        }
        // Reached only when both the doctor id and the patient id are non-blank and equal those of
        // sessionInfo. A blank id on either side returns true above.
        return false;
    }

    /**
     * 会话信息为空时更新会话信息并开始计时
     *
     * @param sessionId
     * @param beginTime
     */
    private void updateSessionAndStartTimer(String sessionId, String beginTime, String payMode) {
        // Does anything only while the session id or begin time is still blank. Blank arguments
        // are skipped, so a known value is never cleared.
        if (UtilString.isBlank(sessionInfo.getSessionId()) || UtilString.isBlank(sessionInfo.getSessionBeginTime())) {
            if (!UtilString.isBlank(sessionId)) {
                sessionInfo.setSessionId(sessionId);
            }
            if (!UtilString.isBlank(beginTime)) {
                sessionInfo.setSessionBeginTime(beginTime);
            }
            if (!UtilString.isBlank(payMode)) {
                sessionInfo.setPayMode(payMode);
            }
            //开始计时
            startReqTimer();
            // 更新付款类型
            sessionInfo.getUserPatient().setConsultPayType("0");
            // Starting a session sets consult pay type "0" and saves it to the list database for
            // this doctor.
            ChatListDB.getInstance(getApplicationContext(), sessionInfo.getUserDoctor().getDoctorSelfId()).updatePatientConsultPayType(sessionInfo);
        }
    }

    /**
     * Reacts only to patient updates for the patient of this chat.
     */
    public class UpdatePatientReceiver extends BroadcastReceiver {

        /**
         * Key of the serialized UserPatient extra in the update broadcast.
         */
        public static final String UPDATE_PATIENT        = "update_patient";
        public static final String UPDATE_PATIENT_ACTION = "com.netrain.yyrk.hosptialupdate_patient_action";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is not null-checked; the sender must always include it.
            UserPatient userPatient = (UserPatient) intent.getSerializableExtra(UPDATE_PATIENT);

            if (!userPatient.getPatientId().equals(sessionInfo.getUserPatient().getPatientId())) {
                return;
            }

            //更新所有的信息
            updatePatientMsg(userPatient);
            //更新标题信息
            updateTitleAndSpeaker();

            // The update is flushed without scrolling, so the user's scroll position is kept.
            updateListRunnable.setScroolToBottom(false);
            refreshList();
        }
    }

    /**
     * Finishes this chat on any patient-deleted broadcast, without comparing patient ids.
     */
    public class DelPatientReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            myFinish();
        }
    }

    /**
     * 设置标题栏的咨询费用提示
     *
     * @param sessionInfo 会话信息
     */
    private void setTitleTip(ChatModel sessionInfo) {
        // Nothing changes when ChatUtil says the tip is closed for the stored close time.
        if (!ChatUtil.isOpenTitleTip(sessionInfo.getTitleTipCloseTime())) {
            return;
        }
        tv_status_show.setText("当前咨询-免费");
        // A pay amount greater than zero shows the formatted price in color; an empty or zero
        // amount shows the free text.
        if (!TextUtils.isEmpty(sessionInfo.getUserPatient().getPayAmount()) && StringUtils.getMoneyLong(sessionInfo.getUserPatient().getPayAmount()) > 0) {
            String cost = XCConfig.RMB + StringUtils.getMoney(sessionInfo.getUserPatient().getPayAmount());
            tv_status_show.setText(Html.fromHtml("当前咨询-<font color='#FF4900'>" + cost + "</font>"));
        } else {
            tv_status_show.setText("当前咨询-免费");
        }
    }

    /**
     * The parameter hides the field of the same name, but it is the same sessionInfo object passed
     * by requestServierTime.
     */
    private void requestConsultInfo(final ChatModel sessionInfo) {

        RequestParams params = new RequestParams();
        params.put("doctorId", sessionInfo.getUserDoctor().getDoctorSelfId());
        params.put("patientId", sessionInfo.getUserPatient().getPatientId());
        params.put("inquirerId", InquirerUtils.getInquirerId(sessionInfo.getUserPatient().getPatientId()));
        // chargeType 1 is sent with the doctor, patient and inquirer ids.
        params.put("chargeType", 1);

        XCHttpAsyn.getAsyn(false, this, AppConfig.getHostUrl(AppConfig.charge_getCost), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The first data entry's "cost" becomes the pay amount, is saved to the chat list
                // database and refreshes the title tip.
                if (result_boolean && !result_bean.getList("data").isEmpty()) {
                    sessionInfo.getUserPatient().setPayAmount(result_bean.getList("data").get(0).getString("cost"));
                    ChatListDB.getInstance(getApplicationContext(), UtilSP.getUserId()).updatePatientPayAmount2(Collections.singletonList(sessionInfo));
                    setTitleTip(sessionInfo);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                GeneralReqExceptionProcess.checkCode(ChatDetailActivity.this, getCode(), getMsg());
            }
        });
    }

    /**
     * 显示就诊人信息
     */
    private void setPatientInfo(InquirerInfoBean inquirerInfoBean) {
        // The panel becomes visible only after the person's info loads. Gender 0 shows female and
        // any other value male.
        patientInfoCl.setVisibility(View.VISIBLE);
        patientSexTv.setText("性别：" + (inquirerInfoBean.getGender() == 0 ? "女" : "男"));
        patientRelationTv.setText("关系：" + inquirerInfoBean.getRelationName());
        patientNameTv.setText("就诊人：" + inquirerInfoBean.getName());
        patientAgeTv.setText("年龄：" + inquirerInfoBean.getAge());
        // Tapping the cases label opens the person's info screen for this patient.
        patientCasesTv.setOnClickListener(v -> {
            if (inquirerInfoBean == null) {
                shortToast("网络繁忙，请稍后重试");
                return;
            }
            InquirerInfoActivity.launch(this, inquirerInfoBean, sessionInfo.getUserPatient().getPatientId());
        });
    }


    /**
     * Filters each incoming message in order: missing model, other doctor or patient, blank
     * session, other session, session end, already listed, same time as the last row. Only then is
     * it added to the list.
     */
    public class ChatDetailReceiver extends BroadcastReceiver {
        public static final String CHAT_DETAIL_MODEL = "chat_detail_model";
        /**
         * Action this receiver is registered for in initWidgets.
         */
        public static final String CHAT_DETAIL_ACTION = "com.netrain.yyrk.hosptialchat_detail_action";

        @Override
        public void onReceive(Context context, Intent intent) {

            // The message arrives serialized under CHAT_DETAIL_MODEL.
            ChatModel chatModel = (ChatModel) intent.getSerializableExtra(CHAT_DETAIL_MODEL);
            if (null == chatModel) {
                return;
            }
            if (isUserIdDifferent(chatModel)) {
                return;
            }
            // A message with no session id is dropped before any session state changes.
            if (UtilString.isBlank(chatModel.getSessionId())) {
                return;
            }
            // 局部更新会话开始计时
            updateSessionAndStartTimer(chatModel.getSessionId(), chatModel.getSessionBeginTime(), chatModel.getPayMode());
            //避免监听多人了
            if (!chatModel.getSessionId().equals(sessionInfo.getSessionId())) {
                // updateSessionAndStartTimer runs before this check, so a first message can set
                // the session id that this check then compares against.
                return;
            }
            // 是否会话结束
            if (sessionEndLogic(chatModel)) {
                // A session-end message updates the screen and stops here, so it is not added as a
                // normal row.
                return;
            }
            // 重置未读数目
            resetUnReadNum(chatModel);
            try {
                // containsSameModel errors are printed and handling continues to the time-based
                // duplicate check.
                if (adapter != null && adapter.containsSameModel(chatModel)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A message with the same time as the last row is dropped.
            if (de_duplication(chatModel)) {
                return;
            }

            // The platform, session JSON and source type in sessionInfo follow the newest accepted
            // message.
            if (!UtilString.isBlank(chatModel.getLastPlatform())) {
                //存储session最新来源平台
                sessionInfo.setLastPlatform(chatModel.getLastPlatform());
            }

            // 检查荐药状态
            checkRecommandStatus(chatModel);

            // 检查处方单状态
            checkRecommandForRecordStatus(chatModel);

            // 存会话相关的json
            sessionInfo.setSessionJson(chatModel.getSessionJson());

            // 存储来源类型
            sessionInfo.getChatSession().setConsultSourceType(chatModel.getChatSession().getConsultSourceType());

            // 先添加
            if (adapter == null || adapter.getList() == null) {
                // Without an adapter the message is kept in tempChatModels, and showRecordList
                // adds it after the first history page. addList does nothing in this case.
                tempChatModels.add(chatModel);
            }
            // The list scrolls to the new message only when the user is already at the bottom.
            addList(chatModel, isBottom(chatListview));

            // When the user has scrolled up, the new-message hint is shown instead of scrolling.
            if (isBottom(chatListview)) {
                UtilViewShow.setGone(false, chatNewMsg);
            } else {
                UtilViewShow.setGone(true, chatNewMsg);
            }

        }


    }
}
