/*
 * Exposes native helpers to JavaScript: state setters that write shared singletons, and queries
 * answered through one-shot Callback objects rather than return values. Code that builds dialogs,
 * requests permissions or changes the window is posted to the current activity's UI thread. The
 * only instance state is the cached session-expired dialog, which is reused while the same
 * activity owns it. The update flow starts in updateDialogConfirmClick, which installs an APK
 * already recorded in preferences under its version number, or else hands the same JSON to
 * startDownloadService.
 */
package com.nordania.carrepair;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.nordania.carrepair.common.download.DownloadIntentService;
import com.nordania.carrepair.model.ConfigInfo;
import com.nordania.carrepair.model.login.AppVersionUpdateBean;
import com.nordania.carrepair.model.login.MJUserInfoBean;
import com.nordania.carrepair.module.vehicle.cache.VehicleCache;
import com.nordania.carrepair.store.ConfigHolder;
import com.nordania.carrepair.store.SobotChatHelper;
import com.nordania.carrepair.store.UserInfoHolder;
import com.nordania.carrepair.config.ApiUrls;
import com.nordania.carrepair.util.ApkInstaller;
import com.nordania.carrepair.util.GsonUtils;
import com.nordania.carrepair.util.PrefsUtils;
import com.nordania.carrepair.util.ToastUtils;
import com.nordania.carrepair.view.voice.VoiceSearchDialog;
import com.mjai.sdk_android.utils.NativeUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class NativeCommonUtil extends ReactContextBaseJavaModule{

  public NativeCommonUtil(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void getRecommentPartsByInput(String key, ReadableArray selectIds,
      final Callback callback) {
    // With no callback there is nowhere to deliver a result, so the lookup is skipped.
    if (callback == null) {
      return;
    }

    // A missing or empty selection answers with an empty string instead of an array, so the JS
    // caller must accept both shapes; for example, selectIds [] yields "" and never reaches
    // NativeUtils.
    if (selectIds == null || selectIds.size() == 0) {
      callback.invoke("");
      return;
    }
    // Copies the bridge array into a plain List<String> for NativeUtils; getString requires every
    // element to be a string.
    List<String> list = new ArrayList<>();

    for (int i = 0; i < selectIds.size(); i++) {
      list.add(selectIds.getString(i));
    }
    NativeUtils.getRecommendParts(key, list,
        new NativeUtils.RecommendPartsCallback() {
          @Override
          public void onResult(List<String> result) {
            // Converts the result list back into a bridge array; a React Native Callback may be
            // invoked only once.
            WritableArray array = Arguments.fromList(result);
            callback.invoke(array);
          }
        });
  }

  @ReactMethod
  public void setCarBody(String vehicleInfo) {
    // Writes the raw string into the vehicle bean shared through VehicleCache, so getVehicleBean
    // must not return null here.
    VehicleCache.getInstance().getVehicleBean().setBody(vehicleInfo);

  }

  @ReactMethod
  public void initAuthInfo(String userString) {
    // When parsing yields null, the previously held user info stays in place.
    MJUserInfoBean userInfo = GsonUtils.fromJsonClass(userString, MJUserInfoBean.class);
    if (userInfo != null) {
      UserInfoHolder.getInstance().setUserInfo(userInfo);
    }
  }


  @ReactMethod
  public void startVoiceSearch(final Callback successCallback, final Callback failCallback) {
    // Both callbacks are needed because the dialog ends in either a text result or a cancel; if
    // either is missing, nothing starts.
    if (successCallback == null || failCallback == null) {
      return;
    }
    final Activity activity = getCurrentActivity();
    // The permission request and the dialog are created on the UI thread, not on the thread that
    // called the bridge method.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // RxPermissions' request emits one combined Boolean, so both permissions must be granted
        // to open the dialog.
        rxPermissions
            .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
            .subscribe(new Action1<Boolean>() {

              @Override
              public void call(Boolean granted) {
                if (granted) {
                  VoiceSearchDialog dialog  = new VoiceSearchDialog(activity,
                      new VoiceSearchDialog.VoiceSearchListener() {
                        @Override
                        public void onResult(String text) {
                          successCallback.invoke(text);
                        }

                        @Override
                        public void onCancel() {
                          failCallback.invoke("onCancel");
                        }
                      });
                  dialog.show();

                } else {
                  // On denial, neither callback is invoked, so the JS side gets no answer for this
                  // call.
                  ToastUtils.showToastResId(activity, R.string.string_audio_permission_leak);
                }

              }
            });

      }
    });
  }

  @ReactMethod
  public void getPackageName(Callback callback) {
    // Uses the application instance, so it does not depend on a current activity.
    String packageName = App.instance.getPackageName();
    callback.invoke(packageName);
  }

  @ReactMethod
  public void getVersionName(Callback callback) {
    callback.invoke(BuildConfig.VERSION_NAME);
  }

  @ReactMethod
  public void getHttpHeaderParams(Callback callback) {
    // Joins brand and model with an underscore; for example, BRAND "acme" and MODEL "X1" give
    // "acme_X1". The callback receives the OS release first and this string second.
    String deviceModel = Build.BRAND + "_" + Build.MODEL;
    callback.invoke(Build.VERSION.RELEASE, deviceModel);
  }


  @ReactMethod
  public void getVersionNameAndPackageName(Callback callback) {
    String packageName = App.instance.getPackageName();
    // The argument order is version name, then package name.
    callback.invoke(BuildConfig.VERSION_NAME, packageName);
  }


  @ReactMethod
  public void initConfigInfo(String configString) {
    // Environment and config change only when the JSON parses. The base URL is re-resolved after
    // initEnvironment, and it is re-resolved even when parsing fails.
    ConfigInfo configInfo = GsonUtils.fromJsonClass(configString, ConfigInfo.class);
    if (configInfo != null) {
      ConfigHolder.getInstance().setConfigInfo(configInfo);
      App.initEnvironment(configInfo.getEnvironment());

    }
    ApiUrls.baseUrl = ApiUrls.resolveBaseUrl();
  }

  @ReactMethod
  public void startDownloadService(String updateInfo, boolean downloadFinishAutoInstall,
                                   boolean enableNotification) {
    Log.d("startDownloadService", "updateInfo=====" + updateInfo);
    Bundle bundle = new Bundle();
    JSONObject object = null;
    try {
      object = new JSONObject(updateInfo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Rebuilds an AppVersionUpdateBean from the JSON; optString and optInt give "" and 0 for
    // missing keys instead of throwing.
    AppVersionUpdateBean updateBean = new AppVersionUpdateBean();
    AppVersionUpdateBean.DataBean dataBean = new AppVersionUpdateBean.DataBean();
    dataBean.setDownLoadUrl(object.optString("downLoadUrl"));
    dataBean.setForceUpdate(object.optInt("forceUpdate"));
    dataBean.setVersionDescribe(object.optString("versionDescribe"));
    dataBean.setVersionNumber(object.optString("versionNumber"));
    updateBean.setData(dataBean);
    bundle.putString("downloadUrl", updateBean.getData().getDownLoadUrl());
    // Every dot in the version becomes an underscore. For example, "2.1.3" becomes
    // ycyj_apk/2_1_3.apk under the activity's external cache directory.
    String fileName = updateBean.getData().getVersionNumber()
        .replace(".", "_");
    bundle.putString("path",
        getCurrentActivity().getExternalCacheDir().getAbsolutePath() + File.separator + "ycyj_apk" +
            File.separator + fileName +
            ".apk");
    // updateDialogConfirmClick later looks for an existing download through a preference keyed by
    // this same version number.
    bundle.putString("versionNum", updateBean.getData().getVersionNumber());
    bundle.putBoolean("downloadFinishAutoInstall", downloadFinishAutoInstall);
    bundle.putBoolean("enableNotification", enableNotification);
    // The download runs in DownloadIntentService; this method only packs the extras and returns.
    Intent intent = new Intent(getCurrentActivity(), DownloadIntentService.class);
    intent.putExtras(bundle);
    getCurrentActivity().startService(intent);
    // The downloading toast appears only when notifications are enabled.
    if (enableNotification){
      ToastUtils
          .showToastResId(getCurrentActivity(), R.string.toast_downloading_apk);
    }

  }

  @ReactMethod
  public void updateDialogConfirmClick(final String json ){


    final Activity activity = getCurrentActivity();
    // Work is posted to the UI thread because it may start an install or, through
    // startDownloadService, show a toast.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        JSONObject object = null;
        try {
          object = new JSONObject(json);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        AppVersionUpdateBean updateBean = new AppVersionUpdateBean();
        AppVersionUpdateBean.DataBean dataBean = new AppVersionUpdateBean.DataBean();
        dataBean.setDownLoadUrl(object.optString("downLoadUrl"));
        dataBean.setForceUpdate(object.optInt("forceUpdate"));
        dataBean.setVersionDescribe(object.optString("versionDescribe"));
        dataBean.setVersionNumber(object.optString("versionNumber"));
        updateBean.setData(dataBean);

        // A preference keyed by the version number holds the path of a previously downloaded APK;
        // an empty value means no download is recorded.
        String filePath = PrefsUtils
            .getPrefString(getCurrentActivity(), updateBean.getData().getVersionNumber());
        // With no recorded path, a fresh download starts with auto-install and notification both
        // on.
        if (TextUtils.isEmpty(filePath)) {
          startDownloadService(json, true,true);
        } else {
          File apkFile = new File(filePath);
          // The recorded path is used only if it still exists and is not a directory; a removed
          // cache file leads to a new download.
          if (!apkFile.isDirectory() && apkFile.exists()) {
            // The authority passed here must match a FileProvider authority declared by the app.
            ApkInstaller.installApk(getCurrentActivity(), "com.nordania.carrepair.FileProvider", apkFile);
          } else {
            startDownloadService(json, true,true);
          }
        }
      }
    });



  }

  @ReactMethod
  public void shareWebPageToPlatformTypeTitle(String desc, String title, String url,
      final Callback callback
      ) {
    UMWeb web = new UMWeb(url);
    web.setDescription(desc);
    // The thumbnail is a fixed remote image, whatever page is shared.
    web.setThumb(new UMImage(getCurrentActivity(), "https://mmbiz.qlogo.cn/mmbiz_png/ZJGLUQ4a1aaAqzibNL8dbUzcFbFKiaHNkFZA0dfzibX4plZibh7pbcgalktpHtTmqqlTftYAx6ktZAYrMokFH5JXQA/0?wx_fmt=png"));
    web.setTitle(title);
    // Shares to the WEIXIN platform only. Every listener event is reported through the same
    // callback as "start", "success", "error" or "cancel".
    new ShareAction(getCurrentActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withText(desc).withMedia(web)
        .setCallback(new UMShareListener() {

          @Override
          public void onStart(SHARE_MEDIA share_media) {
            callback.invoke("start");
          }

          @Override
          public void onResult(SHARE_MEDIA share_media) {
            callback.invoke("success");
          }

          @Override
          public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            callback.invoke("error");
          }

          @Override
          public void onCancel(SHARE_MEDIA share_media) {
            callback.invoke("cancel");
          }
        }).share();
  }

  /**
   * 判断SSO弹窗是否显示
   */
  private AlertDialog sessionInvalidDialog = null;

  @ReactMethod
  public void showSSODialog(final Callback callback) {

    final Activity activity = getCurrentActivity();

    // The dialog is rebuilt when none exists or the current activity is not its owner, because a
    // dialog belongs to the window of the activity that created it.
    if (sessionInvalidDialog == null || sessionInvalidDialog.getOwnerActivity() != activity) {
      sessionInvalidDialog = new AlertDialog.Builder(activity).create();
      sessionInvalidDialog.setOwnerActivity(activity);
    }

    // If the dialog is already visible, this call returns early and its callback is never invoked;
    // only the callback that set up the dialog fires.
    if (sessionInvalidDialog.isShowing()) {
      return;
    }
    sessionInvalidDialog.setTitle(activity.getResources()
        .getString(R.string.string_session_invalid_dialog_title));
    sessionInvalidDialog.setMessage(activity.getResources()
        .getString(R.string.string_session_invalid_dialog_message));
    // The title, message and button are reset before each show, so the button invokes the latest
    // caller's callback.
    sessionInvalidDialog.setButton(DialogInterface.BUTTON_POSITIVE,
        activity.getResources()
            .getString(R.string.string_session_invalid_dialog_confirm),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
            sessionInvalidDialog.dismiss();
            callback.invoke();
          }
        });
    // The dialog cannot be cancelled, so back presses and outside touches leave it open; the
    // confirm button is the only way out, and it invokes the callback.
    sessionInvalidDialog.setCancelable(false);
    sessionInvalidDialog.show();

  }

  @ReactMethod
  public void setSoftInputMode(final int mode) {
    // The activity and window are checked before posting and again inside the runnable, because
    // either can be gone by the time the UI thread runs it.
    if (getCurrentActivity() == null || getCurrentActivity().getWindow() == null) {
      return;
    }

    getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (getCurrentActivity() != null && getCurrentActivity().getWindow() != null) {
          // mode goes unchanged to Window.setSoftInputMode, so it must be a valid
          // WindowManager.LayoutParams SOFT_INPUT_* value.
          getCurrentActivity().getWindow().setSoftInputMode(mode);
        }
      }
    });

  }

  @ReactMethod
  public void getOffLineMsgCount(final Callback callback){
    // Reads the unread count synchronously through the application context and passes it straight
    // to the callback.
    callback.invoke(SobotChatHelper.getInstance(App.instance).getUnreadCount());
  }



  /**
   * JavaScript reaches this module by this name, so changing it breaks every JS call site.
   */
  private static final String MODULE_NAME = "NativeCommonUtil";
}
