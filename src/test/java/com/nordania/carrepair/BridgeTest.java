/*
 * Exercises the native modules through the bridge that App's React host builds for a fully set-up
 * MainActivity, each call made with bridge.invoke as JS would. Callbacks made by cb append their
 * name and arguments to answers, so a test checks both what was returned and in which order. Work
 * the modules post to the main looper is waited for with TestServer.await. Static state such as
 * the logged-in user and the environment is reset in setUp, or at the end of the test that changes
 * it.
 */
package com.nordania.carrepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.WindowManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.growingio.android.sdk.collection.GrowingIO;
import com.mjai.sdk_android.utils.NativeUtils;
import com.nordania.carrepair.common.download.DownloadIntentService;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.module.set.SetActivity;
import com.nordania.carrepair.module.vehicle.cache.VehicleCache;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.PrefsUtils;
import com.nordania.carrepair.view.voice.VoiceSearchDialog;
import com.sobot.chat.SobotApi;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The JS side's calls, made through the bridge that App's host builds for MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private MainActivity main;
    private ReactInstanceManager bridge;
    private final List<String> answers = new ArrayList<>();

    private Callback cb(String name) {
        // E.g. cb("unread") called with 3 records "unread[3]".
        return args -> answers.add(name + Arrays.toString(args));
    }

    @Before
    public void setUp() {
        // Logs out first, since the holder is a singleton and an earlier test may have logged in.
        UserInfoHolder.getInstance().setUserInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = ((App) main.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Test
    public void hostListsTheAppsModulesAndViews() {
        // The order is part of the check, not only which modules are present.
        assertEquals(List.of("Networking", "ToastModule", "ActivityModule", "NativeCommonUtil"),
                new ArrayList<>(bridge.getNativeModules().keySet()));
        assertEquals("CarView", bridge.getViewManagers().get(0).getName());
    }

    @Test
    public void valuesAndStateFromJs() {
        bridge.invoke("NativeCommonUtil", "getVersionNameAndPackageName", cb("vp"));
        // An empty id list makes the callback run with no arguments.
        bridge.invoke("NativeCommonUtil", "getRecommentPartsByInput", "前", new JavaOnlyArray(), cb("none"));
        JavaOnlyArray ids = new JavaOnlyArray();
        ids.pushString("3");
        ids.pushString("5");
        bridge.invoke("NativeCommonUtil", "getRecommentPartsByInput", "前", ids, cb("parts"));
        bridge.invoke("NativeCommonUtil", "getOffLineMsgCount", cb("unread"));
        List<String> engine = new ArrayList<>();
        // The expected parts come straight from the native engine with the same input, so the
        // module must hand its result over unchanged.
        NativeUtils.getRecommendParts("前", List.of("3", "5"), engine::addAll);
        assertEquals(List.of("vp[2.0.0, com.nordania.carrepair]", "none[]", "parts[" + engine + "]", "unread[0]"), answers);

        bridge.invoke("NativeCommonUtil", "setCarBody", "SUV");
        assertEquals("SUV", VehicleCache.getInstance().getVehicleBean().getBody());
        bridge.invoke("NativeCommonUtil", "initConfigInfo", "{\"environment\":2}");
        // Environment 2 also switches the base URL to the loopback address asserted below.
        assertEquals(2, App.environment);
        assertEquals("http://127.0.0.1:18080/", ApiUrls.baseUrl);
        bridge.invoke("NativeCommonUtil", "initAuthInfo", "{\"mjUserId\":\"9\",\"nickname\":\"老王\"}");
        assertEquals("老王", UserInfoHolder.getInstance().getUserInfo().getNickname());
        assertEquals("9", GrowingIO.getInstance().getUserId());
        // Unread messages are counted for the user logged in just above, 9.
        SobotApi.setUnreadMsg(main, "9", 3);
        answers.clear();
        bridge.invoke("NativeCommonUtil", "getOffLineMsgCount", cb("unread"));
        assertEquals("unread[3]", answers.get(0));
        // App.environment and ApiUrls.baseUrl are static, so the default is restored for later
        // tests.
        App.initEnvironment(0);
    }

    @Test
    public void updateInstallsTheDownloadedFileOrDownloads() throws Exception {
        // Needed before any file is shared in this test.
        TestServer.resetFileProvider();
        Application app = RuntimeEnvironment.getApplication();
        String offer = "{\"downLoadUrl\":\"http://127.0.0.1:1/a.apk\",\"forceUpdate\":1,\"versionNumber\":\"2.2.0\"}";
        // No file is saved for version 2.2.0 yet, so confirming starts DownloadIntentService. The
        // file name is the version with its dots turned into underscores.
        bridge.invoke("NativeCommonUtil", "updateDialogConfirmClick", offer);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("path").endsWith("ycyj_apk/2_2_0.apk"));

        File apk = new File(download.getStringExtra("path"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        // The saved path is keyed by the version string, so the same offer now finds a downloaded
        // file, installs it with ACTION_VIEW and starts no download.
        PrefsUtils.saveString(app, "2.2.0", apk.getAbsolutePath());
        bridge.invoke("NativeCommonUtil", "updateDialogConfirmClick", offer);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void voiceSearchAsksForPermissionsThenListens() {
        // Both permissions are granted up front, so the request resolves at once and the dialog
        // opens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        bridge.invoke("NativeCommonUtil", "startVoiceSearch", cb("ok"), cb("fail"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceSearchDialog);
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("前保险杠")));
        // The first recognised phrase is what the success callback receives.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals(List.of("ok[前保险杠]"), answers);

        bridge.invoke("NativeCommonUtil", "startVoiceSearch", cb("ok"), cb("fail"));
        // Closing the dialog reports onCancel through the failure callback; answers.get(1) because
        // the first run already added one entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals("fail[onCancel]", answers.get(1));
    }

    @Test
    public void voiceSearchDeniedShowsThePermissionToast() {
        bridge.invoke("NativeCommonUtil", "startVoiceSearch", cb("ok"), cb("fail"));
        // No permissions are granted here, so the request fragment is waiting for a result that
        // the test delivers by hand.
        RxPermissions.RequestFragment request = (RxPermissions.RequestFragment) main.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        // Phone state granted but audio denied: one denial is enough to show the toast and invoke
        // neither callback.
        request.onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(answers.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof VoiceSearchDialog));
    }

    @Test
    public void shareReportsStartThenErrorWithoutWeChat() {
        // With activity checking on, starting an intent that no installed app resolves fails, so
        // sharing reports start, then error.
        shadowOf(main.getApplication()).checkActivities(true);
        bridge.invoke("NativeCommonUtil", "shareWebPageToPlatformTypeTitle", "描述", "标题", "http://127.0.0.1/p", cb("share"));
        assertEquals(List.of("share[start]", "share[error]"), answers);
        // With checking off, the start succeeds and reports success; the intent goes to the
        // package asserted below.
        shadowOf(main.getApplication()).checkActivities(false);
        answers.clear();
        bridge.invoke("NativeCommonUtil", "shareWebPageToPlatformTypeTitle", "描述", "标题", "http://127.0.0.1/p", cb("share"));
        assertEquals(List.of("share[start]", "share[success]"), answers);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
    }

    @Test
    public void oneSessionDialogAtATimeAndSoftInputMode() {
        bridge.invoke("NativeCommonUtil", "showSSODialog", cb("sso"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second request while the dialog shows must reuse it, not stack another.
        bridge.invoke("NativeCommonUtil", "showSSODialog", cb("sso"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's callback arrives through the main looper, hence the wait; it is called with
        // no arguments.
        TestServer.await(() -> !answers.isEmpty());
        assertEquals(List.of("sso[]"), answers);

        bridge.invoke("NativeCommonUtil", "setSoftInputMode", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Masked because softInputMode also holds the state bits; only the adjust bits are
        // compared.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, main.getWindow().getAttributes().softInputMode
                & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        bridge.invoke("ToastModule", "show", "已保存");
        TestServer.await(() -> ShadowToast.getLatestToast() != null);

        // after the host activity is recreated, the dialog shows on the new one
        main.recreate();
        // The React context points at the new activity only after the recreate has been processed.
        TestServer.await(() -> bridge.getCurrentReactContext().getCurrentActivity() != main);
        Activity current = bridge.getCurrentReactContext().getCurrentActivity();
        bridge.invoke("NativeCommonUtil", "showSSODialog", cb("sso"));
        // A dialog's context wraps its activity, so the base context is what gets compared.
        assertSame(current, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void activityModuleOpensScreensAndHandsBackTheirResult() {
        // The class name is relative to the module package, and the JSON object becomes the
        // intent's extras.
        bridge.invoke("ActivityModule", "startActivity", "set.SetActivity", "{\"k\":true}", cb("set"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("k", false));
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("loginOut", true));
        // RESULT_OK is -1; the result's extras are handed back as JSON after the code.
        assertEquals(List.of("set[-1, {\"loginOut\":true}]"), answers);
    }

    @Test
    public void jsHearsKeyboardHeightAndChatUnreadCount() {
        // Clears the JS events recorded so far, so index 0 is the first event caused below.
        bridge.getCurrentReactContext().getJsCalls().clear();
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        // Element 1 of each recorded call is the event name; a global layout of the decor view
        // reports the keyboard height.
        assertEquals("mSoftKeyBoardManager", bridge.getCurrentReactContext().getJsCalls().get(0).get(1));
        SobotApi.setUnreadMsg(main, "9", 2);
        TestServer.await(() -> bridge.getCurrentReactContext().getJsCalls().size() > 1);
        assertEquals("sobotUnreadCount", bridge.getCurrentReactContext().getJsCalls().get(1).get(1));

        bridge.invoke("NativeCommonUtil", "initAuthInfo", "{\"mjUserId\":\"9\",\"nickname\":\"老王\"}");
        // The chat opens for the user logged in just before, and carries the given text as its
        // remark.
        bridge.invoke("ActivityModule", "startChat", "VIN LSV123");
        assertEquals("9", SobotApi.lastChat.uid);
        assertEquals("VIN LSV123", SobotApi.lastChat.remark);
    }
}
