/*
 * Downloads an APK described by a DownLoadModel from the start intent, resumes from any partly
 * written local file, and opens the system installer once the file is complete. Both
 * onStartCommand and the connectivity receiver enter through handleDownload. It checks the URL and
 * network, prepares the target file and calls startDownload. A worker thread reads the server
 * length, gives the missing byte range to a SubDownloadThread, and starts a Timer poll in
 * sendHandle. The poll turns the file size into a percentage and reports it. It ends through
 * mHandle, which stops the timer and posts to a main-looper Handler that installs, reports errors
 * or shows toasts.
 */
package com.bririzo.ehp.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bririzo.ehp.R;
import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.util.AppToSystemAppUtil;
import com.bririzo.ehp.util.PhoneInfoUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.upgrade.DownLoadModel;
import com.bririzo.ehp.view.upgrade.SubDownloadThread;
import com.bririzo.ehp.view.upgrade.UpgradeDialogActivity;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>后台服务类</p>
 **/
public class UpgradeService extends Service {

    /** 通知栏消息*/
    public static final int MSG_RENEW = 0;

    /** 通知栏消息异常*/
    public static final int MSG_ERROR = 1;

    /** 通知栏消息:下载异常 */
    public static final int MSG_ERROR_DOWNLOAD = 2;

    /** toast消息提示*/
    public static final int MSG_TOAST = 3;

    /** 子线程下载延迟时间*/
    public static final int DOWNLOAD_DELAY = 1000;

    /** 软件在SD卡中的默认缓存目录*/
    public static final String S_CACHE_DIRECTORY = "app_yyrk";

    /**
     * One id is used both for progress updates and for the cancel in onDestroy, so each update
     * replaces the previous notification.
     */
    private static final int NOTIFICATION_ID = 102;
    private NotificationManager notificationManager;
    private ConnectivityManager connectivityManager;
    /**
     * Network subtype seen in onCreate, and only set there. mReceiver compares it to delay
     * restarts after a move from LTE to WiFi. It stays 0 when no network was active.
     */
    private int subType = 0;
    /**
     * Read by the worker thread, the timer poll and the handler. Every method that uses it returns
     * early while it is still null.
     */
    private DownLoadModel downLoadModel;

    /** 通知栏*/
    private NotificationCompat.Builder builder;
    /**
     * Polling timer, created lazily in sendHandle and cancelled and cleared in mHandle, so each
     * poll cycle gets a fresh one.
     */
    Timer timer;

    /**
     * Bound to the main looper so toasts, broadcasts, installation and stopSelf run on the UI
     * thread, even though messages come from download and timer threads.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;// 通知栏消息 0:下载完成 1 出现异常
            int arg2 = msg.arg1;// 下载的进度
            String obj = (String) msg.obj;
            switch (what) {
            // Progress messages reach here only from mHandle; anything other than an arg1 of 100
            // is ignored.
            case MSG_RENEW:
                // 下载完成 直接进入安装
                if (arg2 == 100) {
                    installApk();
                }
                break;
            case MSG_ERROR:
                // 程序出现异常 停止下载
                UpgradeDialogActivity.isError = true;
                // When isCancel() is true, progress went to a notification instead of a broadcast,
                // so no error broadcast is sent.
                if (!downLoadModel.isCancel()) {
                    // 非静默下载 向activity发送广播 更新界面
                    Intent intent = new Intent("com.netrain.yyrk.hosptialupgradeIntentService.ACTION_ERROR");
                    sendBroadcast(intent);
                }
                // Stopping triggers onDestroy, which clears isUpgrading and removes the
                // notification.
                stopSelf();
                break;
            case MSG_TOAST:
                Toast.makeText(UpgradeService.this, obj, Toast.LENGTH_SHORT).show();
                break;
            // The poll was already cancelled by mHandle; the service keeps running.
            case MSG_ERROR_DOWNLOAD:
                UpgradeDialogActivity.isUpgrading = false;
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Subtype of the network active at startup, later used by mReceiver to spot a switch from
        // LTE to WiFi.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            subType = activeNetworkInfo.getSubtype();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Stays registered for the service's whole life and is unregistered in onDestroy.
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the extra, the model from an earlier start, if any, is reused.
        if (intent != null && intent.hasExtra("download_model")) {
            downLoadModel = (DownLoadModel)intent.getExtras().get("download_model");
        }
        handleDownload();
        return startId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 执行升级下载
     */
    public void handleDownload() {
        // mReceiver also calls this on network changes, possibly before any model has arrived.
        if (downLoadModel == null) {
            return;
        }
        // 如果没有写文件存放路径 默认放在该文件路径下
        if (TextUtils.isEmpty(downLoadModel.getSaveFileDirectory())) {
            downLoadModel.setSaveFileDirectory(getDefaultSaveFileDirectory());
        }
        String downloadUrl = downLoadModel.getDownloadUrl();
        // 如果URL地址错误 给出提示
        if (!URLUtil.isValidUrl(downloadUrl)) {
            ToastHandle("程序下载链接错误!");
            return;
        }
        // Only URLs ending in .apk are fetched here. Anything else is handed to the browser and
        // the service stops.
        if (!downloadUrl.endsWith(".apk")) {
            // 不是apk文件, 交给浏览器处理
            AppToSystemAppUtil.toWeb(this, downloadUrl);
            stopSelf();
            return;
        }
        // 如果没有网络 给出提示
        if (!PhoneInfoUtil.isNetworkAvailable(this)) {
            ToastHandle("当前网络不可用,请检查网络");
            return;
        }
        // A failure to create the directory or the empty file ends the flow here with a toast.
        boolean isCreateFile = createFile(downloadUrl);
        if (isCreateFile) {
            startDownload();
        } else {
            ToastHandle("下载文件创建失败");
        }
    }

