/*
 * Drives the registration screen under Robolectric against a local AppServer that is started fresh
 * for each test and stopped after it. Helpers type into fields, request an SMS code and read its
 * value back from the server's log, and submit the form, returning the text of the latest custom
 * toast. The tests cover four things: the successful path into the profile step, the rules that
 * enable the code and commit buttons, the sixty-second countdown (advanced by idling the main
 * looper), and the server's refusals.
 */
package com.nordania.carrepair.module.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nordania.carrepair.R;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.module.registeraddinfo.RegisterAddInfoActivity;
import com.nordania.carrepair.module.web.WebActivity;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.LoadingDialogs;
import com.nordania.carrepair.util.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private AppServer server;
    private RegisterActivity screen;

    @Before
    public void setUp() throws Exception {
        // A new server and a new RegisterActivity are made for every test, so codes, users and log
        // lines never carry over between tests.
        server = TestServer.start();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after each test even when an assertion fails, so the next test can start its own
        // server.
        server.stop();
    }

    /**
     * The tests assert button states straight after this call, so the screen's enabling rules must
     * react to setText synchronously.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private boolean enabled(int id) {
        return screen.findViewById(id).isEnabled();
    }

    /** Asks the server for a code and reads it from the server's log. */
    private String requestCode(String phone) {
        type(R.id.register_phone_edit, phone);
        screen.findViewById(R.id.register_code_btn).performClick();
        // The loading dialog being cleared is taken as the sign that the code request has finished
        // and the server has logged the SMS.
        TestServer.await(() -> LoadingDialogs.dialog == null);
        // Keeps only the last log line for this phone, so a repeated request returns the newest
        // code; get() throws if no SMS line was logged at all.
        String line = server.log.stream().filter(l -> l.startsWith("sms " + phone)).reduce((a, b) -> b).get();
        // The code is everything after the last space of that log line.
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    private String submit(String code, String nick) {
        type(R.id.register_code_edit, code);
        type(R.id.register_nick_edit, nick);
        // The agreement checkbox toggles on each click, so it is clicked only while commit is
        // disabled; clicking it when already checked would uncheck it and disable commit.
        if (!enabled(R.id.register_commit_btn)) {
            screen.findViewById(R.id.register_check).performClick();
        }
        screen.findViewById(R.id.register_commit_btn).performClick();
        TestServer.await(() -> LoadingDialogs.dialog == null);
        // Returns null only when no toast has been shown yet in this test; the text is read from
        // tv_toast_msg inside the custom toast view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    @Test
    public void registersWithTheSmsCodeAndOpensTheProfileStep() {
        String code = requestCode("13800000001");
        // The code button stays disabled right after a request because the countdown has started.
        assertFalse(enabled(R.id.register_code_btn));
        // A successful registration shows no toast, so submit returns null.
        assertEquals(null, submit(code, "nick01"));

        assertEquals("nick01", UserInfoHolder.getInstance().getUserInfo().getNickname());
        assertEquals("13800000001", PrefsUtils.getLoginPhone(screen));
        // Confirming the success dialog must open RegisterAddInfoActivity for a result, with
        // request code 0x111.
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_dialog_confirm).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RegisterAddInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(0x111, next.requestCode);

        // The protocol link opens WebActivity, and the URL it passes must end in h5.html.
        screen.findViewById(R.id.register_protocol).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL).endsWith("h5.html"));
    }

    @Test
    public void buttonsFollowThePhoneCodeNicknameAndAgreementRules() {
        // Eleven digits that do not start with 1 are refused, ten digits are refused, and eleven
        // digits starting with 1 enable the code button.
        type(R.id.register_phone_edit, "23800000000");
        assertFalse(enabled(R.id.register_code_btn));
        type(R.id.register_phone_edit, "1380000000");
        assertFalse(enabled(R.id.register_code_btn));
        type(R.id.register_phone_edit, "13800000002");
        assertTrue(enabled(R.id.register_code_btn));

        // A four-character code and the nickname "abcd" are still not enough: commit also needs
        // the agreement box checked.
        type(R.id.register_code_edit, "1234");
        type(R.id.register_nick_edit, "abcd");
        assertFalse(enabled(R.id.register_commit_btn));
        screen.findViewById(R.id.register_check).performClick();
        assertTrue(enabled(R.id.register_commit_btn));
        // A trailing space in the nickname disables commit, and so does a three-character code.
        type(R.id.register_nick_edit, "abc ");
        assertFalse(enabled(R.id.register_commit_btn));
        type(R.id.register_code_edit, "123");
        type(R.id.register_nick_edit, "abcd");
        assertFalse(enabled(R.id.register_commit_btn));
        type(R.id.register_code_edit, "1234");
        // A second click unchecks the agreement, which disables commit again even with valid
        // fields.
        screen.findViewById(R.id.register_check).performClick();
        assertFalse(enabled(R.id.register_commit_btn));

        // Twenty Latin letters are cut to 16, but ten of these characters are cut to 8, so the
        // nickname limit is not a plain character count.
        type(R.id.register_nick_edit, "abcdefghijklmnopqrst");
        assertEquals(16, ((EditText) screen.findViewById(R.id.register_nick_edit)).length());
        type(R.id.register_nick_edit, "修车修车修车修车修车");
        assertEquals(8, ((EditText) screen.findViewById(R.id.register_nick_edit)).length());

        // "ab_cd" passes the enabling rules, but the screen rejects it with a toast before any
        // request; no server log line equals the registering path.
        assertEquals("昵称仅支持中英文和数字", submit("1234", "ab_cd"));
        assertFalse(server.log.contains("ycyj/user/registering"));
    }

    @Test
    public void codeButtonCountsSixtySecondsDownThenUnlocksThePhone() {
        requestCode("13800000003");
        TextView button = screen.findViewById(R.id.register_code_btn);
        assertEquals("60s后重新获取", button.getText().toString());
        // After idling 30 of the 60 seconds, the label reads 30s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s后重新获取", button.getText().toString());
        // While the countdown runs, both the phone field and the code button stay locked.
        assertFalse(enabled(R.id.register_code_btn) || enabled(R.id.register_phone_edit));
        // Another 31 seconds (61 in total) passes the end of the countdown, which restores the
        // label and unlocks both views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(enabled(R.id.register_code_btn) && enabled(R.id.register_phone_edit));
    }

    @Test
    public void serverRefusesAWrongOrExpiredCodeAndATakenPhone() {
        server.addUser("13800000004", "old1");
        String code = requestCode("13800000004");
        // Sends a code guaranteed to differ from the real one. The phone is already taken, yet the
        // reply is the wrong-code message, so the server checks the code before the phone.
        assertEquals("验证码错误", submit(code.equals("111111") ? "222222" : "111111", "nick01"));
        // With the right code, the pre-registered phone is refused instead.
        assertEquals("该手机号已注册", submit(code, "nick01"));

        // Lets the running countdown end so the code button can be used again for a new phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // A negative lifetime makes every code already expired on the server. A phone that was
        // never registered is used, so the taken-phone error cannot hide the expiry message.
        server.register.codeLifeMillis = -1;
        assertEquals("验证码已过期，请重新获取", submit(requestCode("13800000006"), "nick02"));
    }
}
