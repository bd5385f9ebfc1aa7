/*
 * Robolectric tests of InviteCodeActivity against the test server. Each test places a
 * server-created user in UserInfoHolder, opens the screen and waits for its loading dialog to
 * close. If the cached user has no invite code, the screen fetches it, shows it upper-cased across
 * four text views, stores it on the cached user and copies it on the button click. A code that is
 * not four characters long is refused with a toast.
 */
package com.nordania.carrepair.module.invitecode;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordania.carrepair.R;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.LoadingDialogs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InviteCodeActivity open(JsonObject user) {
        // The user JSON is turned into MJUserInfoBean through a string, so the holder gets its own
        // bean.
        UserInfoHolder.getInstance().setUserInfo(GsonUtils.fromJsonClass(user.toString(), MJUserInfoBean.class));
        InviteCodeActivity screen = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // A null LoadingDialogs.dialog means the screen's request has finished, so its text is
        // final.
        TestServer.await(() -> LoadingDialogs.dialog == null);
        return screen;
    }

    private static String text(InviteCodeActivity screen, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) screen.findViewById(id)).getText());
        }
        return text.toString();
    }

    @Test
    public void fetchesAMissingCodeStoresItAndCopiesIt() {
        JsonObject user = server.addUser("13800000001", "nick01");
        String code = user.get("inviteCode").getAsString();
        // The copy lets the test drop the code from the cached user while user still holds the
        // value expected.
        JsonObject cached = user.deepCopy();
        cached.remove("inviteCode");
        InviteCodeActivity screen = open(cached);

        // The four cells read in order give the code upper-cased, while the holder keeps the
        // server's original case.
        assertEquals(code.toUpperCase(), text(screen, R.id.invite_code_code1, R.id.invite_code_code2,
                R.id.invite_code_code3, R.id.invite_code_code4));
        assertEquals(code, UserInfoHolder.getInstance().getUserInfo().getInviteCode());
        screen.findViewById(R.id.invite_code_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCodeThatIsNotFourLongIsRefused() {
        JsonObject user = server.addUser("13800000002", "nick02");
        // "abc" has three characters, so the screen shows 邀请码有误, leaves the button label and keeps
        // the first cell empty.
        user.addProperty("inviteCode", "abc");
        InviteCodeActivity screen = open(user);

        assertEquals("邀请码有误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText());
        assertEquals("获取邀请码", text(screen, R.id.invite_code_btn));
        assertEquals("", text(screen, R.id.invite_code_code1));
    }
}
