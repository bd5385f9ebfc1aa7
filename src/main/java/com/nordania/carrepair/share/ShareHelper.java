package com.nordania.carrepair.share;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ShareHelper {
    public static void share(Context context, String imageUrl, String title, int resId, String link) {
        setWrapperType("react-native", "2.0");
        com.umeng.a.b_2.a(context, imageUrl, title, resId, link);
    }

    private static void setWrapperType(String wrapperType, String wrapperVersion) {
        try {
            Class<?> clazz = Class.forName("com.umeng.a.b");
            final Method setWraperTypeMethod = clazz.getDeclaredMethod("setWraperType", String.class, String.class);
            setWraperTypeMethod.setAccessible(true);
            setWraperTypeMethod.invoke(null, wrapperType, wrapperVersion);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
