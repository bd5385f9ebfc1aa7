/*
 * Shares a web link to WeChat through the Umeng social SDK, with a title and a thumbnail taken
 * from an image URL or a drawable resource. Before each share, it uses reflection to call a static
 * setWraperType method on com.umeng.a.b with fixed arguments.
 */
package com.nordania.carrepair.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShareHelper {
    /**
     * context must be an Activity, because ShareAction receives a cast. Any other Context throws
     * ClassCastException. A null imageUrl falls back to the resId drawable as the thumbnail.
     */
    public static void share(Context context, String imageUrl, String title, int resId, String link) {
        setWrapperType("react-native", "2.0");
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(imageUrl != null ? new UMImage(context, imageUrl) : new UMImage(context, resId));
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
    }

    private static void setWrapperType(String wrapperType, String wrapperVersion) {
        try {
            Class<?> clazz = Class.forName("com.umeng.a.b");
            final Method setWraperTypeMethod = clazz.getDeclaredMethod("setWraperType", String.class, String.class);
            setWraperTypeMethod.setAccessible(true);
            // The method is static, so it is invoked with a null target. Any reflection failure is
            // only printed, and share continues without it.
            setWraperTypeMethod.invoke(null, wrapperType, wrapperVersion);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
