/*
 * Carries out ad click actions: opening an Intent and, for downloads, fetching an APK in the
 * background, saving it and launching the installer. A single private instance serves as the
 * ApkListener, and its callbacks turn download stages into notifications when the host has enabled
 * them. Static concurrent maps keyed by ad key hold the title and the finished file each
 * notification uses, while a set of URLs stops the same download starting twice. A successful
 * open, including the installer, tells the registered LeaveAppListener.
 */
package com.ak.torch.core.adapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.ak.base.app.AppContext;
import com.ak.base.crypto.Md5;
import com.ak.base.log.Logger;
import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.TrackingLinks;
import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.track.TrackEvent;
import com.ak.torch.report.track.TrackReporter;
import com.ak.torch.shell.leave.LeaveAppListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 点击动作：打开地址、下载并安装 APK（上报下载状态）；下载通知（Core.query(101) 的 ApkListener，渠道 SDK 自行上报）
 */
public final class AdActions implements ApkListener {
    private static final AdActions INSTANCE = new AdActions();
    private static final String CHANNEL = "torch_download";
    /**
     * Volatile so a listener set on one thread is seen by open on another; open copies it to a
     * local before the null check so a concurrent change cannot slip between check and call.
     */
    private static volatile LeaveAppListener leaveAppListener;
    /**
     * URLs with a download in flight, in a set backed by a concurrent map, so the add in download
     * tests and claims a URL in one step.
     */
    private static final Set<String> downloading = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Title per ad key, stored as an empty string when none was given, read by showNotification.
     */
    private static final Map<String, String> titles = new ConcurrentHashMap<>();
    /**
     * Finished APK file per ad key, filled only after a successful write, so a completed
     * notification can carry a tap-to-install intent.
     */
    private static final Map<String, File> files = new ConcurrentHashMap<>();

    private AdActions() {
    }

    public static ApkListener getApkListener() {
        return INSTANCE;
    }

    public static void setLeaveAppListener(LeaveAppListener listener) {
        leaveAppListener = listener;
    }

    /**
     * 以 ACTION_VIEW 打开地址（浏览器、deeplink 或应用），成功即离开应用
     */
    static boolean open(Context context, Intent intent) {
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.warn("open failed: " + intent + " " + e);
            return false;
        }
        final LeaveAppListener listener = leaveAppListener;
        if (listener != null) {
            listener.onLeaveApp();
        }
        return true;
    }

    static File apkFile(String url) {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir("apk");
        // Prefers the app-specific external directory and falls back to an apk folder under
        // internal files when that is unavailable; the name comes from Md5.encrypt of the URL, so
        // the same URL maps to the same file each time.
        return new File(dir == null ? new File(context.getFilesDir(), "apk") : dir, Md5.encrypt(url) + ".apk");
    }

    static boolean isDownloading(String url) {
        return downloading.contains(url);
    }

    /**
     * 后台下载 APK（已下载则直接安装），完成后安装
     */
    static void download(final String url, final String key, String title, final TrackingLinks links) {
        // Stored before any early return, so even an already-downloaded or duplicate request sets
        // the notification title for this key.
        titles.put(key, title == null ? "" : title);
        final File file = apkFile(url);
        // An existing file at the URL's path counts as finished; write renames into place only
        // after a full write, so a partial download never shows up here.
        if (file.exists()) {
            install(file, links);
            return;
        }
        // When the URL is already downloading, this call returns without reporting, notifying or
        // installing anything.
        if (!downloading.add(url)) {
            return;
        }
        final Set<String> keys = Collections.singleton(key);
        // Event 42 is reported per key before the fetch; 47 follows on failure and 43 on success.
        report(keys, 42);
        INSTANCE.onApkDownloadStart(keys);
        Task.runInBackground(new Runnable() {
            @Override
            public void run() {
                byte[] data = TrackEvent.fetch(url);
                // A null fetch result and a failed write both count as failure.
                boolean ok = data != null && write(file, data);
                // Removed before the result is reported so a retry after a failure can claim the
                // URL again.
                downloading.remove(url);
                if (!ok) {
                    report(keys, 47);
                    INSTANCE.onApkDownloadFailed(keys);
                    return;
                }
                // Recorded before the completed notification is built, because showNotification
                // looks up this file to attach the install intent.
                files.put(key, file);
                report(keys, 43);
                INSTANCE.onApkDownloadCompleted(keys);
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        install(file, links);
                    }
                });
            }
        });
    }

    private static boolean write(File file, byte[] data) {
        // Writes to a .tmp sibling first and renames it to the final name, so the exists check in
        // download only sees a complete file; a failed rename returns false.
        File tmp = new File(file.getPath() + ".tmp");
        // Creates the apk directory on first use; the result is not checked, and a missing
        // directory surfaces as an exception from the stream.
        tmp.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return tmp.renameTo(file);
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    private static Intent installIntent(File file) {
        Uri uri = TorchConfig.fileProviderAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? TorchConfig.fileProviderAdapter.getUriForFile(file) : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the Intent start from a PendingIntent or non-Activity context;
        // READ_URI_PERMISSION lets the installer read a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    static void install(File file, TrackingLinks links) {
        // Event 91 is reported only when the installer Activity actually started.
        if (open(AppContext.getContext(), installIntent(file))) {
            new TrackReporter(91, links).report();
        }
    }

    @Override
    public void onApkDownloadStart(Set<String> keys) {
        // The listener callbacks map download stages to text and progress; failure and completion
        // both pass 100, which showNotification treats as finished.
        showNotification(keys, "正在下载", 0);
    }

    @Override
    public void onApkDownloadProgress(Set<String> keys, int progress) {
        showNotification(keys, "正在下载 " + progress + "%", progress);
    }

    @Override
    public void onApkDownloadFailed(Set<String> keys) {
        showNotification(keys, "下载失败", 100);
    }

    @Override
    public void onApkDownloadCompleted(Set<String> keys) {
        showNotification(keys, "下载完成，点击安装", 100);
    }

    private static void report(Set<String> keys, int event) {
        for (String key : keys) {
            // One event per key, each tagged with src apk; the 10000 and 0 arguments are the same
            // for every download event.
            new TrackEvent(null, event, 10000, 0).put("key", key).put("src", "apk").send();
        }
    }

    // 下载通知（媒体开启时）
    private static void showNotification(Set<String> keys, String text, int progress) {
        // Host opt-in: with the flag off, every listener callback does nothing.
        if (!TorchConfig.openDownloadNotification) {
            return;
        }
        Context context = AppContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later require a channel; registering the same channel id again is
            // allowed, so doing it on every call is fine.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        for (String key : keys) {
            String title = titles.get(key);
            // The builder is shared across keys and each key rewrites its settings; below 100 the
            // download icon and a determinate bar show, e.g. progress 45 shows 45 of 100.
            builder.setSmallIcon(progress < 100 ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                    .setContentTitle(title == null || title.isEmpty() ? "应用下载" : title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setProgress(100, progress, false);
            File file = files.get(key);
            if (progress >= 100) {
                // At 100 or more a zero maximum removes the bar, and a tap-to-install intent is
                // added only when files holds a file for the key.
                builder.setProgress(0, 0, false);
                if (file != null) {
                    // The key's hashCode is both the request code and the notification id, so
                    // later updates for one key replace the same notification and PendingIntent;
                    // FLAG_IMMUTABLE is required from Android 12.
                    builder.setContentIntent(PendingIntent.getActivity(context, key.hashCode(), installIntent(file),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
            }
            manager.notify(key.hashCode(), builder.build());
        }
    }
}
