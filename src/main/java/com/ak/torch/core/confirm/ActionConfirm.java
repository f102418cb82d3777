/*
 * Decides whether a download needs the user's confirmation and, if so, asks. show confirms at once
 * for non-download actions, installed apps, network types that Core lists for direct download, or
 * a title confirmed under 10 seconds earlier. Otherwise it posts ask, which prefers the host's
 * custom dialog and falls back to an AlertDialog. The static confirmedTitle and confirmedAt are
 * shared by every instance and are set whenever the wrapped callback runs.
 */
package com.ak.torch.core.confirm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ak.base.app.AppContext;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.core.Core;
import com.ak.torch.core.adapter.BaseNativeAdAdapter;
import com.ak.torch.core.view.TorchCustomUI;

import java.lang.ref.WeakReference;

/**
 * 下载类广告点击前的确认：媒体自定义 UI 优先，否则系统弹窗；直接下载的网络类型下不询问
 */
public final class ActionConfirm {
    // 同一广告刚确认过（如激励视频先确认、点击动作再次确认）时不再询问
    private static volatile String confirmedTitle;
    /**
     * Holds the TimeUtils.now value of the last confirmation; volatile because confirmations and
     * later show calls may run on different threads.
     */
    private static volatile long confirmedAt;

    /**
     * @param actionType 2 为下载，其他动作直接确认
     * @param appStatus  6 已安装时直接确认
     */
    public void show(final WeakReference<Activity> activityRef, int actionType, int appStatus, final String title, final ConfirmCallback callback) {
        // For example, a title confirmed 4000 ms ago skips the prompt, while one confirmed 10000
        // ms ago or more is asked again; a null title never matches.
        if (actionType != BaseNativeAdAdapter.ACTION_DOWNLOAD || appStatus == 6 || isDirectNetwork()
                || (title != null && title.equals(confirmedTitle) && TimeUtils.now() - confirmedAt < 10000)) {
            callback.onConfirm();
            return;
        }
        // The confirmation is recorded before it is forwarded, so a second show for the same title
        // within 10 s passes straight through.
        final ConfirmCallback confirmed = new ConfirmCallback() {
            @Override
            public void onConfirm() {
                confirmedTitle = title;
                confirmedAt = TimeUtils.now();
                callback.onConfirm();
            }
        };
        // The prompt is built when AppContext runs this Runnable, not on the caller's thread, and
        // the activity is read from the weak reference only at that point, so it may already be
        // gone.
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                ask(activityRef.get(), title, confirmed);
            }
        });
    }

    /**
     * True when the current code from NetworkUtils equals any configured type; a null list means
     * the user is always asked.
     */
    private static boolean isDirectNetwork() {
        int[] types = Core.getInstance().getDirectDownloadNetworkType();
        if (types != null) {
            int current = NetworkUtils.getNetworkType();
            for (int type : types) {
                if (type == current) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void ask(Activity activity, String title, final ConfirmCallback callback) {
        String message = "确定下载“" + title + "”吗？";
        TorchCustomUI customUI = Core.getInstance().getCustomUI();
        // A custom UI that returns true owns the prompt; choosing no does nothing, so the download
        // never starts.
        if (customUI != null && customUI.showDialog(new TorchCustomUI.TorchAdDialog("提示", message, true,
                new TorchCustomUI.DialogListener() {
                    @Override
                    public void onDialogYes() {
                        callback.onConfirm();
                    }

                    @Override
                    public void onDialogNo() {
                    }
                }))) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            // 无法询问时按确认处理
            callback.onConfirm();
            return;
        }
        // Cancel has no listener, so dismissing the dialog never calls back.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
