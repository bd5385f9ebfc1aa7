/*
 * Shows the user's score or loss-reduction total with a paged history list, both chosen by the
 * "kpiType" extra. handleExtras has to run first, because initData labels the header from kpiType,
 * and initRequest attaches the matching adapter and asks the matching presenter for the first 20
 * records, using the current time as the cursor. Both presenters answer through onSuccess and
 * onFailure, which move to the UI thread before touching views. Reduce pages are appended to
 * reduceRecords and re-sorted newest first. Score pages are grouped by day on the executor and
 * then merged into integralGroups on the UI thread. Reaching the end of the list requests the next
 * 20, using the last shown record's time as the cursor.
 */
package com.nordania.carrepair.module.personalcenter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.module.personalcenter.adapter.ReduceDetailAdapter;
import com.nordania.carrepair.module.personalcenter.adapter.ScoreGroupAdapter;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.IntegralRecordInfoGroup;
import com.nordania.carrepair.module.personalcenter.bean.ReduceDetailBean;
import com.nordania.carrepair.module.personalcenter.bean.ScoreDetailBean;
import com.nordania.carrepair.module.personalcenter.presenter.DerogationInfoQueryPresenterImpl;
import com.nordania.carrepair.module.personalcenter.presenter.IntegralInfoQueryPresenterImpl;
import com.nordania.carrepair.module.personalcenter.view.LoadMoreLayout;
import com.nordania.carrepair.view.loadmorerecyclerview.LoadMoreRecyclerView;
import com.mj.library.util.TimeUtils;
import com.mj.library.util.ThreadPoolUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The callback is typed Object because one set of methods serves both presenters; onSuccess casts
 * the payload according to kpiType.
 */
public class ScoreOrReduceDepletionActivity extends IBaseActivity implements PersonalCenterApi.ViewCallback<Object> {
    private static final String TAG = ScoreOrReduceDepletionActivity.class.getSimpleName();
    private String kpiType;
    /**
     * Shown in countView exactly as received, without parsing or formatting.
     */
    private String kpiValueAmount;
    //标题返回
    private ImageView backButton;
    //标题
    private TextView titleView;
    //规则
    private TextView ruleView;
    //背景
    private RelativeLayout contentLayout;
    //数量
    private TextView countView;
    //描述
    private TextView descriptionView;
    //KPI类型标志
    private ImageView kpiIconView;
    //详情title
    private TextView kpiTypeView;

    /**
     * Uses loadMoreLayout as its footer; reaching the end fires the listener set in initListener.
     */
    private LoadMoreRecyclerView recyclerView;

