/*
 * Implements the screen's model. loadRoles and submitInfo post JSON bodies to endpoints under
 * ApiUrls.baseUrl and pass ResponseParser's result to the given callback, while loadLocations
 * parses a bundled location.json asset. Transport failures and parse failures both reach the
 * callback's onError carrying only the exception, so the parser's message string is dropped.
 * loadLocations works synchronously and reshapes the parsed tree into the index-aligned lists that
 * the three-level picker needs.
 */
package com.nordania.carrepair.module.registeraddinfo;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.nordania.carrepair.callback.ErrorCallback;
import com.nordania.carrepair.callback.ResultCallback;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.model.registeraddinfo.LocationBean;
import com.nordania.carrepair.model.registeraddinfo.QueryRoleDicBean;
import com.nordania.carrepair.util.ApiClient;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.JsonRequestBuilder;
import com.nordania.carrepair.util.ResponseParser;
import com.mj.library.util.AssetUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterAddInfoModelImpl implements RegisterAddInfoContract.RegisterAddInfoModel {

    @Override
    public void loadRoles(final RegisterAddInfoContract.RoleCallback callback) {
        // The role dictionary request carries only the body built by buildHeartbeatRequest, with
        // no input from the screen.
        String add = JsonRequestBuilder.buildHeartbeatRequest();

        ApiClient.postJson(ApiUrls.baseUrl + "ycyj/user/queryRoleDic", add, new ErrorCallback() {
            @Override
            public void onMessage(String string) {
                ResponseParser.parseRoleDicList(string, new ResultCallback<List<QueryRoleDicBean>>() {
                    @Override
                    public void onSuccess(List<QueryRoleDicBean> response) {
                        // Built in response order, so index i holds the child roles of
                        // response.get(i); an empty response yields two empty lists.
                        List<List<QueryRoleDicBean.ChildRoleBean>> childRoles = new ArrayList<>();
                        for (QueryRoleDicBean role : response) {
                            childRoles.add(role.getChildRole());
                        }
                        callback.onRolesLoaded(response, childRoles);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void submitInfo(String province, String city, String area, String inviteCode, String roleId,
                           final RegisterAddInfoContract.SubmitCallback callback) {
        // All five values go into one JSON body, and null ones are passed to the builder
        // unchanged.
        String add = JsonRequestBuilder.buildRegionRequest(province, city, area, inviteCode, roleId);

        ApiClient.postJson(ApiUrls.baseUrl + "ycyj/user/perfectUserInfo", add, new ErrorCallback() {
            @Override
            public void onMessage(String string) {
                ResponseParser.parseUserInfo(string, new ResultCallback<MJUserInfoBean>() {
                    @Override
                    public void onSuccess(MJUserInfoBean response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(String msg, Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }

    @Override
    public void loadLocations(Context context, RegisterAddInfoContract.LocationCallback callback) {
        // Reads the asset as UTF-8 and parses it as a list of LocationBean through a TypeToken,
        // which keeps the generic element type that erasure would otherwise lose.
        List<LocationBean> list = (List<LocationBean>) GsonUtils.fromJsonType(AssetUtils.readAssets(context, "location.json",
                        "utf-8"),
                new TypeToken<List<LocationBean>>() {
                }.getType());

        List<List<LocationBean.CityBean>> cities = new ArrayList<>();
        List<List<List<LocationBean.CityBean.AreaBean>>> areas = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            List<LocationBean.CityBean> provinceCities = new ArrayList<>();
            List<List<LocationBean.CityBean.AreaBean>> provinceAreas = new ArrayList<>();

            // For province i, its cities are copied into cities.get(i), and each city adds one
            // area list to areas.get(i). For example, a province with two cities, the first with
            // three areas and the second with none, gives cities.get(i) of size 2 and areas.get(i)
            // of [[a, b, c], [blank AreaBean]].
            for (int j = 0; j < list.get(i).getCity().size(); j++) {
                provinceCities.add(list.get(i).getCity().get(j));
                ArrayList<LocationBean.CityBean.AreaBean> cityAreas = new ArrayList<>();

                // 没有区的城市放入一个空的区，保证三级联动数据对齐
                if (list.get(i).getCity().get(j).getArea() == null
                        || list.get(i).getCity().get(j).getArea().size() == 0) {
                    cityAreas.add(new LocationBean.CityBean.AreaBean());
                } else {
                    cityAreas.addAll(list.get(i).getCity().get(j).getArea());
                }
                provinceAreas.add(cityAreas);
            }
            cities.add(provinceCities);
            areas.add(provinceAreas);
        }

        // Called before returning, on the caller's thread. The original list is passed unchanged,
        // so the padding exists only in areas.
        callback.onLocationsLoaded(list, cities, areas);
    }
}
