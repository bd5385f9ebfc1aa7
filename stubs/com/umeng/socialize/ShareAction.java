// Stand-in for UMeng share's ShareAction (not served; sharing hands off to WeChat, a host app). share() reports
// start, then hands the page to the platform's app with a plain send intent and reports success, or reports an
// error when that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
  private final Activity activity;
  private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
  private String text;
  private UMWeb web;
  private UMShareListener listener;

  public ShareAction(Activity activity) {
    this.activity = activity;
  }

  public ShareAction setPlatform(SHARE_MEDIA platform) {
    this.platform = platform;
    return this;
  }

  public ShareAction withText(String text) {
    this.text = text;
    return this;
  }

  public ShareAction withMedia(UMWeb web) {
    this.web = web;
    return this;
  }

  public ShareAction setCallback(UMShareListener listener) {
    this.listener = listener;
    return this;
  }

  public void share() {
    if (listener != null) {
      listener.onStart(platform);
    }
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
        .putExtra(Intent.EXTRA_SUBJECT, web == null ? null : web.title)
        .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + "\n") + (web == null ? "" : web.url));
    try {
      activity.startActivity(send);
    } catch (ActivityNotFoundException e) {
      if (listener != null) {
        listener.onError(platform, e);
      }
      return;
    }
    // Reported once the intent starts, before any sharing happens; UMeng reports success only when
    // the platform confirms, and onCancel is never called here.
    if (listener != null) {
      listener.onResult(platform);
    }
  }
}
