package com.bririzo.ehp.backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import com.bririzo.ehp.Screen;
import com.bririzo.ehp.activity.Html5UpdateActivity;
import com.bririzo.ehp.service.UpgradeService;
import com.bririzo.ehp.util.permission.PermissionUtil;
import com.bririzo.ehp.view.upgrade.DownLoadModel;
import com.bririzo.ehp.view.upgrade.UpgradeDialog;
import com.bririzo.ehp.view.upgrade.UpgradeDialogActivity;
import com.bririzo.ehp.view.upgrade.UpgradeDialogActivity.UpgradeFrom;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The upgrade at the start: checkVersion, the dialog as the answer says, the download in parts, the installer. */
public class UpgradeJobTest extends BackendJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(PermissionUtil.ALL_BASE_REQUEST_PERMISSION);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeDialogActivity.isUpgrading = false;
    }

    private UpgradeDialogActivity start(UpgradeFrom from) {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeDialogActivity.launch(main, from);
        return Robolectric.buildActivity(UpgradeDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static UpgradeDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (UpgradeDialog) ShadowDialog.getLatestDialog() : null;
    }

    private Intent nextStarted(String action) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction()) || action.equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void forcedUpdateDownloadsTheRestInPartsAndHandsItToTheInstaller() throws Exception {
        byte[] apk = new byte[1 << 20];
        new Random(7).nextBytes(apk);
        Downloads.publish(backend, "99.1", apk, "修复若干问题", true);
        // 上次下到一半
        File saved = new File(Environment.getExternalStorageDirectory(), "app_yyrk/apk/ehp_99.1.apk");
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(apk, 0, apk.length / 2);
        }
        final List<Integer> percents = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                percents.add(intent.getIntExtra(UpgradeDialogActivity.PERCENT, -1));
            }
        }, new IntentFilter(UpgradeDialogActivity.ACTION_UPGRADE));

        UpgradeDialogActivity activity = start(UpgradeFrom.LOAD);
        await("upgrade dialog", () -> dialog() != null);
        UpgradeDialog dialog = dialog();
        assertTrue(dialog.xc_id_dialog_content.getText().toString().contains("99.1"));
        // 强制升级: 不能取消, 没有"下次再说"
        assertEquals(View.GONE, dialog.xc_id_dialog_query_cancel.getVisibility());
        assertEquals(View.GONE, dialog.xc_id_dialog_next_update.getVisibility());

        Screen.tap(dialog.xc_id_dialog_query_confirm);
        assertFalse(activity.isFinishing());
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), toService.getComponent().getClassName());
        DownLoadModel model = (DownLoadModel) toService.getSerializableExtra(UpgradeDialogActivity.DOWNLOAD_MODEL);
        assertFalse(model.isCancel());

        Robolectric.buildService(UpgradeService.class, toService).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        await("installer", () -> install[0] != null || (install[0] = nextStarted(Intent.ACTION_VIEW)) != null);

        // 进度: 从已下的一半起, 对话框换成进度条
        assertTrue(percents.toString(), !percents.isEmpty() && percents.get(0) >= 50 && percents.get(0) < 100);
        assertEquals(View.VISIBLE, dialog.xc_id_dialog_fl_percent.getVisibility());
        assertEquals(View.GONE, dialog.xc_id_dialog_ll_percent_btns.getVisibility());
        int barHeight = Math.round(40 * app.getResources().getDisplayMetrics().density); // 它要的高，不占满窗口
        assertEquals(barHeight, dialog.xc_id_dialog_fl_percent.getHeight());
        // 安装: 下完的文件就是发布的包, 经 FileProvider 的 content uri 交给安装器
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.netrain.yyrk.hosptial.provider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(install[0].getData().getPath().endsWith("/app_yyrk/apk/ehp_99.1.apk"));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertTrue(UpgradeDialogActivity.isInstall);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOlderPublishedVersionIsNotOffered() throws Exception {
        Downloads.publish(backend, "0.0.1", new byte[1024], "旧版", true);
        UpgradeDialogActivity activity = start(UpgradeFrom.LOAD);
        await("goes on without the dialog", activity::isFinishing);
        assertEquals(null, dialog());
    }

    @Test
    public void optionalUpdateSkippedOnceIsNotOfferedAgain() throws Exception {
        Downloads.publish(backend, "99.2", new byte[1024], "新功能", false);
        UpgradeDialogActivity activity = start(UpgradeFrom.LOAD);
        await("upgrade dialog", () -> dialog() != null);
        UpgradeDialog dialog = dialog();
        assertEquals(View.VISIBLE, dialog.xc_id_dialog_query_cancel.getVisibility());
        assertEquals(View.VISIBLE, dialog.xc_id_dialog_next_update.getVisibility());

        Screen.tap(dialog.xc_id_dialog_query_cancel);
        assertTrue(activity.isFinishing());
        assertNotNull(nextStarted(Html5UpdateActivity.class.getName()));

        // 再次启动: 跳过的版本不再提示, 直接往下走
        ShadowDialog.reset();
        UpgradeDialogActivity again = start(UpgradeFrom.LOAD);
        await("goes on without the dialog", again::isFinishing);
        assertEquals(null, dialog());
        // 没有新的H5包：H5更新页随即关闭，不盖住首页
        assertTrue(Robolectric.buildActivity(Html5UpdateActivity.class, nextStarted(Html5UpdateActivity.class.getName()))
                .setup().get().isFinishing());
    }
}
