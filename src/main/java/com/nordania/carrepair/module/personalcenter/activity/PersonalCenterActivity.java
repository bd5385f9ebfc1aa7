/*
 * Personal dashboard: the header shows the cached user's nickname and an auth-status badge, while
 * loadData shows a loading indicator and asks PersonInfoQueryPresenterImpl for the KPI record. The
 * presenter answers through onSuccess or onFailure, and both hop to the UI thread and hide the
 * indicator. On success the record is stored in kpiInfo, the score and derogation totals are
 * filled in, the derogation line chart is drawn and the 4-column medal grid is refilled. kpiInfo
 * then drives the score and total taps, which open ScoreOrReduceDepletionActivity. A "saveInfo"
 * extra, whether on first launch or on a later intent, shows the saved toast.
 */
package com.nordania.carrepair.module.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.ToastUtils;
import com.nordania.carrepair.module.personalcenter.adapter.MedalListAdapter;
import com.nordania.carrepair.module.personalcenter.contract.PersonalCenterApi;
import com.nordania.carrepair.module.personalcenter.bean.PersonalKpiInfoBean;
import com.nordania.carrepair.module.personalcenter.presenter.PersonInfoQueryPresenterImpl;
import com.nordania.carrepair.module.personalcenter.view.HonorDialog;
import com.nordania.carrepair.module.personalcenter.view.LineChartView;
import com.mj.library.util.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心主页
 */
public class PersonalCenterActivity extends IBaseActivity implements View.OnClickListener, PersonalCenterApi.ViewCallback<Object> {
    private ImageView slideBarIcon;


    private LineChartView derogationChart;

    private TextView userNameText;
    private ImageView userAuthIcon;
    private TextView scoreText;
    private TextView reduceText;
    private TextView totalReduceText;
    private TextView sevenDaySumText;

    private RecyclerView medalRecycler;
    private MedalListAdapter medalAdapter;
    /**
     * Backing list shared with medalAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<PersonalKpiInfoBean.MedalListBean> medalList;

    private PersonInfoQueryPresenterImpl personInfoPresenter;

    private TextView editText = null;
    private LinearLayout scoreContainer = null;
    private LinearLayout sumContainer = null;
    private HonorDialog medalDialog = null;
    /**
     * Last KPI record from the presenter; it stays null until the first successful query, so score
     * and total taps do nothing before then.
     */
    private PersonalKpiInfoBean kpiInfo;

    /**
     * Set from the "saveInfo" intent extra, which defaults to false.
     */
    private boolean saveInfo;


