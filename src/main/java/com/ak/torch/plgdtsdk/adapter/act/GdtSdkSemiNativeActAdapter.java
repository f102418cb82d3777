/*
 * Wraps a com.qq.e unified native ad so that it works as a torch semi-native ad. The constructor
 * builds one AdRequestBuilder tracker from the ad data and config. It also builds a SplashAdCore
 * reporter that shares that tracker. The bind methods all end in the two-argument bindAdToView,
 * which places a NativeAdContainer in the root view and passes the click views to the SDK.
 * bindMediaView attaches a MediaView with the video options. SDK callbacks for exposure, clicks,
 * video and app status are reported through eventReporter or TrackEvent and then posted to the
 * listeners through AppContext.post.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.track.TrackEvent;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.BaseSemiNativeAd;
import com.ak.torch.core.view.GdtStubView;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广点通联盟 原生广告
 */
public class GdtSdkSemiNativeActAdapter extends BaseSemiNativeAd<NativeUnifiedADData> implements NativeADEventListener, NativeADMediaListener {

    /**
     * Set by bindAdToView and null until then; onADExposed and onADClicked pass it to the reporter
     * as the shown view.
     */
    private NativeAdContainer adContainer;
    /**
     * Created once in the constructor around adTracker, so every report uses the same click URL,
     * bean and eCPM.
     */
    private SplashAdCore eventReporter;
    /**
     * Set by bindMediaView, either reusing an existing MediaView or creating a new one.
     */
    private MediaView mediaView;
    /**
     * Set inside a posted runnable, so onDownloadStart fires at most once; after that, a status-1
     * change with progress 0 is reported as progress instead.
     */
    public boolean downloadStarted = false;
    /**
     * Guards onDownloadCompleted so that repeated status-3 changes notify the listener only once.
     */
    public boolean downloadCompleted = false;
    /**
     * The tracker shared by getTk, eventReporter and every TrackEvent this adapter sends.
     */
    AdRequestBuilder adTracker;

    public GdtSdkSemiNativeActAdapter(AdConfig adConfig, WeakReference<Activity> activityRef, NativeUnifiedADData adData, TorchVideoOption videoOption) {
        super(adConfig, activityRef, adData, videoOption);

        // Registers this adapter so the SDK delivers exposure, click and status callbacks to it;
        // without this call onADExposed and onADStatusChanged never run.
        this.adData.setNativeAdEventListener(this);

        //原生点击统计
        AdRequestBuilder builder = AdRequestBuilder.from(adConfig);
        AdBean bean = new AdBean();
        bean.setImageUrl(getContentImg());
        // getImageList never returns null, so the size check is enough; each URL becomes an object
        // of the form {"url": s} in the array.
        if (getImageList().size() > 0) {
            JSONArray imgArr = new JSONArray();
            for (String s : getImageList()) {
                JSONObject obj = new JSONObject();
                JsonUtils.put(obj, "url", s);
                imgArr.put(obj);
            }
            bean.setImageList(imgArr);
            bean.setImageWidth(228);
            bean.setImageHeight(150);
        }
        bean.setImageWidth(getImageWidth());
        bean.setImageHeight(getImageHeight());
        bean.setTitle(getTitle());
        bean.setIconUrl(getAdLogo());
        bean.setDescription(getDescription());
        bean.setAdSourceName("广点通");
        bean.setAdSourceIcon("http://cdn.example/d/jh_gdt/jh_gdt.png");
        bean.setAdSourceId(6);
        bean.setButtonText(getButtonText());
        // The click URL is built from the request id, a seed made of the bean key plus the current
        // time, and the action type (2 for app ads, 1 otherwise).
        String adReqId = adConfig.getRequestId();
        String seed = bean.getKey() + TimeUtils.now();
        int actionType = getActionType();
        String clickUrl = UrlBuilder.build(adReqId, seed, actionType);
        // The eCPM is the same value that getZjs returns.
        builder.setEcpm(this.adData.getECPM());
        builder.setRequestInfo(adConfig.getRequestInfo());
        builder
                .setClickUrl(clickUrl)
                .setAdBean(bean)
                .setExtraInfo(adConfig.getExtraInfo())
                .setMarkPointClickType(getMarkPointClickType());
        adTracker = builder;
        eventReporter = new SplashAdCore(adConfig.getAdMaterial(), adTracker, 0);
    }

