/*
 * Runs an app-upgrade check as a transparent activity. Once the base permissions are settled, it
 * asks the server for the latest version. The result code and the launching screen decide whether
 * to show the upgrade dialog, start the download at once, or close. Confirming in the dialog
 * checks the unknown-sources install permission on Android O and up, then the network, then starts
 * UpgradeService with the DownLoadModel. Progress and error broadcasts reach a receiver that lives
 * from onCreate to onDestroy and drive the dialog's progress bar. Most exits go through goFinish,
 * which forwards login-page launches to Html5UpdateActivity.
 */
package com.bririzo.ehp.view.upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.Html5UpdateActivity;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.service.UpgradeService;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.permission.PermissionDialog;
import com.bririzo.ehp.util.permission.PermissionHelper;
import com.bririzo.ehp.util.permission.PermissionInterface;
import com.bririzo.ehp.util.permission.PermissionUtil;
import com.bririzo.ehp.view.CommonDialog;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilNet;
import com.xiaocoder.android.fw.general.util.UtilSystem;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

import java.util.List;

import org.apache.http.Header;

public class UpgradeDialogActivity extends DBActivity implements PermissionInterface {

    /**
     * Broadcast actions the receiver handles: ACTION_UPGRADE carries the download percent in the
     * PERCENT extra, and ACTION_ERROR makes onUpgrade switch the dialog back to its buttons.
     */
    public static final String ACTION_ERROR = "com.netrain.yyrk.hosptialupgradeIntentService.ACTION_ERROR";
    public static final String ACTION_UPGRADE = "com.netrain.yyrk.hosptialupgradeIntentService.ACTION_UPGRADE";

    /**
     * Intent extra keys: FROM_ACTIVITY holds an UpgradeFrom and DOWNLOAD_MODEL a DownLoadModel,
     * both read in initDownLoadInfo; DOWNLOAD_MODEL is also the key under which the model is
     * handed to UpgradeService.
     */
    public static final String FROM_ACTIVITY = "from_activity";
    public static final String DOWNLOAD_MODEL = "download_model";
    public static final String PERCENT = "percent";
    public static final String IS_CANCEL = "isCancel";
    /**
     * Process-wide flag read here to block a second download start and to answer taps on the
     * progress bar; this class only reads it.
     */
    public static boolean isUpgrading = false;
    private DownLoadModel downLoadModel;
    private UpgradeDialog upgradeDialog;
    /**
     * Process-wide flag that onUpgrade reads to pick between the progress bar and the button row.
     */
    public static boolean isError = false;
    private UpgradeFrom from_activity;
    private CommonDialog mCommonDialog;

    public static boolean isDownloaded = false;
    public static boolean isInstall = false;

    /**
     * These two codes and the 10000 from getPermissionsRequestCode must all differ, because
     * onRequestPermissionsResult tells the requests apart only by code.
     */
    private final static int INSTALL_PACKAGES_REQUEST_CODE = 20000;
    private final static int GET_UNKNOWN_APP_SOURCES = 20001;
    private PermissionHelper mPermissionHelper;
    private PermissionDialog mPermissionDialog;

