/*
 * Starts the system installer for an APK: an ACTION_VIEW intent in a new task carries the file
 * with the package-archive MIME type, as a FileProvider content URI with read and write grants
 * from Android 7.0, or as a plain file URI before that.
 */
package com.nordania.carrepair.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * apk安装器
 */
public class ApkInstaller {
    /**
     * 安装应用
     * @param context       上下文
     * @param authority     7.0的授权
     * @param file          文件对象
     */
    public static void installApk(Context context, String authority, File file) {
        Uri apkUri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //Android 7.0 打开文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority.
            apkUri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(file);
        }

        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