    @Override
    public void bindAdToView(@NonNull final TorchNativeRootView rootView, @NonNull List<View> clickViews) {
        super.bindAdToView(rootView, clickViews);
        // Every path through the bind overloads reaches this method, so this is where the root
        // view is prepared and the SDK binding happens.
        AkInsertViewUtil.prepareRootView(rootView, 6);
        // rootView 在 clickViews 中时，用 GdtStubView 替代它作为广点通的点击视图
        View root = rootView.getChildAt(0);
        // Works on a copy, so swapping the root view for a stub never changes the caller's list.
        final List<View> finalClickViews = new ArrayList<>(clickViews);
        // A container already at child 0 is reused, so binding again does not insert a second
        // container.
        if (root instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) root;
            AkInsertViewUtil.prepareContainer(adContainer);
        } else {
            // The root view cannot be a click view itself; a GdtStubView stands in for it, and an
            // existing stub is reused so repeated binds add only one.
            if (finalClickViews.indexOf(rootView) >= 0) {
                finalClickViews.remove(rootView);
                GdtStubView gdtStubView = findGdtStubView(rootView);
                if (gdtStubView == null) {
                    gdtStubView = new GdtStubView(rootView.getContext());
                    AkInsertViewUtil.insertView(rootView, gdtStubView);
                }
                finalClickViews.add(gdtStubView);
                Logger.debug("replace gdt root click view");
            }
            // Built with the application context rather than the activity.
            adContainer = new NativeAdContainer(rootView.getContext().getApplicationContext());
            AkInsertViewUtil.insertView(rootView, adContainer);
        }
        AkInsertViewUtil.GdtSdkLogoLayoutParams layoutParams = new AkInsertViewUtil.GdtSdkLogoLayoutParams();
        adData.bindAdToView(rootView.getContext(), adContainer, layoutParams, finalClickViews);
    }

    @Override
    public void bindAdToView(Activity activity, @NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews) {
        super.bindAdToView(activity, rootView, clickViews);
        // Runs the base activity-aware bind first, then the shared binding.
        bindAdToView(rootView, clickViews);
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews, @NonNull final List<View> creativeViews) {
        // Creative views are appended to the caller's clickViews list, which changes that list,
        // and then bound as ordinary click views.
        clickViews.addAll(creativeViews);
        bindAdToView(rootView, clickViews);
    }

    @Override
    public void bindAdToView(Activity activity, @NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews, @NonNull List<View> creativeViews) {
        super.bindAdToView(activity, rootView, clickViews, creativeViews);
        // Calls the base four-argument bind and then the three-argument form, which merges the
        // views and ends in the two-argument bind.
        bindAdToView(rootView, clickViews, creativeViews);
    }

    /**
     * Searches only the direct children of rootView and returns the first stub found, or null if
     * there is none.
     */
    private static GdtStubView findGdtStubView(TorchNativeRootView rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof GdtStubView) {
                return (GdtStubView) rootView.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void bindMediaView(@NonNull TorchNativeMediaView mediaView) {
        // An existing MediaView at child 0 is reused; any other content is cleared and replaced by
        // a new MediaView.
        View child = mediaView.getChildAt(0);
        if (child instanceof MediaView) {
            this.mediaView = (MediaView) child;
        } else {
            mediaView.removeAllViews();
            MediaView gdtMediaView = new MediaView(mediaView.getContext().getApplicationContext());
            mediaView.addView(gdtMediaView);
            this.mediaView = gdtMediaView;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // The auto-play policy is 1 when auto-play is on and 2 otherwise; playback starts muted
        // when sound is off.
        builder.setAutoPlayPolicy(videoOption.isAutoPlay() ? 1 : 2);
        builder.setAutoPlayMuted(!videoOption.getSound());
        adData.bindMediaView(this.mediaView, builder.build(), this);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Destroys the SDK data before reporting the close; the two-argument overload below does
        // the same but skips super.
        adData.destroy();
        eventReporter.onAdClosed(1);
    }

    @Override
    public void onAdClosed(int closeSource, String closeInfo) {
        adData.destroy();
        eventReporter.onAdClosed(closeSource, closeInfo, 1);
    }

    @Override
    public int getShowMode() {
        // Maps the SDK pattern type to a show mode, for example 2 gives 13, 3 gives 12, and any
        // other type gives 10.
        switch (adData.getAdPatternType()) {
            case 2:
                return 13;
            case 3:
                return 12;
            default:
                return 10;
        }
    }

    @Override
    public List<String> getImageList() {
        List<String> imgUrls = adData.getImgList();
        // Returns an empty list instead of null, which keeps the constructor's size check safe.
        return imgUrls == null ? new ArrayList<String>() : imgUrls;
    }

    @Override
    public String getContentImg() {
        return adData.getImgUrl();
    }

    @Override
    public String getButtonText() {
        // Chooses the button text by whether the ad is an app ad, the same test used by
        // getActionType and getMarkPointClickType.
        return adData.isAppAd() ? "立即下载" : "查看详情";
    }

    @Override
    public int getImageWidth() {
        return adData.getPictureWidth();
    }

    @Override
    public int getImageHeight() {
        return adData.getPictureHeight();
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public int getAPPStatus() {
        // Non-app ads return -1. SDK statuses map as 4→1, 8→3, 16→4, 32→2, 0→0, 1→6 and 2→7, and
        // unknown values give 0. onADStatusChanged acts only on 1 to 4; for example, SDK status 8
        // becomes 3 and is handled as a completed download.
        if (!adData.isAppAd()) {
            return -1;
        }
        int status = adData.getAppStatus();
        switch (status) {
            case 4:
                return 1;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 2;
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 7;
        }
        return 0;
    }

    @Override
    public String getAdLogo() {
        return adData.getIconUrl();
    }

    @Override
    public String getAdSourceName() {
        return "广点通";
    }

    @Override
    public String getAdSourceIcon() {
        return "http://cdn.example/d/jh_gdt/jh_gdt.png";
    }

    @Override
    public int getAdSourceId() {
        return 6;
    }

    @Override
    public int getActionType() {
        return adData.isAppAd() ? 2 : 1;
    }

    @Override
    public int getZjs() {
        return adData.getECPM();
    }

    @Override
    public AdRequestBuilder getTk() {
        return adTracker;
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        // The listener is called on the thread that AppContext.post targets, not on the SDK
        // callback thread.
        if (videoListener != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    videoListener.onVideoLoad(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onVideoStart() {
        // Each video callback first notifies the base listeners and then reports a code to
        // eventReporter; the error and stop callbacks both send 84.
        notifyVideoStart();
        eventReporter.onVideoChanged(81, 0, 0);
    }

    @Override
    public void onVideoPause() {
        notifyVideoPaused();
        eventReporter.onVideoChanged(82, 0, 0);
    }

    @Override
    public void onVideoResume() {
        notifyVideoContinue();
        eventReporter.onVideoChanged(83, 0, 0);
    }

    @Override
    public void onVideoCompleted() {
        notifyVideoCompleted();
        eventReporter.onVideoChanged(85, 0, 0);
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoError(AdError adError) {
        notifyVideoError(adError.getErrorCode(), "gdt videoAd:" + adError.getErrorMsg());
        eventReporter.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoStop() {
        eventReporter.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumes only when the resumed activity is the one held by the weak reference; if that
        // reference has been cleared, get() returns null and nothing matches.
        if (activity == activityRef.get()) {
            adData.resume();
        }
    }

    @Override
    public void onActivityDestroyed() {
        adData.destroy();
    }

    @Override
    public int getMarkPointClickType() {
        return adData.isAppAd() ? 1 : 0;
    }


    @Override
    public void onAdGone(View oriView) {
    }

    @Override
    public void onAdShow(View oriView) {
        // Reports the view passed in, whereas the SDK exposure callback reports adContainer.
        eventReporter.onAdShowed(oriView, false, 0);
    }

    @Override
    public void onADExposed() {
        // SDK exposure is reported right away, and the listener is notified later through a post.
        eventReporter.onAdShowedOther(adContainer, false, 0);
        if (eventListener != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdShow(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onADClicked() {
        // activityRef.get() may be null if the activity has been collected.
        eventReporter.onAdClick(activityRef.get(), adContainer);
        if (eventListener != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdClick(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void changeDownloadStatus() {
    }

    @Override
    public void onADError(AdError adError) {
    }

    @Override
    public void onADStatusChanged() {
        // Converts the SDK status through getAPPStatus, so only mapped values 1 to 4 do anything.
        int downStatus = getAPPStatus();
        switch (downStatus) {
            case 1:
                if (downloadListener != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress 0 before any start counts as the start; this also sends
                            // tracking code 42. Later status-1 changes report the current
                            // progress.
                            if (adData.getProgress() == 0 && !downloadStarted) {
                                downloadStarted = true;
                                downloadListener.onDownloadStart(GdtSdkSemiNativeActAdapter.this);
                                new TrackEvent(adTracker, 42, 10000, 0).send();
                            } else {
                                downloadListener.onDownloadProgress(GdtSdkSemiNativeActAdapter.this, adData.getProgress());
                            }
                        }
                    });
                }
                break;
            case 2:
                if (downloadListener != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadPaused(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    // The pause is tracked right away, not inside the posted runnable, and only
                    // when a download listener is set.
                    new TrackEvent(adTracker, 44, 0, 0).setStatus(2).setType(2).send();
                }
                break;
            case 3:
                if (downloadListener != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!downloadCompleted) {
                                downloadCompleted = true;
                                downloadListener.onDownloadCompleted(GdtSdkSemiNativeActAdapter.this);
                            }
                        }
                    });
                    // The completion event is sent on every status-3 change, even though the
                    // listener is told only once.
                    new TrackEvent(adTracker, 43, 10000, 0).send();
                }
                break;
            case 4:
                if (downloadListener != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadFailed(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    // A failure is tracked with error code 11090000 and only when a download
                    // listener is set.
                    new TrackEvent(adTracker, 47, 10000, 0).setError(11090000, "csj_download_error:").send();
                }
                break;
            default:
                break;
        }
    }
}
