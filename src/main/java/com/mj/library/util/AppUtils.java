/*
 * Reads this app's version name from the package manager, returning null when the package name is
 * blank or the package lookup fails.
 */
package com.mj.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App相关工具类
 */
public class AppUtils {

    private AppUtils() {

        // Throws so that even a reflective construction fails; the class offers only static
        // methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取App版本名
     *
     * @return App版本名
     */
    public static String getAppVersionName(Context context) {

        return getVersionName(context, context.getPackageName());
    }

    /**
     * 获取版本名
     *
     * @param packageName 包名
     * @return 版本名
     */
    private static String getVersionName(Context context, String packageName) {

        if (packageName == null || packageName.trim().length() == 0) {
            return null;
        }
        try {
            // Flags of 0 ask for no optional package data; only versionName is read.
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
