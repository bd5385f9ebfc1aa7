/*
 * Shows the signed-in user's profile for editing. loadData copies nickname, sex, birthday, region
 * and station name from the shared UserInfoHolder record into the text rows, and the back arrow
 * closes the screen. The remaining fields hold edit state that refreshSaveButton reads to colour
 * the save label: the picked birth date, province, city, area id, station id and one changed-flag
 * per row.
 */
package com.nordania.carrepair.module.personalcenter.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.module.personalcenter.bean.ProvinceAndCityBean;
import com.nordania.carrepair.module.personalcenter.presenter.IntegralAddPresenterImpl;
import com.nordania.carrepair.module.personalcenter.presenter.UserInfoLoadPresenterImpl;
import com.nordania.carrepair.module.personalcenter.presenter.UserInfoUpdatePresenterImpl;
import com.mj.library.view.ActionSheetDialog;

import java.util.Date;
import java.util.List;

/**
 * 编辑个人资料
 */
public class PersonInformationActivity extends IBaseActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private ImageView backIcon;
    private TextView saveText;
    private TextView nameText;
    private RelativeLayout sexLayout;
    private TextView sexText;
    private RelativeLayout birthLayout;
    private TextView birthText;
    private RelativeLayout areaLayout;
    private TextView areaText;
    private RelativeLayout stationLayout;
    private TextView stationText;

    private UserInfoLoadPresenterImpl userInfoLoadPresenter;
    private List<ProvinceAndCityBean> provinces;
    private List<List<ProvinceAndCityBean.CitysBean>> citiesByProvince;
    private UserInfoUpdatePresenterImpl userInfoUpdatePresenter;
    private ActionSheetDialog sexDialog;
    private ActionSheetDialog areaDialog;

    private IntegralAddPresenterImpl integralAddPresenter;

    /**
     * Picked birthday; null counts as unset and keeps the save label grey.
     */
    private Date birthDate;

    /**
     * Province and city names, together with areaId, describe the chosen region; refreshSaveButton
     * treats an empty name or an areaId of 0 as not chosen.
     */
    private String province;
    private String city;
    private long areaId;

    /**
     * refreshSaveButton counts a stationId of -1 as no station picked.
     */
    private int stationId;

    /**
     * One flag per editable row; at least one must be set before refreshSaveButton highlights the
     * save label.
     */
    private boolean nameChanged;
    private boolean sexChanged;
    private boolean birthChanged;
    private boolean areaChanged;
    private boolean stationChanged;


    @Override
    protected void initIntent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_information;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        saveText = (TextView) findViewById(R.id.tv_information_save);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexLayout = (RelativeLayout) findViewById(R.id.sex_rl);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthLayout = (RelativeLayout) findViewById(R.id.birth_rl);
        birthText = (TextView) findViewById(R.id.tv_birth);
        areaLayout = (RelativeLayout) findViewById(R.id.area_rl);
        areaText = (TextView) findViewById(R.id.tv_area);
        stationLayout = (RelativeLayout) findViewById(R.id.station_rl);
        stationText = (TextView) findViewById(R.id.tv_station);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Fills the rows from the locally cached user record; no presenter call is made here.
        showUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 有改动且必填项完整时保存按钮高亮，否则置灰
     */
    private void refreshSaveButton() {
        // Both parts must hold: some row has changed, and birth date, province, city, area and
        // station are all filled. Example: only sexChanged set, birthDate present, province and
        // city non-empty, areaId 12 and stationId 3 gives orange #FF6700; the same values with
        // areaId 0 give grey #DADFE6.
        if ((areaChanged || stationChanged || birthChanged || sexChanged || nameChanged) &&
                birthDate != null && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) &&
                areaId != 0 && stationId != -1)
            saveText.setTextColor(Color.parseColor("#FF6700"));
        else
            saveText.setTextColor(Color.parseColor("#DADFE6"));
    }

    /**
     * 更新用户信息
     */
    private void showUserInfo() {
        // Reads the shared cached user; when none is stored, nothing is written and the rows keep
        // their layout text.
        MJUserInfoBean userInfoBean = UserInfoHolder.getInstance().getUserInfo();
        if (userInfoBean != null) {
            // The nickname is always copied. The other rows are set only for a recognised sex code
            // ("1" gives 男士, "0" gives 女士) or for a non-empty birthday, district or role name;
            // otherwise they keep their layout text. The region row reads "province city district"
            // joined by single spaces, but it is gated on the district alone.
            nameText.setText(userInfoBean.getNickname());
            // 更改性别字符串
            if (userInfoBean.getSex().equals("1"))
                sexText.setText("男士");
            else if (userInfoBean.getSex().equals("0"))
                sexText.setText("女士");
            // 更改生日字符串
            if (!TextUtils.isEmpty(userInfoBean.getBirthday()))
                birthText.setText(userInfoBean.getBirthday());
            // 更改区域字符串
            if (!TextUtils.isEmpty(userInfoBean.getDistrict()))
                areaText.setText(String.format("%s %s %s", userInfoBean.getProvince(), userInfoBean.getCity(), userInfoBean.getDistrict()));
            // 更改工位字符串
            if (!TextUtils.isEmpty(userInfoBean.getRoleName()))
                stationText.setText(userInfoBean.getRoleName());
        }
    }
}
