/*
 * Robolectric tests for the personal-centre screens and presenters against the local test server.
 * Before each test, setUp starts the server and adds a user whose JSON record `user` the tests
 * edit and then copy into UserInfoHolder with store(), and tearDown stops the server. The screens
 * are started through intents, sometimes ones captured from an earlier screen, and their views are
 * read through small helpers. The server's personal store is seeded with points and reduction
 * records at chosen times, and TestServer.await, main-looper runs and row binding are used to
 * check KPIs and badges, the paged and day-grouped lists with their footers, the profile, error
 * paths, the rules and the line chart.
 */
package com.nordania.carrepair.module.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordania.carrepair.R;
import com.nordania.carrepair.TestServer;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.module.personalcenter.activity.PersonInformationActivity;
import com.nordania.carrepair.module.personalcenter.activity.PersonalCenterActivity;
import com.nordania.carrepair.module.personalcenter.activity.PersonalCenterOtherActivity;
import com.nordania.carrepair.module.personalcenter.activity.RuleActivity;
import com.nordania.carrepair.module.personalcenter.activity.ScoreOrReduceDepletionActivity;
import com.nordania.carrepair.module.personalcenter.bean.PersonalKpiInfoBean;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.model.DerogationRecordSaverImpl;
import com.nordania.carrepair.module.personalcenter.model.IntegralAdderImpl;
import com.nordania.carrepair.module.personalcenter.presenter.PersonInfoQueryPresenterImpl;
import com.nordania.carrepair.module.personalcenter.presenter.UserInfoLoadPresenterImpl;
import com.nordania.carrepair.module.personalcenter.presenter.ReportPresenter;
import com.nordania.carrepair.module.personalcenter.presenter.UserInfoUpdatePresenterImpl;
import com.nordania.carrepair.module.personalcenter.presenter.DerogationRecordSavePresenterImpl;
import com.nordania.carrepair.module.personalcenter.view.LineChartView;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private AppServer server;
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        user = server.addUser("13800000001", "小明");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long requests(String path) {
        // The log is read while holding its lock, since requests are added to it by server threads
        // during the test.
        synchronized (server.log) {
            return server.log.stream().filter(p -> p.endsWith(path)).count();
        }
    }

    private void store() {
        // The holder gets a bean parsed from the record as it is now, so edits to `user` count
        // only after another call.
        UserInfoHolder.getInstance().setUserInfo(GsonUtils.fromJsonClass(user.toString(), MJUserInfoBean.class));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int icon(Activity activity) {
        // Reads which resource the auth badge's drawable was created from, so badges can be
        // compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(R.id.tv_user_auth)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        // Pending main-thread work runs first, so a toast that has been posted is shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_msg);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The class is set on the given intent, so an intent captured with next() can start the
        // real screen.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))
                .setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls the list to its end, as a finger would, and lays it out. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the list's footer (its last row) shows the view of this id. */
    private static boolean footerShows(RecyclerView list, int id) {
        // The footer is the adapter's last position; it is null when not laid out, which counts as
        // not shown.
        View footer = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return footer != null && footer.findViewById(id).isShown();
    }

    /** A row of the list as the adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound off-screen, so any position can be read whether or
        // not it is laid out; the view is not attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static long at(int daysAgo, int hour, int minute) {
        // Local time, days back from today at hour:minute:00; the milliseconds keep their current
        // value.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void homeShowsTheKpisAndMedalsAndItsTapsOpenTheirScreens() {
        // Auth status "2" must show the second badge of the list in authBadgeCodesAndTheLiteHome.
        user.addProperty("userAuthStatus", "2");
        store();
        server.personal.addByType(user, "登陆", "", "", System.currentTimeMillis());
        server.personal.addReduction(user, 12.5, "VIN1", "OE-A", "OE-B", "", System.currentTimeMillis());
        // The saveInfo extra makes the home screen show the save toast as it opens.
        PersonalCenterActivity home = start(PersonalCenterActivity.class, new Intent().putExtra("saveInfo", true));
        assertEquals("保存成功", toast());
        TestServer.await(() -> text(home, R.id.tv_score).equals("22"));
        assertEquals("小明", text(home, R.id.tv_user_name));
        assertEquals(R.drawable.icon_under_review, icon(home));
        // The single 12.5 reduction is shown with two decimals, and with the currency sign in the
        // seven-day sum.
        assertEquals("12.50", text(home, R.id.tv_reduce));
        assertEquals("12.50元", text(home, R.id.tv_sever_day_sum));

        RecyclerView medals = home.findViewById(R.id.recyclerview_medal_list);
        assertEquals(4, medals.getAdapter().getItemCount());
        // Medal row 2 is bound off-screen and tapped, which must open the medal dialog with its
        // title.
        row(medals, 2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("减损先锋", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_close).performClick();

        home.findViewById(R.id.ll_score_container).performClick();
        Intent score = next(home);
        assertEquals(ScoreOrReduceDepletionActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("score", score.getStringExtra("kpiType"));
        // The score screen is sent the displayed score as its amount.
        assertEquals("22", score.getStringExtra("kpiValueAmount"));
        home.findViewById(R.id.ll_sum_container).performClick();
        assertEquals("reduce", next(home).getStringExtra("kpiType"));
        home.findViewById(R.id.tv_edit).performClick();
        assertEquals(PersonInformationActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.tv_user_auth).performClick();
        assertEquals("敬请期待", toast());
        home.findViewById(R.id.iv_slide_bar_icon).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void authBadgeCodesAndTheLiteHome() {
        int[] badges = {R.drawable.icon_not_certified, R.drawable.icon_under_review, R.drawable.icon_did_not_pass,
                R.drawable.icon_verified, R.drawable.icon_not_certified};
        // Codes 1 to 5 map onto badges in order: 1 and 5 not certified, 3 failed, 4 verified.
        for (int code = 1; code <= 5; code++) {
            user.addProperty("userAuthStatus", String.valueOf(code));
            store();
            PersonalCenterOtherActivity lite = start(PersonalCenterOtherActivity.class, new Intent());
            assertEquals("小明", text(lite, R.id.tv_user_name));
            assertEquals(badges[code - 1], icon(lite));
            lite.findViewById(R.id.personal_center_other_title_back).performClick();
            assertTrue(lite.isFinishing());
        }
        // the full home shows an unknown code as verified
        assertEquals(R.drawable.icon_verified, icon(start(PersonalCenterActivity.class, new Intent())));
    }

    @Test
    public void profileShowsTheStoredUserAndTheServerKeepsItsUpdate() throws Exception {
        user.addProperty("sex", "1");
        user.addProperty("birthday", "1990-01-02");
        user.addProperty("province", "广东");
        user.addProperty("city", "深圳");
        user.addProperty("district", "南山");
        user.addProperty("roleName", "机修");
        store();
        PersonInformationActivity profile = start(PersonInformationActivity.class, new Intent());
        assertEquals("小明", text(profile, R.id.tv_name));
        // Sex "1" is shown as the male label, and the area joins province, city and district with
        // spaces.
        assertEquals("男士", text(profile, R.id.tv_sex));
        assertEquals("1990-01-02", text(profile, R.id.tv_birth));
        assertEquals("广东 深圳 南山", text(profile, R.id.tv_area));
        assertEquals("机修", text(profile, R.id.tv_station));
        profile.findViewById(R.id.iv_back).performClick();
        assertTrue(profile.isFinishing());

        List<Object> results = new ArrayList<>();
        PersonalCenterApi.ViewCallback<Object> listener = new PersonalCenterApi.ViewCallback<Object>() {
            @Override public void onSuccess(Object result) { results.add(result); }
            @Override public void onFailure(Exception e) { results.add(e.getMessage()); }
        };
        Calendar birthday = Calendar.getInstance();
        birthday.set(1991, Calendar.MARCH, 4, 23, 30);
        new UserInfoUpdatePresenterImpl(listener).updateUserInfo(birthday.getTime(), "广州", "广东省", 44, 0, "钣金");
        TestServer.await(() -> results.size() == 1);
        assertEquals(1, results.get(0));
        // The server keeps only the date of the birthday, while the request body built below
        // carries the local time 23:30 as well.
        assertEquals("1991-03-04", user.get("birthday").getAsString());
        assertEquals("广东省", user.get("province").getAsString());
        assertEquals("钣金", user.get("job").getAsString());
        // The fifth argument of the update was 0, and the server's record now holds sex "0".
        assertEquals("0", user.get("sex").getAsString());
        new UserInfoLoadPresenterImpl(listener).loadUserInfo(user.get("mjUserId").getAsString());
        TestServer.await(() -> results.size() == 2);
        assertEquals(1, results.get(1));
        String body = com.nordania.carrepair.util.JsonRequestBuilder.buildUserProfile(birthday.getTime(), "广州", "广东省", 44, 0, "钣金");
        assertTrue(body, body.contains("\"birthday\":\"1991-03-04T23:30:"));
    }

    @Test
    public void pointsListGroupsByDayAndPagesByTheTimeCursorToTheEnd() throws Exception {
        store();
        for (int i = 0; i < 22; i++) {
            // 22 records yesterday at 10:00 to 10:21, then 3 records and one of -5 three days ago:
            // 26 in all.
            server.personal.addPoints(user, "VIN 查询有效记录一次", 2, at(1, 10, i));
        }
        for (int i = 0; i < 3; i++) {
            server.personal.addPoints(user, "每日访问", 2, at(3, 9, i));
        }
        server.personal.addPoints(user, "兑换", -5, at(3, 8, 0));
        ScoreOrReduceDepletionActivity list = start(ScoreOrReduceDepletionActivity.class,
                new Intent().putExtra("kpiType", "score").putExtra("kpiValueAmount", "45"));
        assertEquals("我的积分", text(list, R.id.tv_title));
        assertEquals("45", text(list, R.id.tv_count));
        RecyclerView days = list.findViewById(R.id.recyclerview_score_or_reduce_depletion);
        // A page holds 20 records, all from yesterday, so the adapter has one day group plus the
        // footer.
        TestServer.await(() -> days.getAdapter().getItemCount() == 2);
        // the next page goes on with the shown day, whose records change only on the main thread:
        // run the main thread until the page has arrived, then wait for the grouped page's task
        days.scrollBy(0, 100000);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        // Main-thread tasks are run one at a time only while the footer still shows loading, so
        // the page's grouping is not run along with them.
        while (footerShows(days, R.id.ll_loading_container) && System.currentTimeMillis() < end) {
            if (main.isIdle()) Thread.sleep(10); else main.runOneTask();
        }
        // Then waits until the grouped page's task has been queued, so row 0 is read just before
        // that task runs.
        while (main.isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(20, ((RecyclerView) row(days, 0).findViewById(R.id.rv_score)).getAdapter().getItemCount());
        // The second page's 6 records add 2 to yesterday's group, making 22, and make a new group
        // of 4 for three days ago: two groups plus the footer.
        TestServer.await(() -> days.getAdapter().getItemCount() == 3);

        View newest = row(days, 0);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(at(1, 0, 0)), text(newest, R.id.tv_time));
        RecyclerView records = newest.findViewById(R.id.rv_score);
        assertEquals(22, records.getAdapter().getItemCount());
        View first = row(records, 0);
        // Records are newest first, so the group opens with 10:21 and the older group ends with
        // the -5 record from 08:00.
        assertEquals("10:21", text(first, R.id.tv_time));
        assertEquals("+2", text(first, R.id.tv_grew));
        RecyclerView older = row(days, 1).findViewById(R.id.rv_score);
        assertEquals(4, older.getAdapter().getItemCount());
        assertEquals("-5", text(row(older, 3), R.id.tv_grew));

        scrollToEnd(days);
        TestServer.await(() -> footerShows(days, R.id.tv_tips));
        // A scroll past the last page shows the end tip and adds no group.
        assertEquals(3, days.getAdapter().getItemCount());

        list.findViewById(R.id.tv_rule).performClick();
        Intent rule = next(list);
        assertEquals(RuleActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals("score", rule.getStringExtra("kpiType"));
    }

    @Test
    public void reductionListIsNewestFirstAndAFailureShowsTheErrorFooter() {
        store();
        for (int i = 0; i < 25; i++) {
            // Amounts 1 to 25, the larger the later, so the newest row carries 25.00.
            server.personal.addReduction(user, 1 + i, "VIN", "OE" + i, "OK" + i, "", at(2, 8, i));
        }
        ScoreOrReduceDepletionActivity list = start(ScoreOrReduceDepletionActivity.class,
                new Intent().putExtra("kpiType", "reduce").putExtra("kpiValueAmount", "325.00"));
        assertEquals("减损明细", text(list, R.id.tv_kpi_type));
        RecyclerView rows = list.findViewById(R.id.recyclerview_score_or_reduce_depletion);
        // The first page of 20 rows plus the footer; the second brings the count to 25 plus the
        // footer.
        TestServer.await(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("25.00", text(row(rows, 0), R.id.tv_reduce_amount));
        scrollToEnd(rows);
        TestServer.await(() -> rows.getAdapter().getItemCount() == 26);
        // Newest first means row 19 holds 25 - 19 = 6.00 and row 24 holds 1.00.
        assertEquals("6.00", text(row(rows, 19), R.id.tv_reduce_amount));
        assertEquals("1.00", text(row(rows, 24), R.id.tv_reduce_amount));

        // Points later requests at a local port with no server, so the next page fails and the
        // footer shows its tip instead of loading.
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        scrollToEnd(rows);
        TestServer.await(() -> footerShows(rows, R.id.tv_tips) && !footerShows(rows, R.id.ll_loading_container));
    }

    @Test
    public void networkFailuresReachTheCallers() {
        store();
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        // A synchronized list, since the three callbacks may run on different threads.
        List<Object> results = Collections.synchronizedList(new ArrayList<>());
        PersonalCenterApi.ViewCallback<Object> listener = new PersonalCenterApi.ViewCallback<Object>() {
            @Override public void onSuccess(Object result) { results.add(result); }
            @Override public void onFailure(Exception e) { results.add(e.getMessage()); }
        };
        PersonalCenterApi.ResultCallback<Object> callback = new PersonalCenterApi.ResultCallback<Object>() {
            @Override public void onSuccess(Object result) { results.add(result); }
            @Override public void onFailure(Exception e) { results.add(e.getMessage()); }
        };
        new UserInfoLoadPresenterImpl(listener).loadUserInfo(user.get("mjUserId").getAsString());
        new DerogationRecordSaverImpl().save(30.5, "VIN1", "OE-A", "OE-B", "纠偏", callback);
        new IntegralAdderImpl().addIntegral("登陆", "", "", callback);
        TestServer.await(() -> results.size() == 3);
        // Each of the three callers reports the same server-error message.
        assertEquals(List.of("服务器异常", "服务器异常", "服务器异常"), results);
    }

    @Test
    public void rulesListThePointsRulesStyledOrTheReductionRule() {
        RuleActivity rules = start(RuleActivity.class, new Intent().putExtra("kpiType", "score"));
        assertEquals("积分规则", text(rules, R.id.tv_title));
        RecyclerView list = rules.findViewById(R.id.rule_recyclerview);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("邀请新用户注册且输入本人邀请码成功【+500 积分】", text(row(list, 0), R.id.tv_rule));
        Spanned vin = (Spanned) ((TextView) row(list, 4).findViewById(R.id.tv_rule)).getText();
        TextAppearanceSpan[] spans = vin.getSpans(0, vin.length(), TextAppearanceSpan.class);
        // The rule at row 4 carries two styles: the first ends just after "】" and the second runs
        // to the end of the text.
        assertEquals(vin.toString().indexOf("】") + 1, vin.getSpanEnd(spans[0]));
        assertEquals(vin.length(), vin.getSpanEnd(spans[1]));
        assertEquals(1, list.getItemDecorationCount());

        RuleActivity reduce = start(RuleActivity.class, new Intent().putExtra("kpiType", "reduce"));
        assertEquals("减损规则", text(reduce, R.id.tv_title));
        assertEquals(1, ((RecyclerView) reduce.findViewById(R.id.rule_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void newUserReportsTheLoginThenSeesItsPointsAndTheRules() {
        store();
        // A null view is passed; the test checks only what reaches the server.
        new ReportPresenter(null).report("登陆", "", "");
        new ReportPresenter(null).report("登陆", "", "");
        TestServer.await(() -> requests("addIntegralByType") == 2);
        // Two login reports leave the user with 22 points on the server.
        assertEquals(22, server.personal.integral(user));

        PersonalCenterActivity home = start(PersonalCenterActivity.class, new Intent());
        TestServer.await(() -> text(home, R.id.tv_score).equals("22"));
        home.findViewById(R.id.ll_score_container).performClick();
        ScoreOrReduceDepletionActivity list = start(ScoreOrReduceDepletionActivity.class, next(home));
        RecyclerView days = list.findViewById(R.id.recyclerview_score_or_reduce_depletion);
        TestServer.await(() -> days.getAdapter().getItemCount() == 2);
        // Both login records fall on today, so they form one group, shown with the footer.
        assertEquals(2, ((RecyclerView) row(days, 0).findViewById(R.id.rv_score)).getAdapter().getItemCount());
        scrollToEnd(days);
        list.findViewById(R.id.tv_rule).performClick();
        RuleActivity rules = start(RuleActivity.class, next(list));
        assertEquals(11, ((RecyclerView) rules.findViewById(R.id.rule_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void savedReductionsCountOncePerOeInTheKpis() {
        store();
        new DerogationRecordSavePresenterImpl(null).save(30.5, "VIN1", "OE-A", "OE-B", "纠偏");
        TestServer.await(() -> requests("saveDerogationRecord") == 1);
        // The second save repeats OE-A with another OE and an amount of 9.
        new DerogationRecordSavePresenterImpl(null).save(9, "VIN1", "OE-A", "OE-C", "纠偏");
        TestServer.await(() -> requests("saveDerogationRecord") == 2);
        List<Object> results = new ArrayList<>();
        new PersonInfoQueryPresenterImpl(new PersonalCenterApi.ViewCallback<Object>() {
            @Override public void onSuccess(Object result) { results.add(result); }
            @Override public void onFailure(Exception e) { results.add(e); }
        }).queryPersonInfo();
        TestServer.await(() -> results.size() == 1);
        PersonalKpiInfoBean kpi = (PersonalKpiInfoBean) results.get(0);
        // The total stays at 30.50, so the second save for OE-A is not counted again.
        assertEquals("30.50", kpi.getTotalDerogationAmount());
        assertEquals(7, kpi.getDerogationList().size());
        // The derogation list holds 7 entries, and the last one carries today's 30.50.
        assertEquals("30.50", kpi.getDerogationList().get(6).getDerogationAmount());
        assertTrue(kpi.getMedalList().get(2).isLightUp());
    }

    /** The texts that the chart draws after a tap at x. */
    private static List<String> drawnAfterTap(LineChartView chart, int x) {
        // An ACTION_UP at x selects a point; y is not varied here.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
        List<String> texts = new ArrayList<>();
        // The canvas records every drawText call instead of drawing it, so the texts can be
        // counted.
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void chartTapShowsTheValueOfTheNearestPointWithinHalfASpacing() {
        LineChartView chart = new LineChartView(RuntimeEnvironment.getApplication());
        Map<String, Double> data = new LinkedHashMap<>();
        for (int i = 1; i <= 7; i++) {
            data.put("05.0" + i, (double) i);
        }
        chart.setData(data);
        chart.layout(0, 0, 1080, 600);
        // the points stand at x = 30 + k * 165; a tap selects within 82 px
        List<String> texts = drawnAfterTap(chart, 525 + 80);
        // The selected value "4.00" is drawn as an eighth text; the tap is 80 px from point k = 3
        // at 525.
        assertEquals(8, texts.size());
        assertTrue(texts.contains("4.00"));
        // At 83 px the tap is beyond half of the 165 px spacing, so no value is drawn and only
        // seven texts remain.
        assertEquals(7, drawnAfterTap(chart, 525 + 83).size());
    }
}
