/*
 * Robolectric tests of the app-update flow against a local test server that is started before each
 * test and stopped after it. Each test sets fields on server.version to shape the reply, then
 * drives the client. The flow covered is the presenter's version check, the launcher's update
 * dialog, the update screen starting DownloadIntentService, the downloaded APK and its install
 * intent, and the download notifications. Further tests cover back navigation driven by the
 * canBack extra, and the dialog's description rows and button callbacks.
 */
package com.nordania.carrepair.module.appversionupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.nordania.carrepair.MainActivity;
import com.nordania.carrepair.R;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.common.download.DownloadIntentService;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.module.set.SetActivity;
import com.nordania.carrepair.store.AppVersionHolder;
import com.nordania.carrepair.util.PrefsUtils;
import com.nordania.carrepair.view.AppUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.VersionRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppVersionUpdateTest {
    /**
     * Tests change this server's version fields between checks to get different replies.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.resetFileProvider();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs one checkUpdate with an empty argument and turns the asynchronous callback into a list.
     * A success adds the bean and a failure adds the exception, so callers cast element 0 to
     * whichever outcome they expect.
     */
    private List<Object> check() {
        List<Object> results = new ArrayList<>();
        new AppVersionUpdatePresenter(new AppVersionUpdateContract.UpdateView() {
            @Override public void onSuccess(AppVersionUpdateBean bean) { results.add(bean); }
            @Override public void onFailure(Exception e) { results.add(e); }
        }).checkUpdate("");
        // Blocks until one of the two callbacks has added its result, so the returned list is
        // never empty.
        TestServer.await(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void checkOffersANewerVersionOnlyWithForceUpdateOneOrTwo() {
        server.version.latestVersion = "2.1.0";
        server.version.forceUpdate = 2;
        // A newer version with forceUpdate 2 arrives as a success, and the same bean instance is
        // kept in AppVersionHolder.
        AppVersionUpdateBean offer = (AppVersionUpdateBean) check().get(0);
        assertEquals("2.1.0", offer.getData().getVersionNumber());
        assertSame(offer, AppVersionHolder.getInstance().getAppVersionBean());

        // forceUpdate 3 lies outside 1 to 2, so even a newer version is reported as the "already
        // latest" failure, and the holder is cleared to null.
        server.version.forceUpdate = 3;
        assertEquals("已经是最新版本！", ((Exception) check().get(0)).getMessage());
        assertNull(AppVersionHolder.getInstance().getAppVersionBean());
        // forceUpdate 1 is accepted, but 2.0.0 is not newer than the installed version, so the
        // same failure comes back.
        server.version.forceUpdate = 1;
        server.version.latestVersion = "2.0.0";
        assertEquals("已经是最新版本！", ((Exception) check().get(0)).getMessage());

        // the installed version is the one compared: once 2.1.0 is installed, 2.1.0 is no longer offered
        server.version.latestVersion = "2.1.0";
        Application app = RuntimeEnvironment.getApplication();
        // Changes the version name that Robolectric's package manager reports for this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1.0";
        assertEquals("已经是最新版本！", ((Exception) check().get(0)).getMessage());
    }

    @Test
    public void launcherOffersTheUpdateAndUpdateNowDownloadsThenInstalls() throws Exception {
        server.version.latestVersion = "2.1.0";
        server.version.versionDescribe = "修复问题\n提升速度";
        // Building the launcher starts the version check, so the test only waits for the
        // AppUpdateDialog to appear.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_app_update_now).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AppVersionUpdateActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("canBack", false));

        // Robolectric records started activities without launching them, so the update screen is
        // built by hand from the captured intent.
        AppVersionUpdateActivity screen = Robolectric.buildActivity(AppVersionUpdateActivity.class, open).setup().get();
        screen.findViewById(R.id.tv_refresh).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        // handleIntent runs the service's work synchronously on the test thread, so the file,
        // preference and install intent are all in place when it returns.
        Robolectric.buildIntentService(DownloadIntentService.class, download).handleIntent();
        // The file name comes from the version with dots replaced, so 2.1.0 becomes 2_1_0.apk in
        // ycyj_apk under the external cache directory.
        File apk = new File(app.getExternalCacheDir(), "ycyj_apk/2_1_0.apk");
        assertArrayEquals(VersionRoutes.apk("2.1.0"), Files.readAllBytes(apk.toPath()));
        // The saved path is keyed by the version string. The second click below relies on this
        // entry.
        assertEquals(apk.getAbsolutePath(), PrefsUtils.getPrefString(app, "2.1.0"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.nordania.carrepair.FileProvider", install.getData().getAuthority());

        // Once the preference holds the path, a second click starts no download and goes straight
        // to an ACTION_VIEW install.
        screen.findViewById(R.id.tv_refresh).performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // the download's notification: its bar at the end, then done; failed on a 404; none without enableNotification
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(manager);
        // Index 0 holds the download's notification once the first run has finished.
        Bundle done = notices.getAllNotifications().get(0).extras;
        assertEquals("新版本下载完成", done.getString(Notification.EXTRA_TEXT));
        assertEquals(100, done.getInt(Notification.EXTRA_PROGRESS));
        // The same intent with a URL the server does not serve makes the download fail, and the
        // notification read at index 0 then carries the failure text with a progress maximum of 0.
        Robolectric.buildIntentService(DownloadIntentService.class,
                new Intent(download).putExtra("downloadUrl", server.baseUrl() + "download/none.apk")).handleIntent();
        Notification failed = notices.getAllNotifications().get(0);
        assertEquals("新版本下载失败", failed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, failed.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Clears earlier notifications so that the size check below counts only the next run.
        manager.cancelAll();
        Robolectric.buildIntentService(DownloadIntentService.class, new Intent(download).putExtra("enableNotification", false)
                .putExtra("downloadFinishAutoInstall", false)).handleIntent();
        assertEquals(0, notices.size());
    }

    @Test
    public void backFollowsCanBack() {
        AppVersionUpdateBean bean = new AppVersionUpdateBean();
        Intent intent = new Intent().putExtra("bean", bean).putExtra("canBack", false);
        SetActivity below = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppVersionUpdateActivity screen = Robolectric.buildActivity(AppVersionUpdateActivity.class, intent).setup().get();
        screen.findViewById(R.id.iv_previous).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(below.isFinishing());

        // A fresh SetActivity is used because the first one is already finishing.
        SetActivity other = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppVersionUpdateActivity plain = Robolectric.buildActivity(AppVersionUpdateActivity.class,
                new Intent().putExtra("bean", bean).putExtra("canBack", true)).setup().get();
        plain.findViewById(R.id.iv_previous).performClick();
        assertTrue(plain.isFinishing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void dialogShowsOneRowPerLineOnEveryShowAndReportsTheButtons() {
        AppVersionUpdateBean bean = new AppVersionUpdateBean();
        AppVersionUpdateBean.DataBean data = new AppVersionUpdateBean.DataBean();
        data.setVersionNumber("2.1.0");
        data.setVersionDescribe("一\n二\n三\n四");
        bean.setData(data);
        List<String> heard = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUpdateDialog dialog = new AppUpdateDialog(main, bean, new AppUpdateDialog.UpdateListener<AppVersionUpdateBean>() {
            @Override public void onUpdateNow(AppVersionUpdateBean b) { heard.add("now " + b.getData().getVersionNumber()); }
            @Override public void onUpdateLater(AppVersionUpdateBean b) { heard.add("later"); }
        });
        dialog.show();
        dialog.dismiss();
        // Showing a second time would give 8 rows if the rows were appended again on each show;
        // the assertion below expects 4.
        dialog.show();
        LinearLayout rows = dialog.findViewById(R.id.dialog_app_update_content);
        assertEquals(4, rows.getChildCount());
        assertEquals("版本 2.1.0", ((android.widget.TextView) dialog.findViewById(R.id.dialog_app_update_version)).getText().toString());
        dialog.findViewById(R.id.dialog_app_update_later).performClick();
        dialog.findViewById(R.id.dialog_app_update_now).performClick();
        assertEquals(List.of("later", "now 2.1.0"), heard);
    }
}
