/*
 * Adapts a feed ad from the TT open ad SDK to the Torch semi-native ad contract. The constructor
 * copies the ad's creative data into an AdBean and tracking builder, and those feed a SplashAdCore
 * reporter. The bindAdToView overloads register the caller's views with the SDK and make this
 * object the SDK's listener for interaction, video and download callbacks. Each callback reports
 * to eventReporter or sends a TrackEvent, and may also post a call to the base class's listeners
 * through AppContext.post. Download and install callbacks are throttled per kind through the
 * last-time fields.
 */
package com.ak.torch.plcsjsdk.adapter.act;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger;
import com.ak.base.app.AppContext;
import com.ak.base.utils.JsonUtils;
import com.ak.torch.base.util.TextUtil;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.BaseSemiNativeAd;
import com.ak.torch.core.track.TrackEvent;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲半原生自渲染广告
 */
public class CSJSemiNativeActAdapter extends BaseSemiNativeAd<TTFeedAd>
        implements
        TTAppDownloadListener,
        TTFeedAd.VideoAdListener,
        TTNativeAd.AdInteractionListener {

    /**
     * Throttle timestamps in milliseconds from TimeUtils.now(), one per download callback kind, so
     * a burst in one kind does not suppress another; they start at zero.
     */
    private long lastActiveTime = 0;
    private long lastInstallTime = 0;
    private long lastFinishTime = 0;
    private long lastPauseTime = 0;
    private long lastFailTime = 0;
    /**
     * SDK-supplied ad view, fetched lazily by bindMediaView and then reused.
     */
    private View adView;
    /**
     * Receives show, click, close and video-state reports; it is built in the constructor from the
     * same tracker that getTk returns.
     */
    private SplashAdCore eventReporter;
    /**
     * Shared by eventReporter and every TrackEvent the download callbacks send.
     */
    AdRequestBuilder adTracker;

    /**
     * Runs this class's own getters during construction, so they rely on adData already being set
     * by the super constructor from feedAd.
     */
    public CSJSemiNativeActAdapter(AdConfig adConfig, WeakReference<Activity> activityRef, TTFeedAd feedAd, TorchVideoOption videoOption) {
        super(adConfig, activityRef, feedAd, videoOption);
        AdRequestBuilder adBeanRequest = AdRequestBuilder.from(adConfig);
        AdBean adBean = new AdBean();
        adBean.setImageUrl(getContentImg());
        // getImageList only returns URLs when the ad has two or more images, so a single-image ad
        // never gets an image list here, only an image URL.
        if(getImageList().size()>0){
            JSONArray jsonArray = new JSONArray();
            for(String s:getImageList()){
                JSONObject jsonObject = new JSONObject();
                JsonUtils.put(jsonObject,"url",s);
                jsonArray.put(jsonObject);
            }
            adBean.setImageList(jsonArray);
        }
        adBean.setImageWidth(getImageWidth());
        adBean.setImageHeight(getImageHeight());
        adBean.setTitle(getTitle());
        adBean.setIconUrl(getAdLogo());
        adBean.setDescription(getDescription());
        adBean.setAdSourceName("穿山甲");
        adBean.setAdSourceIcon("http://static.example/d/jh/icon/csj.png");
        adBean.setAdSourceId(9);
        adBean.setButtonText(getButtonText());
        // The key is suffixed with the current time, so two adapters built for the same bean get
        // different click URLs; the action type comes from the interaction-type mapping below.
        String clickUrl = UrlBuilder.build(adConfig.getRequestId(), adBean.getKey() + TimeUtils.now(), getActionType());
        adBeanRequest.setRequestInfo(adConfig.getRequestInfo());
        adBeanRequest.setIndex(-1);
        adBeanRequest.setClickUrl(clickUrl).setAdBean(adBean).setExtraInfo(adConfig.getExtraInfo()).setMarkPointClickType(getMarkPointClickType());
        this.adTracker=adBeanRequest;
        // The trailing 0 is passed as-is to SplashAdCore.
        eventReporter = new SplashAdCore(adConfig.getAdMaterial(), adTracker, 0);
    }

    @Override
    public void bindAdToView(TorchNativeRootView rootView, List<View> clickViewList) {
        // Runs the base binding before the ad mark is inserted into the root view and the SDK
        // registration happens.
        super.bindAdToView(rootView, clickViewList);
        AkInsertViewUtil.insertAdMark(rootView,9);
        //添加广告标识

        nativeRootView = rootView;
        // The root view alone fills the SDK's click-view slot, and the caller's click views fill
        // the creative-view slot.
        ArrayList<View> rootViewList = new ArrayList<>();
        rootViewList.add(nativeRootView);
        // This adapter is the interaction listener, so onAdClicked, onAdCreativeClick and onAdShow
        // arrive here after registration.
        adData.registerViewForInteraction(rootView, rootViewList, clickViewList, this);

        //监听下载状态
        adData.setDownloadListener(this);
        //监听视频
        adData.setVideoAdListener(this);
    }

    @Override
    public void bindAdToView(Activity act, @NonNull TorchNativeRootView rootView, @NonNull List<View> clickViewList) {
        // The base-class version runs with the activity first, then the activity-less overload
        // does the SDK registration.
        super.bindAdToView(act, rootView, clickViewList);
        bindAdToView(rootView, clickViewList);
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickViewList, @NonNull List<View> creativeViewList) {
        // Calls the two-argument base version, so creativeViewList reaches only the SDK
        // registration below.
        super.bindAdToView(rootView, clickViewList);
        AkInsertViewUtil.insertAdMark(rootView,9);
        nativeRootView = rootView;
        // Unlike the two-argument overload, the caller's lists are passed straight through as
        // click and creative views.
        adData.registerViewForInteraction(rootView, clickViewList, creativeViewList, this);

        adData.setDownloadListener(this);
        //监听视频
        adData.setVideoAdListener(this);
    }

    @Override
    public void bindAdToView(Activity act, @NonNull TorchNativeRootView rootView, @NonNull List<View> clickViewList, @NonNull List<View> creativeViewList) {
        super.bindAdToView(act, rootView, clickViewList, creativeViewList);
        bindAdToView(rootView, clickViewList, creativeViewList);
    }

    @Override
    public void bindMediaView(TorchNativeMediaView mediaView) {
        // Fetched once and cached, so later calls reuse the same view even if bound to another
        // container.
        if (adView == null) {
            //获取广告视图
            adView = adData.getAdView();
        }
        //添加广告到自定容器中
        if (mediaView.indexOfChild(adView) < 0) {
            // An Android view can have only one parent, and addView throws if it already has one,
            // so the view is detached from any earlier container first.
            if (adView.getParent() != null) {
                //已有父布局时需先移除，否则无法添加
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Anything else in the container is cleared before the ad view is added; when the view
            // is already a child, the whole block is skipped and the container is left as is.
            mediaView.removeAllViews();
            mediaView.addView(adView);
        }
    }

    @Override
    public void onActivityDestroyed() {
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Forwards the close to the reporter after the base handling; the no-argument form uses
        // the constant 1 where the other overload passes caller-supplied source and info.
        eventReporter.onAdClosed(1);
    }

    @Override
    public void onAdClosed(int closeSource, String closeInfo) {
        eventReporter.onAdClosed(closeSource, closeInfo,1);
    }

    @Override
    public int getAPPStatus() {
        return -1;
    }

    @Override
    public int getShowMode() {
        // Maps the SDK image mode to a Torch show mode: 3 gives 10, 4 gives 12, 5 gives 13, and
        // any other value gives 11. getContentImg branches on the result.
        int mode = adData.getImageMode();
        switch (mode) {
            case 3:
                return 10;
            case 4:
                return 12;
            case 5:
                return 13;
            default:
                return 11;
        }
    }

    @Override
    public List<String> getImageList() {
        List<TTImage> images = adData.getImageList();
        List<String> list = new ArrayList<>();
        // A single image yields an empty list, not a one-element list, so callers read the lone
        // image through getContentImg instead.
        if (images != null && images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                list.add(images.get(i).getImageUrl());
            }
        }
        return list;
    }

    @Override
    public String getAdSourceName() {
        return "穿山甲";
    }

    @Override
    public String getAdSourceIcon() {
        return "http://static.example/d/jh/icon/csj.png";
    }

    @Override
    public int getAdSourceId() {
        return 9;
    }

    @Override
    public String getContentImg() {
        // Show mode 13 (image mode 5) uses the video cover image, with an empty string when there
        // is none; mode 12 also returns an empty string.
        if (getShowMode() == 13) {
            //视频封面图
            if (adData.getVideoCoverImage() == null) {
                return "";
            } else {
                return adData.getVideoCoverImage().getImageUrl();
            }
        } else if (getShowMode() == 11 || getShowMode() == 10) {
            // For modes 10 and 11 the first SDK image supplies the content URL; for example, a
            // mode-3 ad maps to 10 and takes images.get(0).
            return adData.getImageList().get(0).getImageUrl();
        } else {
            return "";
        }
    }

    @Override
    public String getButtonText() {
        return adData.getButtonText();
    }

    @Override
    public int getImageWidth() {
        List<TTImage> images = adData.getImageList();
        // Width and height are read from the first image only, and 0 is returned when the list is
        // null or empty.
        return images == null || images.isEmpty() ? 0 : images.get(0).getWidth();
    }

    @Override
    public int getImageHeight() {
        List<TTImage> images = adData.getImageList();
        return images == null || images.isEmpty() ? 0 : images.get(0).getHeight();
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDescription();
    }

    @Override
    public String getAdLogo() {
        return adData.getIcon().getImageUrl();
    }

    @Override
    public int getActionType() {
        // Maps the SDK interaction type 2, 3, 4 to action types 4, 1, 2, and any other type to -1.
        int interactionType = adData.getInteractionType();
        switch (interactionType) {
            case 2:
                return 4;
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public int getMarkPointClickType() {
        // Reads the same interaction type as getActionType, mapping 2, 3, 4 to 2, 0, 1 and any
        // other type to -1, so the two switches must change together.
        int interactionType = adData.getInteractionType();
        switch (interactionType) {
            case 2:
                return 2;
            case 3:
                return 0;
            case 4:
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public AdRequestBuilder getTk() {
        return adTracker;
    }

    @Override
    public void changeDownloadStatus() {
        // Ads without a download controller return null here, and then the call does nothing.
        if (adData.getDownloadStatusController() != null) {
            adData.getDownloadStatusController().changeDownloadStatus();
        }
    }

    //视频
    @Override
    public void onVideoLoad(TTFeedAd ad) {
        notifyVideoLoad();
    }

    @Override
    public void onVideoError(int code, int extraCode) {
        // The SDK's extraCode becomes part of the message and the main code is passed as the error
        // code; eventReporter then gets the error video state.
        notifyVideoError(code, "csj videoAd:" + extraCode);

        //视频错误
        eventReporter.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        //视频开始
        notifyVideoStart();

        eventReporter.onVideoChanged(81, 0, 0);
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        //视频暂停
        notifyVideoPaused();

        eventReporter.onVideoChanged(82, 0, 0);
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        //视频继续播放
        notifyVideoContinue();

        eventReporter.onVideoChanged(83, 0, 0);

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        //视频完成
        notifyVideoCompleted();
        Logger.debug("csj semi video onVideoComplete");

        eventReporter.onVideoChanged(85, 0, 0);
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    //交互
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Reporting happens inline on the callback thread, while the listener call is handed to
        // AppContext.post.
        eventReporter.onAdClick(activityRef.get(), view);

        if (eventListener != null) {
            // Posted only when a listener is set at callback time.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdClick(CSJSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        eventReporter.onAdClick(activityRef.get(), view);

        if (eventListener != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdCreativeClick(CSJSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onAdShow(View view) {
        // This overload only reports the view to eventReporter and does not notify eventListener.
        eventReporter.onAdShowed(view, false, 0);
    }

    @Override
    public void onAdGone(View view) {

    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        // Reports against nativeRootView, which stays null until one of the bindAdToView overloads
        // has run.
        eventReporter.onAdShowedOther(nativeRootView, false, 0);

        if (eventListener != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onAdShow(CSJSemiNativeActAdapter.this);
                }
            });
        }
    }

    //下载监听
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, final long currBytes, String fileName, String appName) {
        // A non-positive total is treated as the start of a download and throttled to once per
        // 1000 ms; only this branch updates lastActiveTime.
        if (totalBytes <= 0) {
            long currentTime = TimeUtils.now();
            // If the start branch ran within the last 1000 ms, the call is only logged.
            if (currentTime - lastActiveTime > 1000) {
                lastActiveTime = currentTime;
                if (downloadListener != null) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            new TrackEvent(adTracker, 42, 10000, 0).send();
                            downloadListener.onDownloadStart(CSJSemiNativeActAdapter.this);
                        }
                    });
                }
            } else {
                Logger.debug("onDownloadStart < 1000");
            }
        } else {
            if (downloadListener != null) {
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress percent uses integer math on longs, so 250 of 1000 bytes gives
                        // 25, and the multiply happens before the divide to keep precision.
                        downloadListener.onDownloadProgress(CSJSemiNativeActAdapter.this, (int) (currBytes * 100 / totalBytes));
                    }
                });
            }
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        long currentTime = TimeUtils.now();
        // Each pause, failure, finish or install callback within 1000 ms of the last accepted one
        // of the same kind is dropped with a debug log; accepted callbacks update the timestamp
        // before posting.
        if ((currentTime - lastPauseTime) > 1000) {
            lastPauseTime = currentTime;
            if (downloadListener != null) {
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onDownloadPaused(CSJSemiNativeActAdapter.this);

                        new TrackEvent(adTracker, 44, 0, 0).setType(2).setStatus(2).send();
                    }
                });
            }
        } else {
            Logger.debug("onDownloadPaused < 1000");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, final String appName) {
        long currentTime = TimeUtils.now();
        if (currentTime - lastFailTime > 1000) {
            lastFailTime = currentTime;
            if (downloadListener != null) {
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onDownloadFailed(CSJSemiNativeActAdapter.this);
                        new TrackEvent(adTracker, 47, 10000, 0).setError(11090000, "csj_download_error:" + appName).send();
                    }
                });
            }
        } else {
            Logger.debug("onDownloadFailed < 1000");
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        long currentTime = TimeUtils.now();
        if (currentTime - lastFinishTime > 1000) {
            lastFinishTime = currentTime;
            if (downloadListener != null) {
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onDownloadCompleted(CSJSemiNativeActAdapter.this);
                        new TrackEvent(adTracker, 43, 10000, 0).send();
                    }
                });
            }
        } else {
            Logger.debug("onDownloadFinished < 1000");
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        long currentTime = TimeUtils.now();
        if (currentTime - lastInstallTime > 1000) {
            // The install TrackEvent is sent only on the first accepted install, because
            // lastInstallTime is still zero then and is overwritten just below.
            if (lastInstallTime == 0) {
                new TrackEvent(adTracker, 51, 7, 1).setType(2).setParams(4, 3, 0).send();
            }
            // Later installs past the 1000 ms gap still notify the listener but send no
            // TrackEvent.
            lastInstallTime = currentTime;
            if (downloadListener != null) {
                // The name is normalized before posting, so the runnable captures the final
                // string.
                final String name = TextUtil.normalize(fileName);
                AppContext.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onInstallCompleted(CSJSemiNativeActAdapter.this, name);
                    }
                });
            }
        } else {
            Logger.debug("onInstalled < 1000");
        }
    }
}
