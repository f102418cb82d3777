/*
 * Adapts an ApiAdBean to the SplashAdCore event core and carries out its click action. The
 * constructor fills an AdRequestBuilder from the bean's item. getActionType and getAPPStatus
 * choose between deeplink, download and landing page from the item's links and from the app's
 * install or download state. doClickAction performs that action through AdActions, asking
 * ActionConfirm before a download, and reports the outcome to an ActionCallBack.
 * saveDevViewListener wraps the host app's click listener in ClickProxy, so a view click is
 * reported once even when the host's listener never calls onAdClick; the shared clicked flag links
 * the two.
 */
package com.ak.torch.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.app.AppContext;
import com.ak.base.utils.AppUtils;
import com.ak.torch.base.bean.ApiAdBean;
import com.ak.torch.base.bean.AdItem;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.confirm.ActionConfirm;
import com.ak.torch.core.confirm.ConfirmCallback;
import com.ak.torch.report.track.TrackReporter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * API 广告（AK、广点通API）的适配：在事件核心之上执行点击动作（落地页、deeplink、下载）
 */
public class BaseNativeAdAdapter extends SplashAdCore {
    /**
     * Action codes are passed to ActionCallBack and ActionConfirm; ActionConfirm prompts only for
     * ACTION_DOWNLOAD.
     */
    public static final int ACTION_LANDING = 1, ACTION_DOWNLOAD = 2, ACTION_DEEPLINK = 3;
    protected final ApiAdBean adBean2;
    // 本次视图点击中是否已上报点击
    private boolean clicked;

    /**
     * adBean2 must be non-null because it is read while the super call is built; the item's key
     * becomes the click URL, and its material, app info, eCPM and interaction type seed the
     * builder.
     */
    public BaseNativeAdAdapter(AdMaterial material, ApiAdBean adBean2) {
        super(material, new AdRequestBuilder()
                .setAdMaterial(material)
                .setRequestInfo(adBean2.getRequestInfo())
                .setClickUrl(adBean2.getKey())
                .setAdBean(adBean2.getAdItem().getMaterial())
                .setAppInfo(adBean2.getAdItem().getAdInfo())
                .setEcpm(adBean2.getAdItem().getEcpm())
                .setInteractionType(adBean2.getAdItem().getInteractType()), 0);
        this.adBean2 = adBean2;
    }

    @Override
    protected TkBean getAppBean() {
        return adBean2.getAdItem().getAdInfo();
    }

    /**
     * A non-empty deeplink wins over everything else; otherwise interaction type 1 means download
     * and any other value means landing page.
     */
    @Override
    public int getActionType() {
        AdItem item = adBean2.getAdItem();
        if (!TextUtils.isEmpty(deepLink(item))) {
            return ACTION_DEEPLINK;
        }
        return item.getInteractType() == 1 ? ACTION_DOWNLOAD : ACTION_LANDING;
    }

    /**
     * Returns 6 when the app's package is installed, 1 while its download URL is downloading, 3
     * when the downloaded APK file exists, and otherwise 0; with no download URL, only 6 or 0 is
     * possible.
     */
    @Override
    public int getAPPStatus() {
        TkBean app = getAppBean();
        if (app != null && !TextUtils.isEmpty(app.packageName) && AppUtils.isInstalled(app.packageName)) {
            return 6;
        }
        String url = downloadUrl();
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        return AdActions.isDownloading(url) ? 1 : AdActions.apkFile(url).exists() ? 3 : 0;
    }