    private ReduceDetailAdapter reduceAdapter;
    /**
     * Holds only the most recent reduce page; its record list is added to reduceRecords.
     */
    private ReduceDetailBean reduceDetail;
    /**
     * Holds every loaded reduce record across pages and is re-sorted newest first after each page.
     */
    private List<ReduceDetailBean.DerogationRecordInfoListBean> reduceRecords;
    /**
     * Day groups shown so far, newest day first; changed only on the UI thread inside
     * groupScoreRecords.
     */
    private List<IntegralRecordInfoGroup> integralGroups;
    private ScoreGroupAdapter scoreAdapter;
    private DerogationInfoQueryPresenterImpl reducePresenter;
    private IntegralInfoQueryPresenterImpl scorePresenter;
    /**
     * Created in initRequest; groupScoreRecords uses it to keep date grouping and sorting off the
     * UI thread.
     */
    private ThreadPoolUtils executor = null;
    /**
     * Made visible when a page comes back missing or empty.
     */
    private LoadMoreLayout loadMoreLayout = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_or_reduce_depletion;
    }

    @Override
    protected void handleExtras() {
        Bundle mBundle = getIntent().getExtras();
        // Expects an extras bundle; either key may be absent and then stays null.
        kpiType = mBundle.getString("kpiType");
        kpiValueAmount = mBundle.getString("kpiValueAmount");
    }

    @Override
    protected void initPresenter() {
        // Both presenters report back to this activity, but only the one matching kpiType is ever
        // called.
        reducePresenter = new DerogationInfoQueryPresenterImpl(this);
        scorePresenter = new IntegralInfoQueryPresenterImpl(this);
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        countView = (TextView) findViewById(R.id.tv_count);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        kpiIconView = (ImageView) findViewById(R.id.iv_kpi_type_icon);
        kpiTypeView = (TextView) findViewById(R.id.tv_kpi_type);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerview_score_or_reduce_depletion);
        loadMoreLayout = new LoadMoreLayout(this);
        recyclerView.setLoadMoreView(loadMoreLayout);
    }

    @Override
    protected void initData() {
        // A null, empty or unknown type leaves the labels, icon and background as the layout
        // defines them.
        if (!TextUtils.isEmpty(kpiType)) {
            if ("score".equals(kpiType)) {
                titleView.setText("我的积分");
                ruleView.setText("积分规则");
                descriptionView.setText("当前积分");
                kpiIconView.setImageResource(R.drawable.score_icon);
                kpiTypeView.setText("积分明细");
                contentLayout.setBackgroundResource(R.drawable.bg_score);
            } else if ("reduce".equals(kpiType)) {
                titleView.setText("我的减损");
                ruleView.setText("减损规则");
                descriptionView.setText("当前减损");
                kpiIconView.setImageResource(R.drawable.reduce_icon);
                kpiTypeView.setText("减损明细");
                contentLayout.setBackgroundResource(R.drawable.bg_reduce_depletion);
            }
        }
        // Runs for every type; a null amount shows as empty text.
        countView.setText(kpiValueAmount);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a type there is nothing for RuleActivity to choose, so the click opens
                // nothing.
                if (!TextUtils.isEmpty(kpiType)) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("kpiType", kpiType);
                    navigateTo(RuleActivity.class, mBundle);
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if ("score".equals(kpiType)) {
                    // Next score page: the last shown record's creation time in milliseconds is
                    // formatted as "yyyy-MM-dd HH:mm:ss" in the default time zone and sent as the
                    // cursor, with a page size of 20.
                    scorePresenter.queryIntegralInfoList(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(scoreAdapter.getLastScore().getCreateTime())), 20);
                }
                else if ("reduce".equals(kpiType)) {
                    // Same cursor scheme for reduce, taken from the last record in reduceAdapter.
                    reducePresenter.queryDerogationInfoList(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(reduceAdapter.getLastRecord().getCreateTimeStamp())), 20);
                }
            }
        });
    }

    @Override
    protected void initRequest() {
        executor = new ThreadPoolUtils(ThreadPoolUtils.Type.SingleThread, 1);

        reduceRecords = new ArrayList<>();
        reduceAdapter = new ReduceDetailAdapter(this, reduceRecords);

        integralGroups = new ArrayList<>();
        scoreAdapter = new ScoreGroupAdapter(this, integralGroups);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Any type other than "score", including none, attaches the reduce adapter.
        if ("score".equals(kpiType)) {
            recyclerView.setAdapter(scoreAdapter);
        } else {
            recyclerView.setAdapter(reduceAdapter);
        }

        this.showLoading();

        if (!TextUtils.isEmpty(kpiType)) {
            if ("score".equals(kpiType)) {
                // The first page uses the current time as its cursor and asks for 20 records.
                this.scorePresenter.queryIntegralInfoList(TimeUtils.getCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), 20);
            }
            else if ("reduce".equals(kpiType)) {
                this.reducePresenter.queryDerogationInfoList(TimeUtils.getCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), 20);
            }
        }
    }

    @Override
    public void onSuccess(final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreOrReduceDepletionActivity.this.hideLoading();
                // Called before the empty checks, so the footer is released even when the page
                // adds nothing.
                ScoreOrReduceDepletionActivity.this.recyclerView.loadMoreComplete();
                // The casts below depend on kpiType matching the presenter that sent the data.
                if ("reduce".equals(kpiType)) {
                    reduceDetail = (ReduceDetailBean)data;
                    if (reduceDetail == null
                            || reduceDetail.getDerogationRecordInfoList() == null
                            || reduceDetail.getDerogationRecordInfoList().isEmpty()) {
                        // An empty or missing page appends nothing, skips the refresh and shows
                        // the footer layout.
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    reduceRecords.addAll(reduceDetail.getDerogationRecordInfoList());
                    // newest first
                    Collections.sort(reduceRecords, new Comparator<ReduceDetailBean.DerogationRecordInfoListBean>() {
                        @Override
                        public int compare(ReduceDetailBean.DerogationRecordInfoListBean o1, ReduceDetailBean.DerogationRecordInfoListBean o2) {
                            // Comparing o2 to o1 sorts by descending timestamp; the whole
                            // accumulated list is re-sorted, so rows stay newest first across
                            // pages.
                            return Long.compare(o2.getCreateTimeStamp(), o1.getCreateTimeStamp());
                        }
                    });
                    // With kpiType "reduce", initRequest attached reduceAdapter, so this refreshes
                    // the reduce rows.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                else if ("score".equals(kpiType)) {
                    ScoreDetailBean scoreDetailBean = (ScoreDetailBean) data;
                    if (scoreDetailBean == null
                            || scoreDetailBean.getIntegralRecordInfoList() == null
                            || scoreDetailBean.getIntegralRecordInfoList().isEmpty()) {
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Grouping runs on the executor and posts back to the UI thread, so the rows
                    // refresh after this method has returned.
                    groupScoreRecords(scoreDetailBean);
                }
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreOrReduceDepletionActivity.this.hideLoading();
                // Puts the footer in its failed state; rows already loaded stay as they are.
                ScoreOrReduceDepletionActivity.this.recyclerView.loadMoreFailed();
            }
        });
    }

    /**
     * Groups the score records by day (newest day first) off the UI thread and appends them,
     * merging the first new group into the last shown one when both are the same day.
     */
    private void groupScoreRecords(final ScoreDetailBean detail) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (detail == null || detail.getIntegralRecordInfoList() == null) {
                    return;
                }
                final Map<String, List<ScoreDetailBean.IntegralRecordInfoListBean>> groups = new LinkedHashMap<>();
                List<String> times = new ArrayList<>();
                for (ScoreDetailBean.IntegralRecordInfoListBean record : detail.getIntegralRecordInfoList()) {
                    long time = record.getCreateTime();
                    // Day key in the default time zone, so records from morning and evening of the
                    // same calendar day share one group.
                    String key = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
                    if (groups.get(key) == null) {
                        groups.put(key, new ArrayList<ScoreDetailBean.IntegralRecordInfoListBean>());
                    }
                    groups.get(key).add(record);
                    // times records each day once, in first-seen order, so it can be sorted
                    // without touching the map.
                    if (!times.contains(key)) {
                        times.add(key);
                    }
                }

                // The "yyyy-MM-dd" key is fixed width and zero padded, so string order equals date
                // order; the reverse puts the newest day first.
                Collections.sort(times);
                Collections.reverse(times);
                final List<IntegralRecordInfoGroup> infoGroups = new ArrayList<>();
                for (String time : times) {
                    List<ScoreDetailBean.IntegralRecordInfoListBean> list = groups.get(time);
                    // Within each day, records are ordered by descending createTime.
                    Collections.sort(list, new Comparator<ScoreDetailBean.IntegralRecordInfoListBean>() {
                        @Override
                        public int compare(ScoreDetailBean.IntegralRecordInfoListBean o1, ScoreDetailBean.IntegralRecordInfoListBean o2) {
                            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                        }
                    });
                    infoGroups.add(new IntegralRecordInfoGroup(time, list));
                }

                // A page with no records posts nothing to the UI thread.
                if (infoGroups.isEmpty()) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A day can span two pages. If the first new group has the same date as the
                        // last group shown, its records are appended to that group. Without this, the
                        // day header would appear twice. The shown groups are only changed here, on
                        // the UI thread, where the adapter reads them.
                        if (!integralGroups.isEmpty()) {
                            IntegralRecordInfoGroup lastTemp = integralGroups.get(integralGroups.size() - 1);
                            IntegralRecordInfoGroup current = infoGroups.get(0);

                            if (lastTemp.getTime().equals(current.getTime())) {
                                lastTemp.getList().addAll(current.getList());
                                // Drops the merged group so that only the remaining days are
                                // appended with new headers.
                                infoGroups.remove(current);
                            }
                        }
                        // notifyDataSetChanged redraws the whole list, including any group merged
                        // above.
                        integralGroups.addAll(infoGroups);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
