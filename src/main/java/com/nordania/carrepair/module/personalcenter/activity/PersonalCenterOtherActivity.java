/*
 * A reduced personal center that shows only the cached user's nickname and auth-status badge, both
 * read from UserInfoHolder in loadData without any network query. The back arrow closes the
 * screen, and tapping the badge shows the toast_personal_center_soon message.
 */
package com.nordania.carrepair.module.personalcenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.gyf.immersionbar.ImmersionBar;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.ToastUtils;

/**
 * 个人中心主页
 */
public class PersonalCenterOtherActivity extends IBaseActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView userNameText;
    private ImageView userAuthIcon;


    @Override
    protected void initIntent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_center_other;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initImmersionBar(ImmersionBar immersionBar) {
        immersionBar.statusBarView(R.id.bar_bg)
                .init();
    }

    @Override
    protected void initView() {
        backIcon = (ImageView) findViewById(R.id.personal_center_other_title_back);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        userAuthIcon = (ImageView) findViewById(R.id.tv_user_auth);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(this);
        userAuthIcon.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Needs a cached user record whose auth status parses as an integer, or parseInt throws
        // NumberFormatException.
        userNameText.setText(UserInfoHolder.getInstance().getUserInfo().getNickname());
        setAuthIcon(Integer.parseInt(UserInfoHolder.getInstance().getUserInfo().getUserAuthStatus()));
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 返回
            case R.id.personal_center_other_title_back:
                finish();
                break;
            case R.id.tv_user_auth:
                ToastUtils.showToastResId(context, R.string.toast_personal_center_soon);
                break;
        }

    }

    /**
     * 根据认证状态码显示不同资源图标
     */
    private void setAuthIcon(int status) {
        // Codes 1 to 4 map to not certified, under review, not passed and verified; every other
        // value, such as 0, shows the not certified icon.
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
                userAuthIcon.setImageResource(R.drawable.icon_not_certified);
                break;
        }


    }


}