    /**
     * 执行广告的点击动作：deeplink（失败回落到落地页）、落地页或下载（先确认）
     *
     * @param index 点击区域
     */
    public void doClickAction(final Activity activity, int index, final ActionCallBack callback) {
        final AdItem item = adBean2.getAdItem();
        Context context = activity != null ? activity : AppContext.getContext();
        String deepLink = deepLink(item);
        if (!TextUtils.isEmpty(deepLink) && AdActions.open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))) {
            item.onDeepLinkOpen();
            // Tracking event 92 is sent only after the deeplink intent has actually opened.
            new TrackReporter(92, item.getTrackingLinks()).report();
            done(callback, ACTION_DEEPLINK, true);
            return;
        }
        TkBean app = getAppBean();
        if (item.getInteractType() == 1) {
            // An installed app is launched instead of downloaded; the callback still gets
            // ACTION_DOWNLOAD, and success holds only if a launch intent exists and opens.
            if (getAPPStatus() == 6) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
                done(callback, ACTION_DOWNLOAD, launch != null && AdActions.open(context, launch));
                return;
            }
            final String url = downloadUrl();
            if (TextUtils.isEmpty(url)) {
                done(callback, ACTION_DOWNLOAD, false);
                return;
            }
            // With a null activity the weak reference is empty, so ask confirms without a dialog
            // unless a custom UI shows one; if the user cancels, onConfirm never runs, and neither
            // the download nor the callback happens.
            new ActionConfirm().show(new WeakReference<>(activity), ACTION_DOWNLOAD, getAPPStatus(), getTitle(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    item.onDownloadStart();
                    // The download is keyed by the same URL that getAPPStatus later passes to
                    // isDownloading and apkFile.
                    AdActions.download(url, getKey(), getTitle(), item.getTrackingLinks());
                    done(callback, ACTION_DOWNLOAD, true);
                }
            });
            return;
        }
        // The landing page is the app info's path; event 93 is tracked only when that page
        // actually opened.
        String landing = app == null ? null : app.path;
        boolean ok = !TextUtils.isEmpty(landing) && AdActions.open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(landing)));
        if (ok) {
            new TrackReporter(93, item.getTrackingLinks()).report();
        }
        done(callback, ACTION_LANDING, ok);
    }

    /**
     * Uses the deeplink URL when the item is flagged as a deeplink, otherwise its custom invoke
     * URL; either may be empty.
     */
    private static String deepLink(AdItem item) {
        return item.isDeepLink() ? item.getDeepLinkUrl() : item.getCustomInvokeUrl();
    }

    /**
     * Falls back from the item's download URL to the app info's downloadUrl and then to its path;
     * for example, an empty item URL and an empty downloadUrl give app.path.
     */
    private String downloadUrl() {
        String url = adBean2.getAdItem().getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            TkBean app = getAppBean();
            url = app == null ? null : TextUtils.isEmpty(app.downloadUrl) ? app.path : app.downloadUrl;
        }
        return url;
    }

    private static void done(ActionCallBack callback, int action, boolean success) {
        if (callback != null) {
            callback.onAction(action, success);
        }
    }

    /**
     * 取视图上媒体设置的点击监听
     */
    protected View.OnClickListener getListenerFromView(View view) {
        // Reads View's private mListenerInfo.mOnClickListener by reflection; it returns null when
        // no listener is set or the fields cannot be read, so callers must handle null.
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 接管广告视图的点击：先回调媒体原有的监听，媒体未上报点击时由 SDK 上报
     */
    protected void saveDevViewListener(ViewGroup view, View.OnClickListener devListener) {
        // An existing ClickProxy is not wrapped again, so repeated calls do not nest proxies.
        if (!(devListener instanceof ClickProxy)) {
            view.setOnClickListener(new ClickProxy(this, devListener));
        }
    }

    /**
     * 上报点击；动作由子类在合适时机调用 doClickAction 执行（如广点通在转化链接返回后）
     */
    @Override
    public void onAdClick(Activity activity, View clickView, int egr, ActionCallBack actionCallback, Point downPoint, Point upPoint) {
        // Setting clicked lets ClickProxy see that the host's listener already reported this
        // click.
        clicked = true;
        super.onAdClick(activity, clickView, egr, actionCallback, downPoint, upPoint);
    }

    private static final class ClickProxy implements View.OnClickListener {
        private final BaseNativeAdAdapter adapter;
        private final View.OnClickListener devListener;

        ClickProxy(BaseNativeAdAdapter adapter, View.OnClickListener devListener) {
            this.adapter = adapter;
            this.devListener = devListener;
        }

        @Override
        public void onClick(View v) {
            // The flag is reset before the host listener runs; if that listener calls onAdClick,
            // the flag turns true and the SDK skips its own report, so each click is reported
            // once.
            adapter.clicked = false;
            devListener.onClick(v);
            if (!adapter.clicked) {
                Context context = v.getContext();
                // The SDK's own report passes no callback and no touch points, and it passes an
                // activity only when the view's context is one.
                adapter.onAdClick(context instanceof Activity ? (Activity) context : null, v, 0, null, null, null);
            }
        }
    }
}
