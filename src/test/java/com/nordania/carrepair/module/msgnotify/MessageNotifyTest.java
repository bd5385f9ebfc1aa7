/*
 * Robolectric tests that drive the message-notification screen against the local test server.
 * Before each test, setUp starts the server, adds a user to it and stores that user, and tearDown
 * stops the server. Each test seeds messages: those added with type 1 show on page 0, the system
 * tab, and those with type 2 on page 1, the activity-welfare tab. A test then opens the activity,
 * drives taps, swipes, pulls and broadcasts, and waits with TestServer.await until the lists,
 * dots, footer or empty views settle. Network state is switched through the shadowed
 * ConnectivityManager, and the `online` field restores it.
 */
package com.nordania.carrepair.module.msgnotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.store.TokenHolder;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.GsonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageNotifyTest {
    private AppServer server;
    private ActivityController<MessageNotifyActivity> controller;
    private MessageNotifyActivity activity;
    /**
     * Read once per test instance, before any test clears the active network.
     */
    private final ConnectivityManager network = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Keeps the active NetworkInfo from before the test, so a test can bring the network back
     * after setting it to null.
     */
    private final NetworkInfo online = network.getActiveNetworkInfo();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The user record is round-tripped through its JSON text into an MJUserInfoBean, so the
        // screen has a stored user before it opens.
        UserInfoHolder.getInstance().setUserInfo(GsonUtils.fromJsonClass(server.addUser("13800000001", "nick").toString(), MJUserInfoBean.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        // setup() runs the whole start-up lifecycle, so the first page requests have already been
        // sent when this returns.
        controller = Robolectric.buildActivity(MessageNotifyActivity.class).setup();
        activity = controller.get();
    }

    private SmartRefreshLayout refresh(int page) {
        // Page 0 selects the system views and any other number the welfare views; the same rule
        // holds in list and empty.
        return activity.findViewById(page == 0 ? R.id.srl_system_notify : R.id.srl_activity_welfare);
    }

    private RecyclerView list(int page) {
        return activity.findViewById(page == 0 ? R.id.rlv_system_notify : R.id.rlv_activity_welfare);
    }

    private int count(int page) {
        return list(page).getAdapter().getItemCount();
    }

    private View empty(int page) {
        // Both pages have an empty view with the same id, so it is looked up under each refresh
        // layout's parent; a search from the activity would find only the first.
        return ((View) refresh(page).getParent()).findViewById(R.id.ll_empty_data);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String footer() {
        // Only page 0's footer is read; its first child is the text showing the loading or no-more
        // state.
        return ((TextView) ((ViewGroup) refresh(0).getRefreshFooter().getView()).getChildAt(0)).getText().toString();
    }

    /** What the user's swipe to the end (or pull down) does once the last animation is over. */
    private boolean loadMore(boolean refreshing) {
        // Running the main looper 500 ms lets the previous header or footer animation end, so the
        // callers' assertTrue checks that the new action really started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return refreshing ? refresh(0).autoRefresh() : refresh(0).autoLoadMore();
    }

    private boolean dots(int system, int welfare) {
        // Both dots must match at once; callers pass View.VISIBLE or View.GONE for each.
        return activity.findViewById(R.id.iv_system_notice_point).getVisibility() == system
                && activity.findViewById(R.id.iv_activity_welfare_point).getVisibility() == welfare;
    }

    @Test
    public void tabsFollowTapsAndSwipesDotsFollowFlagsHeadersAndBroadcastsBackCloses() {
        server.messages.add(1, "系统维护", "今晚维护");
        server.messages.add(2, "春季活动", "积分翻倍");
        // With the system flag "1", the welfare flag null and no network, the opened screen can
        // set its dots only from the stored flags.
        TokenHolder.getInstance().setSystemMessageFlag("1");
        TokenHolder.getInstance().setActivityMessageFlag(null);
        shadowOf(network).setActiveNetworkInfo(null);
        open();
        assertTrue(dots(View.VISIBLE, View.GONE));
        // The broadcast's extras swap the flags, so the dots flip to system hidden and welfare
        // shown without any request.
        Intent flags = new Intent("action_system_or_activity_message").putExtra("xHasSystemMessage", "0").putExtra("xHasActivityMessage", "1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(flags);
        TestServer.await(() -> dots(View.GONE, View.VISIBLE));

        // The network comes back before the tab taps, so each page now loads from the server.
        shadowOf(network).setActiveNetworkInfo(online);
        ViewPager pager = activity.findViewById(R.id.vp_platform_msg);
        activity.findViewById(R.id.rl_activity_welfare).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_activity_welfare).isSelected() && !activity.findViewById(R.id.tv_system_notice).isSelected());
        // Once the welfare page has loaded, the dots follow its reply rather than the broadcast:
        // system shown, welfare hidden.
        TestServer.await(() -> count(1) == 1 && dots(View.VISIBLE, View.GONE));
        // Setting the pager directly stands for a swipe; the tab labels must follow it just as
        // they follow a tap.
        pager.setCurrentItem(0);
        assertTrue(activity.findViewById(R.id.tv_system_notice).isSelected() && !activity.findViewById(R.id.tv_activity_welfare).isSelected());
        TestServer.await(() -> count(0) == 1 && dots(View.GONE, View.GONE));

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserScrollsToTheEndSwitchesTabsAndRefreshes() {
        // 25 system messages make two full pages of 10 and a last page of 5.
        for (int i = 1; i <= 25; i++) {
            server.messages.add(1, "通知" + i, "内容" + i);
        }
        open();
        TestServer.await(() -> count(0) == 10);
        // The newest message comes first, so row 0 holds the last one added.
        assertEquals("通知25", ((TextView) list(0).getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());
        assertTrue(loadMore(false));
        TestServer.await(() -> count(0) == 20);
        // While messages remain, the footer keeps its loading text.
        assertEquals("正在加载…", footer());
        assertTrue(loadMore(false));
        TestServer.await(() -> count(0) == 25 && "没有更多了".equals(footer()));

        activity.findViewById(R.id.rl_activity_welfare).performClick();
        // No welfare messages were seeded, so that page shows its empty view.
        TestServer.await(() -> empty(1).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.rl_system_notice).performClick();
        // Going back to the system tab loads it again from the first page, which also resets the
        // footer.
        TestServer.await(() -> count(0) == 10);
        assertEquals("正在加载…", footer());
        assertTrue(loadMore(false));
        TestServer.await(() -> count(0) == 20);

        assertTrue(loadMore(true));
        TestServer.await(() -> count(0) == 10);
        // Seven requests: the first page, two load-mores, the welfare page, the system page again,
        // one more load-more and the pull.
        assertEquals(7, server.log.size());
    }

    @Test
    public void errorsKeepWhatIsShownAndToastOrShowTheEmptyView() {
        server.messages.add(1, "系统维护", "今晚维护");
        server.messages.add(2, "春季活动", "积分翻倍");
        open();
        TestServer.await(() -> count(0) == 1);
        shadowOf(network).setActiveNetworkInfo(null);
        // The pull is made with the network gone; the error path must keep the one loaded row and
        // the hidden empty view.
        assertTrue(loadMore(true));
        TestServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络不可用，请检查网络设置",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString());
        assertEquals(1, count(0));
        assertEquals(View.GONE, empty(0).getVisibility());

        activity.findViewById(R.id.rl_activity_welfare).performClick();
        TestServer.await(() -> empty(1).getVisibility() == View.VISIBLE);
        // No loading dialog may stay open after the failed welfare load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(network).setActiveNetworkInfo(online);
        // Leaving and re-entering the welfare tab with the network back loads it again and
        // replaces the empty view with the list.
        activity.findViewById(R.id.rl_system_notice).performClick();
        activity.findViewById(R.id.rl_activity_welfare).performClick();
        TestServer.await(() -> count(1) == 1 && refresh(1).getVisibility() == View.VISIBLE && list(1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReplyWithoutDataEndsTheWelfareLoadMoreAndPull() {
        for (int i = 1; i <= 25; i++) {
            server.messages.add(2, "活动" + i, "内容" + i);
        }
        open();
        activity.findViewById(R.id.rl_activity_welfare).performClick();
        TestServer.await(() -> count(1) == 10);
        // From here on, every getMessage request gets the code "0000" with an empty data string
        // instead of messages.
        server.route("oauth/message/getMessage", request -> AppServer.Reply.json(AppServer.envelope("0000", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(refresh(1).autoLoadMore());
        // each pull starts only once the footer or header of the last request has finished
        BooleanSupplier pull = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh(1).autoRefresh();
        };
        // TestServer.await is handed the pull itself, so each pull must eventually start after the
        // empty reply has ended the previous one.
        TestServer.await(pull);
        TestServer.await(pull);
    }

    @Test
    public void closingTheScreenWhileAPullLoadsDropsItsReply() throws Exception {
        server.messages.add(1, "系统维护", "今晚维护");
        open();
        TestServer.await(() -> count(0) == 1);
        // Request count before the pull, used to see when the server has received it.
        int before = server.log.size();
        assertTrue(loadMore(true));
        // Runs the main looper in 10 ms steps until the server logs the pull, giving up after 5
        // seconds.
        for (long end = System.currentTimeMillis() + 5000; server.log.size() == before && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the reply reaches the main thread's queue, then the user leaves before it runs
        Thread.sleep(500);
        activity.findViewById(R.id.iv_back).performClick();
        // The activity is taken through to destroy before its queued reply is run.
        controller.pause().stop().destroy();
        // The reply now runs against a destroyed screen, and the test passes only if nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