    @Override
    protected void initIntent() {
        // Extras may be absent, in which case no toast is shown.
        if (getIntent().getExtras() != null) {
            saveInfo = getIntent().getExtras().getBoolean("saveInfo", false);
            if (saveInfo)
                showSavedToast();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when this existing instance is sent another intent; the extra is read from the new
        // intent because getIntent() still returns the earlier one unless it is replaced.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            saveInfo = intent.getExtras().getBoolean("saveInfo", false);
            if (saveInfo)
                showSavedToast();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initPresenter() {
        personInfoPresenter = new PersonInfoQueryPresenterImpl(this);
    }

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarView(R.id.bar_bg)
                .init();
    }

    @Override
    protected void initView() {
        slideBarIcon = (ImageView) findViewById(R.id.iv_slide_bar_icon);
        derogationChart = (LineChartView) findViewById(R.id.line_chart);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        // Requires a cached user record; the nickname is set once here and is not refreshed by the
        // KPI query.
        userNameText.setText(UserInfoHolder.getInstance().getUserInfo().getNickname());
        userAuthIcon = (ImageView) findViewById(R.id.tv_user_auth);
        scoreText = (TextView) findViewById(R.id.tv_score);
        reduceText = (TextView) findViewById(R.id.tv_reduce);
        totalReduceText = (TextView) findViewById(R.id.tv_total_reduce_amount);
        sevenDaySumText = (TextView) findViewById(R.id.tv_sever_day_sum);
        editText = (TextView) findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        scoreContainer = (LinearLayout) findViewById(R.id.ll_score_container);
        sumContainer = (LinearLayout) findViewById(R.id.ll_sum_container);
        medalRecycler = (RecyclerView) findViewById(R.id.recyclerview_medal_list);
        medalDialog = new HonorDialog(this);

    }

    @Override
    protected void initData() {
        medalList = new ArrayList<>();

        medalAdapter = new MedalListAdapter(this, medalList, new MedalListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped medal by adapter position in the shared list, then opens the
                // honor dialog with its name, remarks and open-image URL.
                PersonalKpiInfoBean.MedalListBean medalListBean = medalList.get(position);
                if (medalDialog != null) {
                    medalDialog.show();
                    medalDialog.bindHonor(medalListBean.getMedalName(), medalListBean.getRemarks(), medalListBean.getMedalImageUrlOpen());
                }
            }
        });
        // Four medals per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        medalRecycler.setLayoutManager(gridLayoutManager);
        medalRecycler.setAdapter(medalAdapter);

    }

    @Override
    protected void initListener() {
        sumContainer.setOnClickListener(this);
        scoreContainer.setOnClickListener(this);
        slideBarIcon.setOnClickListener(this);
        userAuthIcon.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // The auth status string must parse as an integer, or parseInt throws
        // NumberFormatException. Loading is shown before the query so that onSuccess or onFailure
        // can hide it.
        setAuthIcon(Integer.parseInt(UserInfoHolder.getInstance().getUserInfo().getUserAuthStatus()));
        showLoading();
        personInfoPresenter.queryPersonInfo();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is dispatched.
        VdsAgent.onClick(this, v);
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_slide_bar_icon:
                finish();
                break;
            case R.id.ll_score_container:
                if (kpiInfo != null) {
                    bundle = new Bundle();
                    // kpiType tells ScoreOrReduceDepletionActivity which figure kpiValueAmount
                    // carries: the integral for "score", the total derogation amount for "reduce".
                    bundle.putString("kpiType", "score");
                    bundle.putString("kpiValueAmount", kpiInfo.getIntegral());
                    navigateTo(ScoreOrReduceDepletionActivity.class, bundle);
                }
                break;
            case R.id.ll_sum_container:
                if (kpiInfo != null) {
                    bundle = new Bundle();
                    bundle.putString("kpiType", "reduce");
                    bundle.putString("kpiValueAmount", kpiInfo.getTotalDerogationAmount());
                    navigateTo(ScoreOrReduceDepletionActivity.class, bundle);

                }
                break;
            case R.id.tv_edit:
                navigateTo(PersonInformationActivity.class);
                break;
            case R.id.tv_user_auth:
                ToastUtils.showToastResId(context, R.string.toast_personal_center_soon);
                break;
        }

    }

    @Override
    public void onSuccess(final Object object) {
        // Presenter callbacks may arrive off the main thread, so all view updates are posted
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The generic callback carries an Object; this screen expects a
                // PersonalKpiInfoBean, and any other type fails the cast with ClassCastException.
                kpiInfo = (PersonalKpiInfoBean) object;
                scoreText.setText(kpiInfo.getIntegral());
                reduceText.setText(kpiInfo.getTotalDerogationAmount());
                // The seven-day amount gets a 元 suffix; the other two figures are shown as
                // returned.
                sevenDaySumText.setText(kpiInfo.getSevenDayDerogationAmount() + "元");
                // A missing or empty derogation list leaves whatever the chart last showed.
                if (kpiInfo.getDerogationList() != null && kpiInfo.getDerogationList().size() != 0) {
                    derogationChart.setData(convertDerogationToChartData(kpiInfo.getDerogationList()));
                }
                // Medals are replaced only when the new list is non-empty, so an empty response
                // keeps the previous grid.
                if (kpiInfo.getMedalList() != null && kpiInfo.getMedalList().size() != 0) {
                    medalList.clear();
                    medalList.addAll(kpiInfo.getMedalList());
                    medalAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure only dismisses the loading indicator; values from an earlier success
                // stay on screen.
                hideLoading();
            }
        });
    }

    /**
     * 根据认证状态码显示不同资源图标
     */
    private void setAuthIcon(int status) {
        // Codes 1 to 3 map to not certified, under review and not passed; 4 and every other value,
        // including 0, show the verified icon.
        switch (status) {
            case 1:
                userAuthIcon.setImageResource(R.drawable.icon_not_certified);
                break;
            case 2:
                userAuthIcon.setImageResource(R.drawable.icon_under_review);
                break;
            case 3:
                userAuthIcon.setImageResource(R.drawable.icon_did_not_pass);
                break;
            case 4:
                userAuthIcon.setImageResource(R.drawable.icon_verified);
                break;
            default:
                userAuthIcon.setImageResource(R.drawable.icon_verified);
                break;
        }


    }


    /**
     * 保存成功弹窗显示
     */
    private void showSavedToast() {
        ToastUtils.showToastResId(this, R.string.toast_personal_center_saved);
    }

    /**
     * Builds chart points keyed by day label, in time order. Entries are sorted in place by
     * createTime, each date is reformatted from yyyy-MM-dd to MM.dd, and each amount is rounded
     * half-up to two places. Example: amounts "3.456" and then "1.2" on the same day give one key
     * holding 1.2, because a repeated key keeps its first position but takes the later value.
     */
    private Map<String, Double> convertDerogationToChartData(List<PersonalKpiInfoBean.DerogationListBean> listBeans) {

        Map<String, Double> chartData = new LinkedHashMap<>();

        // createTime strings are compared lexically, which follows chronological order for strings
        // of the same fixed-width format; if either time is null, the pair counts as equal.
        Collections.sort(listBeans, new Comparator<PersonalKpiInfoBean.DerogationListBean>() {
            @Override
            public int compare(PersonalKpiInfoBean.DerogationListBean b1, PersonalKpiInfoBean.DerogationListBean b2) {
                if (b1.getCreateTime() != null && b2.getCreateTime() != null){
                    return b1.getCreateTime().compareTo(b2.getCreateTime());
                }
                return 0;
            }
        });

        for (int index = 0; index < listBeans.size(); index++) {
            PersonalKpiInfoBean.DerogationListBean ds = listBeans.get(index);
            String createTime = ds.getCreateTime();
            String derogationAmount = ds.getDerogationAmount();
            String date = TimeUtils.convertTime(createTime, "yyyy-MM-dd", "MM.dd");
            // An amount that is null or not numeric stays 0.0 instead of stopping the loop, since
            // parseDouble's exception is caught.
            double dAmount = 0f;
            try {
                // BigDecimal.valueOf uses the double's shortest decimal string, so "12.345" rounds
                // to 12.35 instead of suffering binary representation error.
                dAmount = BigDecimal.valueOf(Double.parseDouble(derogationAmount)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }catch (Exception e){
            }
            chartData.put(date, dAmount);
        }
        return chartData;
    }
}