    /**
     * 发送toast消息提示
     *
     * @param text
     */
    public void ToastHandle(String text) {
        // Posting through the handler lets worker and timer threads request a toast, which is then
        // shown on the main looper.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_TOAST;
            msg.obj = text;
            handler.sendMessage(msg);
        }
    }

    /**
     * 下载核心代码
     */
    private void startDownload() {
        if (downLoadModel == null) {
            return;
        }
        // Set before the thread starts so mReceiver does not begin a second download meanwhile.
        UpgradeDialogActivity.isUpgrading = true;
        ToastHandle("开始下载");
        // 静默下载 弹出通知
        if (downLoadModel.isCancel()) {
            initNotification();
        }
        // 开一个线程,去获取长度
        new Thread() {
            public void run() {
                String downLoadPath = downLoadModel.getDownloadUrl();
                String saveFileName = getSaveFileName(downLoadPath);
                int code = 0;
                HttpURLConnection conn = null;
                File file = new File(saveFileName);
                try {
                    URL url = new URL(downLoadPath);
                    conn = (HttpURLConnection)url.openConnection();
                    // Three seconds to connect; no read timeout is set.
                    conn.setConnectTimeout(3 * 1000);
                    code = conn.getResponseCode();
                    // 获取到服务器端的文件大小
                    long contentLength = conn.getContentLength();
                    UtilSP.setKeyValue(downLoadPath, String.valueOf(contentLength));
                    // getFileLength divides by this value to get the percentage.
                    downLoadModel.setFileLength(contentLength);
                    // 文件长度小于等于 0的时候 下载出现异常
                    if (contentLength > 0) {
                        UpgradeDialogActivity.isError = false;
                        // 之前下载的文件被删掉或者没下载
                        if (!file.exists()) {
                            // Recreates the empty file if it was removed after handleDownload made
                            // it.
                            createFile(downLoadPath);
                        }
                        long localLength = file.length();

                        // A local file longer than the server's is discarded and the download
                        // restarts at byte 0. For example, 5,000,000 local bytes against 4,000,000
                        // on the server resets localLength to 0.
                        if (localLength < 0 || localLength > contentLength) {
                            file.delete();
                            file.createNewFile();
                            localLength = 0;
                        }

                        // 只要本地文件小于服务器端文件大小
                        if (localLength != contentLength) {
                            String fileName = getSaveFileName(downLoadPath);
                            // 每个线程 分别下载不同阶段的东西
                            startSubThread(localLength, contentLength, downLoadPath, fileName);
                        }
                        // Starts the progress poll; the first check runs after DOWNLOAD_DELAY
                        // milliseconds.
                        sendHandle(MSG_RENEW, DOWNLOAD_DELAY);
                    } else {
                        // A non-positive length counts as failure; the response code only appears
                        // in a debug toast.
                        XCApplication.base_log.debugShortToast("code: " + code);
                        sendHandle(MSG_ERROR, 0);
                    }
                } catch (Exception e) {
                    // Any connection or file error reports MSG_ERROR, which stops the service.
                    sendHandle(MSG_ERROR, 0);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            };
        }.start();
    }

    /**
     * 创建子下载线程
     *
     * @param startIndex
     *            开始下载的位置
     * @param endIndex
     *            结束下载的位置
     * @param downLoadPath
     *            文件下载路径
     * @param fileName
     *            下载之后存放的文件名
     */
    private void startSubThread(long startIndex, long endIndex, String downLoadPath, String fileName) {
        // A single SubDownloadThread writes the whole remaining range into fileName.
        new SubDownloadThread(1, startIndex, endIndex, downLoadPath, fileName) {

            @Override
            public void onError() {
                // 子类下载异常 提示重新启动程序
                sendHandle(MSG_ERROR_DOWNLOAD, 0);
            }
        }.start();
    }

    /**
     * 根据下载进度向handler发送消息
     *
     * 0:更新下载进度, 下载完成后安装apk 1:下载出现异常 2:子线程下载异常
     */
    public void sendHandle(int what, int loopTime) {
        if (downLoadModel == null) {
            return;
        }
        // Percentage of the expected length already on disk, or -1 when the file is missing.
        int saveFileLength = getFileLength(getSaveFileName(downLoadModel.getDownloadUrl()));
        switch (what) {
        case MSG_RENEW:
            // Below 100 the download is still running. Progress is reported and another check is
            // scheduled, so polling repeats until the value reaches 100 or fails.
            if ((saveFileLength >= 0 && saveFileLength < 100)) {
                if (!downLoadModel.isCancel()) {
                    Intent intent = new Intent("com.netrain.yyrk.hosptialupgradeIntentService.ACTION_UPGRADE");
                    intent.putExtra("isCancel", downLoadModel.isCancel());
                    intent.putExtra("percent", saveFileLength);
                    sendBroadcast(intent);
                } else {
                    // builder is set only by initNotification, which runs only when isCancel() was
                    // true at the start.
                    if (builder != null) {
                        builder.setContentText("下载进度 " + saveFileLength + "%");
                        builder.setProgress(100, saveFileLength, false);
                        notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }
                }
                if (timer == null) {
                    timer = new Timer();
                }
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Every later check uses DOWNLOAD_DELAY, whatever loopTime the first call
                        // had.
                        sendHandle(MSG_RENEW, DOWNLOAD_DELAY);
                    }
                }, loopTime);
            } else if (saveFileLength == 100) {
                // Exactly 100 ends the poll and asks the handler to install.
                mHandle(MSG_RENEW, 100);
            } else {
                // -1 (file missing) or a value above 100 is treated as an error.
                sendHandle(MSG_ERROR, 0);
            }
            break;
        case MSG_ERROR:
            mHandle(MSG_ERROR, 0);
            break;
        case MSG_ERROR_DOWNLOAD:
            mHandle(MSG_ERROR_DOWNLOAD, 0);
            break;
        default:
            break;
        }
    }

    /**
     * 处理handler消息
     *
     * @param what
     */
    public void mHandle(int what, int percent) {
        // Cancelling here stops the poll for every outcome, whether install or error.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.arg1 = percent;
            handler.sendMessage(msg);
        }
    }

    /**
     * 获取指定文件的大小
     *
     * @param saveFileName
     * @return 返回其下载百分比; -1 则文件不存在
     */
    private int getFileLength(String saveFileName) {
        // -1 means no percentage can be computed, which sendHandle treats as an error.
        if (downLoadModel == null) {
            return -1;
        }
        File file = new File(saveFileName);
        if (file.exists()) {
            long fileSize = file.length();
            long fileLength = downLoadModel.getFileLength();
            // The result is rounded down and computed in long arithmetic before the division. For
            // example, 3,999,999 of 4,000,000 bytes gives 99, so 100 appears only once the full
            // length is reached. A zero expected length yields 0 instead of dividing by zero.
            if (fileLength != 0L) {
                return (int)(fileSize * 100L / fileLength);
            } else {
                return 0;
            }
        }
        return -1;
    }

    /** 下载好之后直接进行安装 */
    private void installApk() {
        if (downLoadModel == null || downLoadModel.getDownloadUrl() == null) {
            return;
        }
        String saveFileName = getSaveFileName(downLoadModel.getDownloadUrl());
        // The file may have been removed between the last poll and this message.
        if (new File(saveFileName).exists()) {
            intoInstall(saveFileName);
        } else {
            ToastHandle("文件不存在，请退出应用重新下载");
        }
    }

    /**
     * 安装下载好的apk
     *
     * @param path
     */
    public void intoInstall(String path) {
        // Set even when path is empty, which keeps mReceiver from starting the download again.
        UpgradeDialogActivity.isDownloaded = true;
        if (!TextUtils.isEmpty(path)) {
            UpgradeDialogActivity.isInstall = true;
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri localUri;
            // From Android 7.0 a file URI cannot be passed to another app. The APK is therefore
            // shared through the FileProvider authority with a temporary read grant; older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                localUri = FileProvider.getUriForFile(EHPApplication.getInstance(), "com.netrain.yyrk.hosptial.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NEW_TASK is needed because the installer is started from a Service context, not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(localUri, "application/vnd.android.package-archive");
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localUri = Uri.fromFile(file);
                intent.setDataAndType(localUri, "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
        // Runs whether or not the installer was launched, and the service then stops itself.
        EHPApplication.AppExit();
        stopSelf();// 停止服务
    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//发送通知，不然不显示通知栏
            String channelId = "upgrade_01";
            String channelName = "升级渠道";
            // Low importance keeps the channel from making a sound on every progress update.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this).setChannelId(channelId);
            builder.setContentTitle("示例互联网医院医生版").setContentText("下载进度: 0%")
                    .setTicker("开始下载").setSmallIcon(R.mipmap.ic_app_launcher);
        } else {
            // Before Android 8.0 the channel id is ignored; only this branch marks the
            // notification ongoing.
            builder = new NotificationCompat.Builder(this, "upgrade_01");
            builder.setContentTitle("示例互联网医院医生版").setContentText("下载进度: 0%")
                    .setTicker("开始下载").setSmallIcon(R.mipmap.ic_app_launcher)
                    .setOngoing(true);
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 创建文件时若用户没有指定放置路径 则使用该缺省路径
     *
     * @return
     */
    private String getDefaultSaveFileDirectory() {
        // External storage root plus app_yyrk/apk, used when the model names no directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
            + System.getProperty("file.separator") + "app_yyrk/apk";

    }

    /**
     * 获取地址后缀(根据地址url获取文件名，带后缀)
     *
     * @param downloadUrl
     * @return
     */
    private String getSaveFileName(String downloadUrl) {
        if (downLoadModel == null) {
            return "";
        }
        String saveFileName;
        String saveDir = (downLoadModel.getSaveFileDirectory());
        // Everything after the last slash becomes the file name. For example, a URL ending in
        // /files/app.apk saves to the directory plus /app.apk.
        String name = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
    	saveFileName = saveDir + File.separator + name;
        return saveFileName;
    }

    /**
     * 本地创建 指定文件夹
     *
     * @param downLoadPath
     * @return
     */
    private boolean createFile(String downLoadPath) {
        boolean isCreate = false;
        if (TextUtils.isEmpty(downLoadPath) || downLoadModel == null) {
            return isCreate;
        }
        // Missing parent directories are created first so createNewFile below can succeed.
        File root = new File(downLoadModel.getSaveFileDirectory());
        // 如果文件的存储路径不存在 就去创建一个
        if (!root.exists()) {
            root.mkdirs();
        }
        File file = new File(getSaveFileName(downLoadPath));
        // An existing file counts as success, which lets a partial download resume instead of
        // restarting.
        if (file.exists()) {
            return true;
        }
        try {
            // false when creation fails or throws, and the caller then shows a toast.
            isCreate = file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCreate;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag matters because UpgradeDialogActivity's flags are static and outlive
        // this service.
        UpgradeDialogActivity.isUpgrading = false;
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager = null;
        }
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void log(String tag, String msg) {
        // Logs only while XCConfig.IS_OUTPUT is set.
        if (XCConfig.IS_OUTPUT) {
            Log.i(tag, msg);
        }
    }

    /**
     * 监听网络改变
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // With no usable network nothing is retried until a later change arrives.
                if (info == null || !info.isAvailable()) {
                    return;
                }
                // When WiFi appears on a service that started on LTE, the retry waits 8000 ms on
                // its own Timer thread. The flags are checked again when it fires, so a download
                // started meanwhile is not duplicated.
                if (info.getType() == ConnectivityManager.TYPE_WIFI && subType == TelephonyManager.NETWORK_TYPE_LTE) {// 正在4G
                    Timer timeOut = new Timer();
                    timeOut.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!UpgradeDialogActivity.isUpgrading && !UpgradeDialogActivity.isDownloaded) {
                                handleDownload();
                            }
                        }
                    }, 8000);
                } else {
                    // Any other usable network retries at once, unless a download is running or
                    // already finished.
                    if (!UpgradeDialogActivity.isUpgrading && !UpgradeDialogActivity.isDownloaded) {
                        handleDownload();
                    }
                }
            }
        }
    };
}
