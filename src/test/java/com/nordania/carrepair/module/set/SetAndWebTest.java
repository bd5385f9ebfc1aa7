/*
 * Tests two screens without a server. The settings screen shows a version label that depends on
 * the environment, opens the function introduction, and logs out only after confirmation; the
 * confirmed logout finishes with RESULT_OK and a loginOut flag and clears the GrowingIO user id.
 * The web screen loads the URL from its extra, refuses mixed content, shows the page title from
 * its chrome client, and uses Back to step through history before closing.
 */
package com.nordania.carrepair.module.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.module.functionintroduce.FunctionIntroduceActivity;
import com.nordania.carrepair.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SetAndWebTest {

    @Test
    public void settingsShowTheVersionByEnvironmentAndLogOutWithConfirm() {
        // The environment is set before the activity is built, because the version text is filled
        // in when the screen is created; this test's environment 1 gives the UAT label.
        App.initEnvironment(1);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("2.0.0 UAT B3", ((TextView) set.findViewById(R.id.tv_version_code)).getText().toString());

        set.findViewById(R.id.rl_function_introduce).performClick();
        assertEquals(FunctionIntroduceActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // Gives GrowingIO a user id so that clearing it on logout can be observed.
        GrowingIO.getInstance().setUserId("u1");
        set.findViewById(R.id.tv_login_out).performClick();
        // Cancelling only dismisses the dialog and leaves the settings screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_cancel).performClick();
        assertTrue(!set.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        set.findViewById(R.id.tv_login_out).performClick();
        // Confirming finishes the screen and reports the logout to the caller through the result
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_confirm).performClick();
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(shadowOf(set).getResultIntent().getBooleanExtra("loginOut", false));
        assertNull(GrowingIO.getInstance().getUserId());
        // Puts the static environment back to 0 so other tests see the default.
        App.initEnvironment(0);
    }

    @Test
    public void webPageLoadsShowsItsTitleAndGoesBackBeforeClosing() {
        Intent intent = new Intent().putExtra(WebActivity.EXTRA_URL, "http://127.0.0.1/agreement.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.web_webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1/agreement.html", shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The title callback is called directly on the installed chrome client to simulate a page
        // title.
        shadow.getWebChromeClient().onReceivedTitle(webView, "用户协议");
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.web_title)).getText().toString());

        // When the WebView has history, the Back key goes back one page instead of closing.
        shadow.setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        // Without history, the title bar's back button finishes the activity.
        shadow.setCanGoBack(false);
        web.findViewById(R.id.web_title_back).performClick();
        assertTrue(web.isFinishing());
    }
}
