/*
 * Drives the screen that completes a registration by collecting a role, a province/city/area
 * location and an invite code. loadData shows a loading indicator and asks the presenter for roles
 * and locations. The presenter answers through showRoles, showLocations or showError, which fill
 * the list fields that the two pickers read. Each picker confirm stores the chosen id or names,
 * rewrites its label and re-checks whether Finish may be enabled. Finish hands the stored values
 * to the presenter, and onSubmitSuccess returns the stored user info as JSON to the caller.
 */
package com.nordania.carrepair.module.registeraddinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.nordania.carrepair.R;
import com.nordania.carrepair.base.IBaseActivity;
import com.nordania.carrepair.model.registeraddinfo.LocationBean;
import com.nordania.carrepair.model.registeraddinfo.QueryRoleDicBean;
import com.nordania.carrepair.module.personalcenter.presenter.ReportPresenter;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.ToastUtils;
import com.nordania.carrepair.view.CodeTransformationMethod;
import com.mj.library.util.ActivityStack;
import com.mj.library.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterAddInfoActivity extends IBaseActivity<RegisterAddInfoPresenterImpl>
        implements View.OnClickListener, RegisterAddInfoContract.RegisterAddInfoView {

    /**
     * Parallel to childRoles: childRoles.get(i) holds the child roles of roles.get(i), so the
     * two-level picker can take both lists as they are.
     */
    private List<QueryRoleDicBean> roles = new ArrayList<>();// 角色集合
    private List<List<QueryRoleDicBean.ChildRoleBean>> childRoles = new ArrayList<>();// 角色子类集合
    /**
     * provinces, cities and areas are aligned by index for the three-level picker: cities.get(i)
     * is the city list of province i, and areas.get(i).get(j) holds the areas of its city j.
     */
    private List<LocationBean> provinces = new ArrayList<>();// 省集合
    private List<List<LocationBean.CityBean>> cities = new ArrayList<>();// 省市集合
    private List<List<List<LocationBean.CityBean.AreaBean>>> areas = new ArrayList<>();// 省市区集合

    private TextView roleText;
    private TextView locationText;
    private EditText codeEdit;
    private TextView finishText;
    private RelativeLayout rootLayout;
    private RegisterAddInfoPresenterImpl presenter;


    /**
     * These are set only by picker confirms and are null until then. They are submitted as they
     * stand, while the Finish button stays disabled until both picker labels have been rewritten.
     */
    private String roleId;
    private String province;
    private String city;
    private String area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_add_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置顶部状态栏颜色
        initStatusBar(false);
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this activity as its view and creates its own model.
        presenter = new RegisterAddInfoPresenterImpl(this);

    }

    @Override
    protected void initView() {
        roleText = (TextView) findViewById(R.id.register_add_info_role);// 角色
        locationText = (TextView) findViewById(R.id.register_add_info_location);// 省市区
        codeEdit = (EditText) findViewById(R.id.register_add_info_code);//邀请码
        finishText = (TextView) findViewById(R.id.register_add_info_finish);// 完成
        rootLayout = (RelativeLayout) findViewById(R.id.register_add_info_root);//根布局

    }

    @Override
    protected void initData() {
        // Finish stays disabled until updateFinishButtonState finds that neither label shows the
        // hint text.
        finishText.setEnabled(false);
    }

    @Override
    protected void initListener() {
        roleText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        finishText.setOnClickListener(this);
        codeEdit.setTransformationMethod(new CodeTransformationMethod(true));

        // 空白区域点击隐藏输入法
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(RegisterAddInfoActivity.this);
            }
        });

    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void loadData() {
        // One loading indicator covers both requests. Only showRoles or showError hides it, since
        // the location path never calls hideLoading.
        showLoading();
        presenter.loadRoles();
        // The model reads locations from the app's assets and calls back before returning, so the
        // location lists are filled by the time loadData ends.
        presenter.loadLocations(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:  // 返回键
                // No break, so the back key also falls through to the default handling after the
                // activity stack has finished the top screen (this one).
                ActivityStack.getInstance().finishTopActivity();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_add_info_role://角色
                showRolePicker();
                break;
            case R.id.register_add_info_location://地址
                KeyboardUtils.hideKeyboard(this);
                showLocationPicker();
                break;
            case R.id.register_add_info_finish://完成
                KeyboardUtils.hideKeyboard(this);
                showLoading();
                // The invite code is trimmed and upper-cased before sending, e.g. " ab12 " becomes
                // "AB12". Province, city, area and roleId are whatever the last picker confirms
                // stored.
                presenter.submitInfo(province, city, area, codeEdit.getText().toString().trim().toUpperCase(), roleId);
                break;
        }
    }

    @Override
    public void showRoles(final List<QueryRoleDicBean> roleList, final List<List<QueryRoleDicBean.ChildRoleBean>> childRoleList) {
        // Runs on the UI thread, so hideLoading and the swap of the role lists happen there
        // whatever thread the callback came from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                roles = roleList;
                childRoles = childRoleList;
            }
        });
    }

    @Override
    public void showError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // The message is shown in a toast and the screen stays open, so the user can try
                // again.
                ToastUtils.showToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // reportLogin checks UserInfoHolder, which the presenter filled with the submit
                // response before it called onSubmitSuccess.
                reportLogin();
                Intent intent = new Intent();
                // The result carries the user info as a JSON string under the key "userInfo",
                // together with RESULT_OK, before the activity finishes.
                intent.putExtra("userInfo", GsonUtils.toJson(UserInfoHolder.getInstance().getUserInfo()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void showSubmitError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtils.showToast(mContext, e.getMessage());
            }
        });
    }

    @Override
    public void showLocations(List<LocationBean> provinceList, List<List<LocationBean.CityBean>> cityList,
                  List<List<List<LocationBean.CityBean.AreaBean>>> areaList) {
        // Assigned directly without runOnUiThread; these lists are read only later, when the
        // location picker opens.
        provinces = provinceList;
        cities = cityList;
        areas = areaList;
    }

    /*
      地址选择器
     */
    private void showLocationPicker() {
        PickerOptions pvCustomOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        // Not a dialog, so the picker is laid out inside decorView, which is set to rootLayout
        // below.
        pvCustomOptions.isDialog = false;

        pvCustomOptions.context = RegisterAddInfoActivity.this;
        pvCustomOptions.textContentConfirm = getString(R.string.register_addinfo_pick_confirm);// 确定
        pvCustomOptions.textContentCancel = getString(R.string.register_addinfo_pick_cancel);// 取消
        pvCustomOptions.textColorConfirm = -13618637;
        pvCustomOptions.textColorCancel = -13618637;
        pvCustomOptions.textContentTitle = getString(R.string.register_addinfo_pick_title_location);// 选择器的title
        pvCustomOptions.textColorTitle = -8815488;

        pvCustomOptions.decorView = rootLayout;
        pvCustomOptions.optionsSelectListener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The three indices pick names from provinces and its nested lists. For example,
                // (1, 0, 2) gives the second province, its first city and that city's third area,
                // shown as "province city area" with single spaces.
                province = provinces.get(options1).getName();
                city = provinces.get(options1).getCity().get(option2).getName();
                area = provinces.get(options1).getCity().get(option2).getArea().get(options3).getName();
                locationText.setTextColor(getResources().getColor(R.color.color_303233));
                locationText.setText(String.format("%s %s %s", province, city, area));
                // Re-checks enablement now that the location label holds a chosen place instead of
                // the hint.
                updateFinishButtonState();
            }
        };

        OptionsPickerView pvCustomOptions2 = new OptionsPickerView<LocationBean>(pvCustomOptions);
        // The picker's columns come from the index-aligned lists built by the model.
        pvCustomOptions2.setPicker(provinces, cities, areas);
        pvCustomOptions2.show();
    }

    /*
    角色选择器
     */
    private void showRolePicker() {
        PickerOptions pvCustomOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        pvCustomOptions.isDialog = false;

        pvCustomOptions.context = RegisterAddInfoActivity.this;
        pvCustomOptions.textContentConfirm = getString(R.string.register_addinfo_pick_confirm);// 确定
        pvCustomOptions.textContentCancel = getString(R.string.register_addinfo_pick_cancel);// 取消
        pvCustomOptions.textColorConfirm = -13618637;
        pvCustomOptions.textColorCancel = -13618637;
        pvCustomOptions.textContentTitle = getString(R.string.register_addinfo_pick_title_role);// 选择器的title
        pvCustomOptions.textColorTitle = -8815488;

        pvCustomOptions.decorView = rootLayout;

        pvCustomOptions.optionsSelectListener = new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // roleId comes from the child role at option2 under the parent at options1. The
                // label joins the parent name, "- " and the child name.
                roleId = roles.get(options1).getChildRole().get(option2).getId();
                roleText.setTextColor(getResources().getColor(R.color.color_303233));
                roleText.setText(String.format("%s- %s", roles.get(options1).getName(), roles.get(options1).getChildRole().get(option2).getName()));
                updateFinishButtonState();
            }
        };

        OptionsPickerView pvCustomOptions2 = new OptionsPickerView<>(pvCustomOptions);

        // Two-level picker: the listener ignores the third index.
        pvCustomOptions2.setPicker(roles, childRoles);
        pvCustomOptions2.show();

    }

    /*
   判断按钮是否可以点击
    */
    private void updateFinishButtonState() {
        // Finish is enabled only when the text of neither label equals the hint string.
        if (locationText.getText().toString().equals(getResources().getString(R.string.register_add_info_position_or_location_hint)) ||
                roleText.getText().toString().equals(getResources().getString(R.string.register_add_info_position_or_location_hint))) {
            finishText.setEnabled(false);
        } else {
            finishText.setEnabled(true);
        }
    }

    /*
      登陆信息上报
     */
    private void reportLogin() {
        //登录之后登陆信息收集上报
        if (UserInfoHolder.getInstance().getUserInfo() != null) {
            // Reached only when a user is stored; after a successful submit this is the response
            // the presenter has just saved.
            new ReportPresenter(null).report("登陆", "", "");
        }
    }
}
