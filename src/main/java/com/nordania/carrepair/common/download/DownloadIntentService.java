package com.nordania.carrepair.common.download;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.nordania.carrepair.R;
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
 * to path, stores path under the version number in prefs and installs it when asked. With
 * enableNotification the download's progress and its end (done or failed) show in a notification.
 */
public class DownloadIntentService extends IntentService {
    private static final String CHANNEL_ID = "apk_download";
    private static final int NOTIFICATION_ID = 1;
    private NotificationManager manager;
    private NotificationCompat.Builder notification;

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("downloadUrl");
        File file = new File(intent.getStringExtra("path"));
        String versionNum = intent.getStringExtra("versionNum");
        notification = null;
        if (intent.getBooleanExtra("enableNotification", false)) {
            startNotification();
        }
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                endNotification(false);
                return;
            }
            long length = response.body().contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                long done = 0;
                int percent = -1;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    // The notification is updated only when the whole percentage changes.
                    if (notification != null && length > 0 && done * 100 / length != percent) {
                        percent = (int) (done * 100 / length);
                        manager.notify(NOTIFICATION_ID, notification.setProgress(100, percent, false).build());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            endNotification(false);
            return;
        }
        endNotification(true);
        PrefsUtils.saveString(this, versionNum, file.getAbsolutePath());
        if (intent.getBooleanExtra("downloadFinishAutoInstall", false)) {
            ApkInstaller.installApk(this, "com.nordania.carrepair.FileProvider", file);
        }
    }

    private void startNotification() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.download_apk_channel), NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.placeholder)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.toast_downloading_apk))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        manager.notify(NOTIFICATION_ID, notification.build());
    }

    /** Ends the download's notification as done (its bar stays where the download got to) or as failed. */
    private void endNotification(boolean done) {
        if (notification == null) {
            return;
        }
        if (!done) {
            notification.setProgress(0, 0, false);
        }
        notification.setContentText(getString(done ? R.string.download_apk_done : R.string.download_apk_failed));
        manager.notify(NOTIFICATION_ID, notification.setOngoing(false).setAutoCancel(true).build());
    }
}
