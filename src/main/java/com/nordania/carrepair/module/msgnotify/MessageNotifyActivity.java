/*
 * A screen with two tabs, for system notices and for activity or welfare messages, held in a
 * ViewPager of two fragments. The tab headers and page swipes are kept in step through selectTab
 * and the page-change listener, which also starts each fragment's lazy load. A red dot on each
 * header starts from the flags in TokenHolder and is refreshed when a local broadcast arrives
 * through onResult. The broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.nordania.carrepair.module.msgnotify;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.App;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.callback.IntentCallback;
import com.nordania.carrepair.common.broadcastreceiver.SystemMessageBroadcaseReceiver;
import com.nordania.carrepair.module.msgnotify.fragment.ActivityWelfareFragment;
import com.nordania.carrepair.module.msgnotify.fragment.SystemNotifyFragment;
import com.nordania.carrepair.store.TokenHolder;
import com.nordania.carrepair.view.smartrefresh.HomePageListFooter;
import com.nordania.carrepair.view.smartrefresh.HomePageListHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class MessageNotifyActivity extends IBaseActivity implements View.OnClickListener, IntentCallback {

    private ImageView backButton;
    private TextView titleText;

    private RelativeLayout systemNoticeLayout;
    private TextView systemNoticeText;
    private ImageView systemNoticePoint;

    private RelativeLayout welfareLayout;
    private TextView welfareText;
    private ImageView welfarePoint;

    private ViewPager pager;

    private ActivityWelfareFragment welfareFragment;
    private SystemNotifyFragment systemNoticeFragment;

    /**
     * The order matters: index 0 is the system notices and index 1 is the welfare messages.
     * onPageSelected and selectTab both rely on this order.
     */
    private List<Fragment> fragments;

    private LocalBroadcastManager localBroadcastManager;
    private SystemMessageBroadcaseReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the swipe-back gesture for this screen.
        getSwipeBackLayout().setEnableGesture(false);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        messageReceiver = new SystemMessageBroadcaseReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action string reach messageReceiver and then onResult.
        intentFilter.addAction("action_system_or_activity_message");
        localBroadcastManager.registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the manager reference is dropped, so the receiver is
        // not left registered.
        if (messageReceiver != null) {
            localBroadcastManager.unregisterReceiver(messageReceiver);
        }
        localBroadcastManager = null;
    }

    @Override
    protected void handleExtras() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_notify;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // These creators are static on SmartRefreshLayout, so they apply to every refresh layout
        // built afterwards, including the ones in the two fragments. They are lambdas that use no
        // member, so the static fields do not hold on to this activity.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setEnableHeaderTranslationContent(true);
            return new HomePageListHeader(App.context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            layout.setEnableLoadMoreWhenContentNotFull(false);
            return new HomePageListFooter(App.context);
        });
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        systemNoticeLayout = findViewById(R.id.rl_system_notice);
        systemNoticeText = findViewById(R.id.tv_system_notice);
        systemNoticePoint = findViewById(R.id.iv_system_notice_point);
        welfareLayout = findViewById(R.id.rl_activity_welfare);
        welfareText = findViewById(R.id.tv_activity_welfare);
        welfarePoint =  findViewById(R.id.iv_activity_welfare_point);
        pager =  findViewById(R.id.vp_platform_msg);

        //处理状态
        String hasSystemMsg = TokenHolder.getInstance().getSystemMessageFlag();
        String hasActivityMsg = TokenHolder.getInstance().getActivityMessageFlag();

        // Only the exact string "1" shows the dot. Any other value, including null, hides it, and
        // "1".equals never throws on null.
        if ("1".equals(hasSystemMsg)) {
            systemNoticePoint.setVisibility(View.VISIBLE);
        } else {
            systemNoticePoint.setVisibility(View.GONE);
        }

        if ("1".equals(hasActivityMsg)) {
            welfarePoint.setVisibility(View.VISIBLE);
        } else {
            welfarePoint.setVisibility(View.GONE);
        }
        systemNoticeFragment = new SystemNotifyFragment();
        welfareFragment = new ActivityWelfareFragment();

        fragments = new ArrayList<>();
        fragments.add(systemNoticeFragment);
        fragments.add(welfareFragment);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The positions match the order of the fragments list. Each page's fragment is
                // asked to lazy-load when it becomes selected, whether by a swipe or by selectTab.
                switch (position) {
                    case 0:
                        selectTab(true);
                        systemNoticeFragment.tryLazyLoad();
                        break;
                    case 1:
                        selectTab(false);
                        welfareFragment.tryLazyLoad();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter holds the two fragment instances created above, so the pager shows those
        // exact objects.
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(),
                fragments);
        pager.setAdapter(adapter);
        // Setting the adapter does not fire onPageSelected for the first page, so the first
        // fragment's load and the first header's selected state are set here directly.
        systemNoticeFragment.tryLazyLoad();
        systemNoticeText.setSelected(true);
        welfareText.setSelected(false);
    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void initObserver() {
        backButton.setOnClickListener(this);
        systemNoticeLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_system_notice:
                // selectTab moves the pager. When the page really changes, onPageSelected runs,
                // selects the header again and lazy-loads the fragment.
                selectTab(true);
                break;
            case R.id.rl_activity_welfare:
                selectTab(false);
                break;
        }
    }

    /**
     * Inner class that serves the pre-built fragments by index; getCount reports 0 when the list
     * is null.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public MessagePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    /**
     * Called through IntentCallback with the broadcast's intent, and a null intent is ignored. The
     * dots follow the same "1" rule used at startup, here read from the xHasSystemMessage and
     * xHasActivityMessage extras, and the view changes are posted to the UI thread.
     */
    @Override
    public void onResult(final Intent data) {
        if (data != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String hasSystemMsg = data.getStringExtra("xHasSystemMessage");
                    String hasActivityMsg = data.getStringExtra("xHasActivityMessage");

                    if ("1".equals(hasSystemMsg)) {
                        systemNoticePoint.setVisibility(View.VISIBLE);
                    } else {
                        systemNoticePoint.setVisibility(View.GONE);
                    }

                    if ("1".equals(hasActivityMsg)) {
                        welfarePoint.setVisibility(View.VISIBLE);
                    } else {
                        welfarePoint.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * true selects the system notice tab and page 0; false selects the welfare tab and page 1.
     */
    private void selectTab(boolean isSelectFirstTab) {
        systemNoticeText.setSelected(isSelectFirstTab);
        welfareText.setSelected(!isSelectFirstTab);
        pager.setCurrentItem(isSelectFirstTab ? 0 : 1);
    }
}
