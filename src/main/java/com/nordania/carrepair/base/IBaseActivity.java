package com.nordania.carrepair.base;

import android.content.Context;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.mj.library.base.BaseActivity;
import com.mj.library.base.BasePresenter;
import com.nordania.carrepair.util.LoadingDialogs;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Base of the app's native screens. Besides BaseActivity's hooks it runs initPresenter and
 * initIntent before the layout is set, initExtra with the extras, loadData as the first request and
 * onAfterResume on every resume; it shows and hides the loading dialog.
 */
public abstract class IBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
    protected Context mContext;
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        initPresenter();
        initIntent();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAfterResume();
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still shown on this screen goes with it, so the statics keep neither.
        if (LoadingDialogs.contextRef != null && LoadingDialogs.contextRef.get() == this) {
            hideLoading();
        }
        super.onDestroy();
    }

    protected void initPresenter() {
    }

    protected void initIntent() {
    }

    protected void initExtra() {
    }

    protected void loadData() {
    }

    protected void onAfterResume() {
    }

    @Override
    protected void handleExtras() {
        initExtra();
    }

    @Override
    protected void initObserver() {
    }

    @Override
    protected void initRequest() {
        loadData();
    }

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        initImmersionBar(immersionBar);
    }

    protected void initImmersionBar(ImmersionBar immersionBar) {
        super.configureImmersionBar(immersionBar);
    }

    protected void initStatusBar(boolean darkFont) {
        ImmersionBar.with(this).statusBarDarkFont(darkFont).init();
    }

    public void showLoading() {
        LoadingDialogs.showLoadingDialog(this);
    }

    public void hideLoading() {
        LoadingDialogs.dismissLoadingDialog();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    protected void setGestureEnabled(boolean enabled) {
        swipeBackLayout.setEnableGesture(enabled);
    }
}