    /**
     * Which action the permission dialog performs: 1, set in requestPermissionsFail, makes confirm
     * exit the app; 2 makes confirm open settings and cancel exit; any other value makes both
     * buttons do nothing.
     */
    private int mShowDifferenceDialog = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trans);
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionDialog = new PermissionDialog(this);
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a fresh upgrade screen starts with no install recorded.
        isInstall = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_ERROR);
        intentFilter.addAction(ACTION_UPGRADE);
        // Registered here and unregistered in onDestroy, so progress updates arrive only while
        // this activity exists.
        registerReceiver(myBroadcastReceiver, intentFilter);

    }

    @Override
    public void onNetRefresh() {

    }

    @Override
    public void initWidgets() {
        // Extras are read first because requestUpgradeData branches on from_activity.
        initDownLoadInfo();
        checkPermission();
    }

    /**
     * Old platform versions go straight to the version check. Otherwise the check runs only when
     * every base permission is granted. If any is missing, PermissionHelper asks for them and the
     * answer returns through onRequestPermissionsResult with code 10000.
     */
    private void checkPermission() {
        if (PermissionUtil.isOldVersion()) {
            requestUpgradeData();
        } else {
            if (PermissionUtil.checkPermissionAllGranted(this, PermissionUtil.ALL_BASE_REQUEST_PERMISSION)) {
                // Guarded by isAlreadyInit so lateinit runs once per process; the same guard
                // appears in requestPermissionsSuccess.
                if (!XCApplication.isAlreadyInit) {
                    XCApplication.lateinit();
                }
                requestUpgradeData();
            } else {
                mPermissionHelper.requestPermissions();
            }
        }
    }

    /**
     * On API 26 and up, installing the downloaded package needs canRequestPackageInstalls. If it
     * is false, REQUEST_INSTALL_PACKAGES is requested with code 20000 and checkNet waits for that
     * result. Lower APIs go straight to checkNet.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                checkNet();
            } else {
                //请求安装未知应用来源的权限
                shortToast("请授权安装未知来源应用的权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUEST_CODE);
            }
        } else {
            checkNet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first denied entry triggers one failure call and stops the loop. For example,
        // {GRANTED, DENIED} fails at index 1. An all-granted or empty array counts as success.
        if (requestCode == getPermissionsRequestCode()) {
            boolean isRequestPermissionsSuccess = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isRequestPermissionsSuccess = false;
                    requestPermissionsFail();
                    break;
                }
            }

            if (isRequestPermissionsSuccess) {
                requestPermissionsSuccess();
            }
        } else if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            // Only the first result is checked. If it is missing or denied, the system
            // unknown-sources screen opens under request code GET_UNKNOWN_APP_SOURCES instead of
            // starting the download.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkNet();
            } else {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        //设置权限请求requestCode，只有不跟onRequestPermissionsResult方法中的其他请求码冲突即可。
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        return PermissionUtil.ALL_BASE_REQUEST_PERMISSION;
    }

    @Override
    public void requestPermissionsSuccess() {

        if (!XCApplication.isAlreadyInit) {
            XCApplication.lateinit();
        }
        requestUpgradeData();
    }

    @Override
    public void requestPermissionsFail() {
        // Marks the dialog so its confirm button exits the app.
        mShowDifferenceDialog = 1;
        mPermissionDialog.showDialog("权限获取失败，如果想正常使用应用，需要得到您授权同意使用相关系统权限。", "", "退出应用");
    }

    @Override
    public void checkBasePermissions() {

    }


    @Override
    public void listeners() {
        mPermissionDialog.setDialogOnClickListener(new PermissionDialog.DialogOnClickListener() {
            @Override
            public void onConfirm() {
                switch (mShowDifferenceDialog) {
                    case 1:
                        XCApplication.AppExit();
                        break;
                    case 2:
                        PermissionUtil.goSetting(UpgradeDialogActivity.this);
                        break;
                }
            }

            @Override
            public void onCancel() {
                if (mShowDifferenceDialog == 2) {
                    XCApplication.AppExit();
                }
            }
        });
    }

    /**
     * The launching screen. It controls whether the cancel button shows, whether a skipped version
     * is remembered, and which result branch in requestUpgradeData applies. FORCE and PUSH match
     * only the result 2 or 4 branch.
     */
    public enum UpgradeFrom {
        FORCE, // 强制升级
        LOAD, // 登录页升级
        SET, // 设置页升级
        HTML5, // HTML5页面升级
        PUSH, //推送消息升级
    }

    /**
     * Sets only FROM_ACTIVITY, so downLoadModel stays null until the server response builds one.
     */
    public static void launch(Activity activity, UpgradeFrom from) {
        Intent intent = new Intent(activity, UpgradeDialogActivity.class);
        intent.putExtra(FROM_ACTIVITY, from);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pop_up, R.anim.pop_down);
    }

    /**
     * With no extras, both fields stay null; a null from_activity matches none of the
     * source-specific branches.
     */
    private void initDownLoadInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            downLoadModel = (DownLoadModel) bundle.get(DOWNLOAD_MODEL);
            from_activity = (UpgradeFrom) bundle.get(FROM_ACTIVITY);
        }
    }

    /**
     * Without a model there is nothing to show. The dialog is built once with the current model
     * and reused. Button visibility is set only when it is created.
     */
    private void initDialog() {
        if (downLoadModel == null) {
            return;
        }

        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(this, downLoadModel) {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // Cancel goes through onCancel, which may save the version as skipped;
                        // confirm starts the permission, network and download chain; next-update
                        // finishes without saving anything.
                        case R.id.xc_id_dialog_query_cancel: {
                            UpgradeDialogActivity.this.onCancel();
                            break;
                        }
                        case R.id.xc_id_dialog_query_confirm: {
                            checkIsAndroidO();
                            break;
                        }
                        case R.id.xc_id_dialog_identify_custom_progress_fl_percent: {
                            if (isUpgrading) {
                                shortToast("正在下载,请稍侯!");
                            }
                            break;
                        }
                        case R.id.xc_id_dialog_next_update: {
                            goFinish();
                            break;
                        }
                    }
                }
            };
            // The cancel button appears only for login-page launches of a cancellable update. The
            // next-update button and its two separator lines appear for any cancellable update.
            if (UpgradeFrom.LOAD.equals(from_activity) && downLoadModel.isCancel()) {
                upgradeDialog.xc_id_dialog_query_cancel.setVisibility(View.VISIBLE);
            } else {
                upgradeDialog.xc_id_dialog_query_cancel.setVisibility(View.GONE);
            }

            if (downLoadModel.isCancel()) {
                upgradeDialog.xc_id_dialog_next_update.setVisibility(View.VISIBLE);
                upgradeDialog.line1.setVisibility(View.VISIBLE);
                upgradeDialog.line2.setVisibility(View.VISIBLE);
            } else {
                upgradeDialog.xc_id_dialog_next_update.setVisibility(View.GONE);
                upgradeDialog.line1.setVisibility(View.GONE);
                upgradeDialog.line2.setVisibility(View.GONE);
            }
        }

        upgradeDialog.show();
    }

    /**
     * 取消升级
     */
    private void onCancel() {
        // Only login-page launches remember a skipped version.
        if (UpgradeFrom.LOAD.equals(from_activity)) {
            // 保存下次登录不再提示的版本号
            if (downLoadModel != null) {
                String version = downLoadModel.getVersion();
                if (!TextUtils.isEmpty(version)) {
                    // The version is both key and value. requestUpgradeData reads the key
                    // lastVerNum and treats a non-empty value as skipped. Saving "3.2.0" hides
                    // later login prompts for "3.2.0", while "3.3.0" still prompts.
                    UtilSP.setKeyValue(version, version); // 键值对，保存新版本号作为value
                }
            }
        }
        goFinish();
    }

    /**
     * Closes only when there is no model or the update is cancellable; a forced update keeps the
     * activity and its progress dialog open.
     */
    public void closeActivity() {
        if (downLoadModel == null) {
            goFinish();
        } else if (downLoadModel.isCancel()) {
            goFinish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Without a network, only the settings prompt is shown and nothing starts. Otherwise the
     * service starts before the activity may close.
     */
    public void checkNet() {
        if (!UtilNet.isNetworkAvailable(this)) {
            showNetDialog();
        } else {
            upgradeService();
            closeActivity();
        }
    }

    //启动下载服务
    public void upgradeService() {
        // Relies on isUpgrading to avoid starting a second download while one is running.
        if (!isUpgrading) {
            Intent intent = new Intent(this, UpgradeService.class);
            intent.putExtra(DOWNLOAD_MODEL, downLoadModel);
            startService(intent);
        } else {
            shortToast("正在下载,请稍侯!");
        }
    }

    /**
     * Sends the installed version name both as version and as newVer. The first getAsyn argument
     * is true only for launches from SET.
     */
    private void requestUpgradeData() {
        String version = UtilSystem.getVersionName(this);
        RequestParams params = new RequestParams();
        params.put("version", version);
        params.put("paltform", "android");
        params.put("newVer", version);

        XCHttpAsyn.getAsyn(UpgradeFrom.SET.equals(from_activity), this, AppConfig.getHostUrl(AppConfig.checkVersion), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Only the first entry of the data list is used. A false result, an empty list or
                // a null first entry falls through to goFinish.
                if (result_boolean) {
                    List<XCJsonBean> beans = result_bean.getList("data");
                    if (beans != null && beans.size() > 0 && beans.get(0) != null) {
                        XCJsonBean bean = beans.get(0);
                        if (bean != null) {
                            downLoadModel = new DownLoadModel();
                            downLoadModel.setSize(bean.getString("lastVerSize"));
                            downLoadModel.setVersion(bean.getString("lastVerNum"));
                            downLoadModel.setContent(bean.getString("prompt"));
                            downLoadModel.setDownloadUrl(bean.getString("url"));
                            downLoadModel.setNotificationDrawableId(R.mipmap.ic_app_launcher);
                            downLoadModel.setNotificationDrawableText("开始下载");

                            String result = bean.getString("result"); //版本更新状态判断
                            // Non-empty when this server version was skipped earlier from the
                            // login page.
                            String currentVersion = UtilSP.getKeyValue(bean.getString("lastVerNum")); //登录页版本比较

                            // Umeng上不更新需要清除版本记录
                            if (!AppConfig.IS_OPEN_UMENG && UtilSP.isClearUpdateFlag()) {
                                // When this config is off and the clear flag is set, both the skip
                                // record and the flag are erased, so the login page prompts again
                                // for this version.
                                UtilSP.setKeyValue(bean.getString("lastVerNum"), "");
                                UtilSP.setIsClearUpdateFlag("");
                                currentVersion = "";
                            }

                            //1( 0:不需要更新  1:正常更新（可以跳过）   2:强行更新（不能选择跳过） 4:以前的老用户更新（不能选择跳过）)
                            if ("2".equals(result) || "4".equals(result)) {
                                // 强制更新和老用户更新
                                downLoadModel.setCancel(false);
                                // Result 2 or 4 shows a dialog that cannot be cancelled, whatever
                                // the launching screen.
                                initDialog();
                            } else if ("1".equals(result) && UpgradeFrom.SET.equals(from_activity)) {
                                // 正常更新且为设置页更新
                                downLoadModel.setCancel(true);
                                // Result 1 from settings always shows a cancellable dialog,
                                // ignoring any skip record.
                                initDialog();
                            } else if ("1".equals(result) && UpgradeFrom.LOAD.equals(from_activity) && TextUtils.isEmpty(currentVersion)) {
                                // 正常更新且为登录页更新且为第一次更新(以后登录时根据之前用户SKIP的版本号，则不再提示)
                                downLoadModel.setCancel(true);
                                // Result 1 from the login page prompts only without a skip record.
                                // With one, control falls to the else branch, whose goFinish
                                // forwards to Html5UpdateActivity.
                                initDialog();
                            } else if ("1".equals(result) && UpgradeFrom.HTML5.equals(from_activity)) {
                                // 正常更新且HTML5页面更新
                                downLoadModel.setCancel(true);
                                // Result 1 from an HTML5 page shows no dialog and goes straight to
                                // checkNet. Because cancel is true, closeActivity finishes right
                                // after the service starts.
                                checkNet();
                            } else {
                                // 不需要更新则直接进入之前页面，HTML5页面则提示已为最新版本
                                if (UpgradeFrom.SET.equals(from_activity) || UpgradeFrom.HTML5.equals(from_activity)) {
                                    // For settings and HTML5 launches, the server's prompt text is
                                    // shown as the toast before closing.
                                    shortToast(bean.getString("prompt"));
                                }
                                goFinish();
                            }
                            // Return keeps a handled response from also reaching the trailing
                            // goFinish.
                            return;
                        }
                    }
                }
                goFinish();
            }

            @Override
            public void fail() {
                // A failed request closes the screen the same way as a no-update answer.
                goFinish();
            }
        });
    }

    /**
     * Does nothing without a model or dialog. When isError is false, the buttons hide and the bar
     * shows num, so a PERCENT of 45 draws 45. When isError is true, the buttons return and the bar
     * is hidden and reset to 0.
     */
    private void onUpgrade(int num) {
        if (downLoadModel == null) {
            return;
        }
        if (upgradeDialog != null) {
            CustomProgressWithPercentView xc_id_dialog_fl_percent = upgradeDialog.xc_id_dialog_fl_percent;
            LinearLayout xc_id_dialog_ll_percent_btns = upgradeDialog.xc_id_dialog_ll_percent_btns;
            if (xc_id_dialog_fl_percent != null && xc_id_dialog_ll_percent_btns != null) {
                if (!isError) {
                    xc_id_dialog_ll_percent_btns.setVisibility(View.GONE);
                    xc_id_dialog_fl_percent.setVisibility(View.VISIBLE);
                    xc_id_dialog_fl_percent.setProgress(num);
                } else {
                    xc_id_dialog_ll_percent_btns.setVisibility(View.VISIBLE);
                    xc_id_dialog_fl_percent.setVisibility(View.GONE);
                    xc_id_dialog_fl_percent.setProgress(0);
                }
            }
        }
    }

    /**
     * Login-page launches continue to Html5UpdateActivity with argument 1 before this activity
     * closes; other sources just finish.
     */
    public void goFinish() {
        if (UpgradeFrom.LOAD.equals(from_activity)) {
            Html5UpdateActivity.launch(this, 1);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the same animation pair that launch uses on the way in.
        overridePendingTransition(R.anim.pop_up, R.anim.pop_down);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate; the dialogs are torn down so none outlives the
        // activity.
        unregisterReceiver(myBroadcastReceiver);
        UtilViewShow.destoryDialogs(upgradeDialog, mCommonDialog);
        mPermissionDialog.dialogDestroy();
        super.onDestroy();
    }


    public void showNetDialog() {
        if (mCommonDialog == null) {
            // Created once and reused. Confirm opens the system settings and dismisses the dialog;
            // the activity stays open.
            mCommonDialog = new CommonDialog(this, "您当前的网络不可用,去设置您的网络吗?", "取消", "开启网络") {
                @Override
                public void confirmBtn() {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    mCommonDialog.dismiss();
                }
            };
        }

        mCommonDialog.show();
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An error broadcast passes 0, but onUpgrade shows the buttons only when isError is
            // set. Without a PERCENT extra, a progress broadcast defaults to 0.
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_ERROR.equals(action)) {
                    onUpgrade(0);
                } else if (ACTION_UPGRADE.equals(action)) {
                    onUpgrade(intent.getIntExtra(PERCENT, 0));
                }
            }
        }
    };

}
