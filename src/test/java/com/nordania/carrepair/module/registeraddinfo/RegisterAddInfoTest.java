/*
 * Drives the profile step that follows registration: the role and the location are chosen in
 * dialog pickers, an invite code may be entered, and the finish button sends the profile. setUp
 * puts the server's user into UserInfoHolder before building the activity, then waits for its
 * startup loading dialog to close. The pick helper finds every ListView in the picker dialog,
 * clicks one index per level, records what each level offered, and confirms. The tests check the
 * success path, which returns the updated user with RESULT_OK and links the inviter, and the
 * refusal of an unknown invite code followed by Back cancelling.
 */
package com.nordania.carrepair.module.registeraddinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterAddInfoTest {
    private AppServer server;
    /**
     * The server's JSON record of the user; the invite test reads inviterUserId from it after
     * finishing, so it reflects changes the server made later.
     */
    private JsonObject user;
    private RegisterAddInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = server.addUser("13800000001", "nick01");
        // The holder is filled before the activity is built, so the screen starts with a logged-in
        // user.
        UserInfoHolder.getInstance().setUserInfo(GsonUtils.fromJsonClass(user.toString(), MJUserInfoBean.class));
        screen = Robolectric.buildActivity(RegisterAddInfoActivity.class).setup().get();
        TestServer.await(() -> LoadingDialogs.dialog == null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first walk in layout order that does not descend into a ListView, so the lists come
     * out ordered by level.
     */
    private static void lists(View view, List<ListView> found) {
        if (view instanceof ListView) {
            found.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Opens the picker, picks the given index in each list, shows what each list offered, then confirms. */
    private List<String> pick(int label, int... indexes) {
        screen.findViewById(label).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> lists = new ArrayList<>();
        lists(picker.getWindow().getDecorView(), lists);
        List<String> offered = new ArrayList<>();
        for (int level = 0; level < indexes.length; level++) {
            // Passes a null view and uses the position as the id. Each level is clicked before the
            // next level is read, so a child list shows the entries for its parent's choice.
            lists.get(level).performItemClick(null, indexes[level], indexes[level]);
            StringBuilder texts = new StringBuilder();
            // Reads this level after clicking it. For example, picking index 1 ("广东省") at the
            // first level makes the next level offer "广州市 深圳市".
            for (int i = 0; i < lists.get(level).getCount(); i++) {
                texts.append(lists.get(level).getItemAtPosition(i)).append(' ');
            }
            offered.add(texts.toString().trim());
        }
        ArrayList<View> confirm = new ArrayList<>();
        // The confirm button is found by its label; get(0) throws if the picker has no such
        // button.
        picker.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        return offered;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void picksRoleAndPlaceSendsTheInviteCodeReportsTheLoginAndReturnsTheUser() {
        JsonObject inviter = server.addUser("13800000002", "nick02");
        // Index 1 in both lists selects "保险公司" and "定损员", which the label shows as "保险公司- 定损员".
        assertEquals(List.of("维修厂 保险公司", "查勘员 定损员"), pick(R.id.register_add_info_role, 1, 1));
        assertEquals("保险公司- 定损员", text(R.id.register_add_info_role));
        // A role alone is not enough to finish; the location is also required.
        assertFalse(screen.findViewById(R.id.register_add_info_finish).isEnabled());
        // Indexes 1, 1, 2 pick 广东省, then 深圳市, then 宝安区.
        assertEquals(List.of("北京市 广东省 江苏省", "广州市 深圳市", "南山区 福田区 宝安区"),
                pick(R.id.register_add_info_location, 1, 1, 2));
        assertEquals("广东省 深圳市 宝安区", text(R.id.register_add_info_location));
        assertTrue(screen.findViewById(R.id.register_add_info_finish).isEnabled());

        EditText code = screen.findViewById(R.id.register_add_info_code);
        code.setText(inviter.get("inviteCode").getAsString());
        // The invite code is displayed upper-cased through its transformation method, while the
        // text typed stays as entered.
        assertEquals(inviter.get("inviteCode").getAsString().toUpperCase(),
                code.getTransformationMethod().getTransformation(code.getText(), code).toString());
        screen.findViewById(R.id.register_add_info_finish).performClick();
        // Waits for the activity to finish on its own after the server accepts the profile.
        TestServer.await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the updated user as JSON under "userInfo".
        MJUserInfoBean result = GsonUtils.fromJsonClass(shadowOf(screen).getResultIntent().getStringExtra("userInfo"), MJUserInfoBean.class);
        assertEquals("宝安区", result.getDistrict());
        assertEquals("定损员", UserInfoHolder.getInstance().getUserInfo().getRoleName());
        // The server stored the inviter's mjUserId on the new user.
        assertEquals(inviter.get("mjUserId"), user.get("inviterUserId"));
        // A points request is sent as well, and it may arrive after the screen finishes, so the
        // test waits for it separately.
        TestServer.await(() -> server.log.contains("product/ycyj/integral/addIntegralByType"));
    }

    @Test
    public void anUnknownInviteCodeIsRefusedAndBackCloses() {
        // Index 0 at every level gives a complete role and location, so only the invite code can
        // cause the refusal.
        pick(R.id.register_add_info_role, 0, 0);
        pick(R.id.register_add_info_location, 0, 0, 0);
        ((EditText) screen.findViewById(R.id.register_add_info_code)).setText("zzzz");
        screen.findViewById(R.id.register_add_info_finish).performClick();
        TestServer.await(() -> LoadingDialogs.dialog == null);
        assertEquals("邀请码不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText());
        // After the refusal the screen stays open so the code can be corrected.
        assertFalse(screen.isFinishing());

        // Back closes the screen with RESULT_CANCELED.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
