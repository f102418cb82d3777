// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class TTNativeAd {
    static final int VIDEO_MS = 5000;
    private static final int APK_BYTES = 64 * 1024;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    final Context context;
    final AdSlot slot;
    final int index;
    final Handler main = new Handler(Looper.getMainLooper());
    private TTAppDownloadListener downloadListener;
    private File file;
    private boolean paused;
    private long done;

    TTNativeAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
    }

    // 代码位含 "download" 的是应用下载广告(4)，其余打开落地页(3)
    public int getInteractionType() {
        // The stub picks the interaction type from the code id text, whereas the real SDK takes it
        // from the ad it received.
        return slot.codeId.contains("download") ? 4 : 3;
    }

    public String getTitle() {
        return "穿山甲广告 " + slot.codeId + " #" + (index + 1);
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        if (getInteractionType() == 4) {
            info.put("ad_package_name", "com.pangle.app" + Math.abs(slot.codeId.hashCode()) + ".n" + index);
        }
        return info;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
        listener.onIdle();
    }

    final TextView label(FrameLayout parent, String text, String description, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setContentDescription(description);
        parent.addView(view, new FrameLayout.LayoutParams(-2, -2, gravity));
        return view;
    }

    // 视图挂到窗口上时（展示）在主线程回调一次
    final void whenShown(View view, final Runnable onShow) {
        if (view.isAttachedToWindow()) {
            main.post(onShow);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    main.post(onShow);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    // 点击下载类广告：先由应用的对话框确认（应用不展示时视为确认），再下载
    final void clicked() {
        if (getInteractionType() != 4 || file != null) {
            return;
        }
        TTCustomUI ui = TTAdSdk.customUI;
        TTCustomUI.DialogInfo info = new TTCustomUI.DialogInfo("下载提示", "是否下载" + getTitle() + "？", true,
                new TTCustomUI.DialogListener() {
                    @Override
                    public void onDialogYes() {
                        download();
                    }

                    @Override
                    public void onDialogNo() {
                    }
                });
        if (ui == null || !ui.showDialog(info)) {
            download();
        }
    }

    final void togglePause() {
        if (file != null && done < APK_BYTES) {
            paused = !paused;
            main.removeCallbacks(step);
            if (paused) {
                status(2);
            } else {
                main.post(step);
            }
        }
    }

    private void download() {
        if (file == null) {
            TTCustomController c = TTAdSdk.controller;
            File dir = c == null || c.isCanUseWriteExternal() ? context.getExternalFilesDir(null) : null;
            file = new File(dir != null ? dir : context.getCacheDir(), slot.codeId + index + ".apk");
            status(1);
            main.postDelayed(step, 100);
        }
    }

    // 每 100ms 写入一块，写完后经 TTCustomUI 取文件 URI 并打开安装
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            try {
                FileOutputStream out = new FileOutputStream(file, done > 0);
                // Nothing is fetched in this stub, unlike the real SDK, which downloads the actual
                // APK. Each step writes 16 KB of zero bytes, so after the starting report with
                // total 0, four steps at 100 ms apart report active at 16, 32, 48 and 64 KB, then
                // finished.
                out.write(new byte[APK_BYTES / 4]);
                out.close();
            } catch (IOException e) {
                status(4);
                return;
            }
            done += APK_BYTES / 4;
            status(1);
            if (done < APK_BYTES) {
                main.postDelayed(this, 100);
                return;
            }
            status(3);
            TTCustomUI ui = TTAdSdk.customUI;
            Uri uri = ui == null ? null : ui.getCustomUriForFile(context, context.getPackageName() + ".TTFileProvider", file);
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri != null ? uri : Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    };

    // 下载状态：1 下载中（开始时总大小为 0） 2 暂停 3 完成 4 失败
    private void status(int what) {
        TTAppDownloadListener l = downloadListener;
        long total = done == 0 && what == 1 ? 0 : APK_BYTES;
        if (l == null) {
            return;
        }
        if (what == 1) {
            l.onDownloadActive(total, done, file.getName(), getTitle());
        } else if (what == 2) {
            l.onDownloadPaused(total, done, file.getName(), getTitle());
        } else if (what == 3) {
            l.onDownloadFinished(total, file.getName(), getTitle());
        } else {
            l.onDownloadFailed(total, done, file.getName(), getTitle());
        }
    }
}
