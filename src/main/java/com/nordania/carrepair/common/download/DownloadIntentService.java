package com.nordania.carrepair.common.download;

import android.app.IntentService;
import android.content.Intent;

import com.nordania.carrepair.util.ApkInstaller;
import com.nordania.carrepair.util.HttpClientHolder;
import com.nordania.carrepair.util.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new version's APK (extras downloadUrl, path, versionNum, downloadFinishAutoInstall)
 * to path, stores path under the version number in prefs and installs it when asked.
 */
public class DownloadIntentService extends IntentService {

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("downloadUrl");
        File file = new File(intent.getStringExtra("path"));
        String versionNum = intent.getStringExtra("versionNum");
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return;
        }
        PrefsUtils.saveString(this, versionNum, file.getAbsolutePath());
        if (intent.getBooleanExtra("downloadFinishAutoInstall", false)) {
            ApkInstaller.installApk(this, "com.nordania.carrepair.FileProvider", file);
        }
    }
}
