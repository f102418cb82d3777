/*
 * Requests feed ads through the bytedance openadsdk and converts each one into a TorchNativeAd for
 * the caller. request() runs InitSdkTask and then LoadAdStep on a TaskFlow. The step builds an
 * AdSlot and calls loadFeedAd with this object as the SDK callback. onFeedAdLoad copies text,
 * images, icon and interaction type from each TTFeedAd into an AdBean. It then builds a click URL
 * and an AdRequestBuilder and wraps the result in CSJNativeAdapterImpl and TorchNativeAd. Success
 * and error both go to the listener, through TaskFlow.post when the caller is on the main looper
 * and directly otherwise.
 */
package com.ak.torch.plcsjsdk.adapter.req;

import android.os.Looper;
import android.text.TextUtils;

import com.ak.task.flow.TaskFlow;
import com.ak.task.flow.TaskStep;
import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtils;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.strategy.StrategyData.AdMaterial;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.url.UrlBuilder;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.act.CSJNativeAdapterImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CSJNativeRequestAdapter implements AdRequest, TTAdNative.FeedAdListener {

    AdConfig adParams;
    AdRequestListener<List<TorchNativeAd>> listener;
    /**
     * Assigned in LoadAdStep once initialisation has succeeded.
     */
    TTAdNative adNative;

    public CSJNativeRequestAdapter(AdConfig adConfig, AdRequestListener<List<TorchNativeAd>> listener) {
        this.adParams = adConfig;
        this.listener = listener;
    }

    @Override
    public void request() {
        Logger.info("CSJNativeRequestAdapter need request");
        //初始化CSJ配置的异步操作
        TaskFlow.start(new InitSdkTask(this))
                //保证配置CSJ 初始化完毕 后 才发起请求
                .next(new LoadAdStep(this));
    }

    /**
     * 初始化CSJ配置的异步操作
     */
    private static class InitSdkTask implements java.util.concurrent.Callable<Void> {

        private CSJNativeRequestAdapter adapter;

        InitSdkTask(CSJNativeRequestAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Void call() {
            // Initialisation is skipped once the shared CSJConfig.isCSJInit flag is set, so only
            // the first request pays for it.
            if (!CSJConfig.isCSJInit) {
                CSJConfig.initSDK(adapter.adParams.getAdMaterial().getAppId());
            }
            return null;
        }
    }

    /**
     * 保证CSJ 初始化完毕
     */
    private static class LoadAdStep implements TaskStep<Void, Object> {

        private CSJNativeRequestAdapter adapter;

        LoadAdStep(CSJNativeRequestAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Void then(TaskFlow<Void> task) {
            if (!CSJConfig.isCSJInit) {
                adapter.onError(11090000, "CSJ init failed");
                return null;
            }


            Logger.info("CSJNativeRequestAdapter request");
            // The loader is created before the slot id check, so it exists even when that check
            // fails.
            adapter.adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            String slotId = adapter.adParams.getAdMaterial().getPosId();
            if (TextUtils.isEmpty(slotId)) {
                adapter.onError(11090000, "配置请求的广告位为空");
                return null;
            }
            // Unlike the express adapter, no view size is set; only the fixed 640x320 image size
            // and the count from getAdCount with 3 passed in.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(adapter.adParams.getAdCount(3))
                    .build();
            // Results come back to this adapter through onFeedAdLoad or onError.
            adapter.adNative.loadFeedAd(adSlot, adapter);
            return null;
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (null != listener) {
            // On the main looper the call is wrapped in PostErrorTask and handed to TaskFlow.post;
            // on any other thread the listener is called directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                TaskFlow.post(new PostErrorTask(this, errorCode, errorMsg));
            } else {
                listener.onError(errorCode, errorMsg);
            }
        }
    }

    /**
     * 在主线程时转发失败回调
     */
    private static class PostErrorTask implements java.util.concurrent.Callable<Void> {

        private CSJNativeRequestAdapter adapter;
        private int errorCode;
        private String errorMsg;

        PostErrorTask(CSJNativeRequestAdapter adapter, int errorCode, String errorMsg) {
            this.adapter = adapter;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        @Override
        public Void call() {
            // Reads the listener from the adapter when run; onError creates this task only after
            // checking the listener is non-null.
            adapter.listener.onError(errorCode, errorMsg);
            return null;
        }
    }

    /**
     * 在主线程时转发成功回调
     */
    private static class PostSuccessTask implements java.util.concurrent.Callable<Void> {

        private CSJNativeRequestAdapter adapter;
        private List<TorchNativeAd> ads;

        PostSuccessTask(CSJNativeRequestAdapter adapter, List<TorchNativeAd> ads) {
            this.adapter = adapter;
            this.ads = ads;
        }

        @Override
        public Void call() {
            // Created only by onFeedAdLoad after its own listener null check.
            adapter.listener.onSuccess(new AdRequestListener.AdListResult(ads));
            return null;
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        if (null == list || list.isEmpty()) {
            // Empty results use code 9 here.
            onError(9, "穿山甲 无广告");
            return;
        }

        List<TorchNativeAd> nativeAdCoreList = new ArrayList<>();
        for (TTFeedAd ttNativeAd : list) {
            // The material is the same for every ad; it is read again on each pass.
            AdMaterial material = adParams.getAdMaterial();
            AdBean bean = new AdBean();
            bean.setButtonText(ttNativeAd.getButtonText());
            List<TTImage> imageList = ttNativeAd.getImageList();
            // Image fields depend on the SDK image mode. Modes 2 and 3 use the first image, mode 4
            // builds a JSON list, and mode 5 stores a text hint in place of a video URL. Any other
            // mode leaves the image fields unset.
            switch (ttNativeAd.getImageMode()) {
                case 2:
                case 3: {
                    if (null != imageList && imageList.size() > 0) {
                        TTImage image = imageList.get(0);
                        // An invalid or null first image leaves URL, width and height unset while
                        // the ad is still built.
                        if (null != image && image.isValid()) {
                            bean.setImageUrl(image.getImageUrl());
                            bean.setImageWidth(image.getWidth());
                            bean.setImageHeight(image.getHeight());
                        }
                    }
                }
                break;
                case 4: {
                    // At least three images are needed; with fewer, no list or size is set. Each
                    // of the first three is added only when non-null and valid, so if image2 is
                    // invalid the array holds two entries. Width and height come only from the
                    // first image.
                    if (null != imageList && imageList.size() > 2) {
                        TTImage image1 = imageList.get(0);
                        TTImage image2 = imageList.get(1);
                        TTImage image3 = imageList.get(2);

                        JSONArray arr = new JSONArray();
                        if (null != image1 && image1.isValid()) {
                            JSONObject obj1 = new JSONObject();
                            JsonUtils.put(obj1, "url", image1.getImageUrl());
                            arr.put(obj1);
                            bean.setImageWidth(image1.getWidth());
                            bean.setImageHeight(image1.getHeight());
                        }
                        if (null != image2 && image2.isValid()) {
                            JSONObject obj2 = new JSONObject();
                            JsonUtils.put(obj2, "url", image2.getImageUrl());
                            arr.put(obj2);
                        }
                        if (null != image3 && image3.isValid()) {
                            JSONObject obj3 = new JSONObject();
                            JsonUtils.put(obj3, "url", image3.getImageUrl());
                            arr.put(obj3);
                        }
                        bean.setImageList(arr);
                    }
                }
                break;
                case 5:
                    bean.setVideoUrl("CSJ视频请使用TorchNativeAd的getNativeAdVideoView接口获取视频播放View");
                    break;
            }
            bean.setDescription(ttNativeAd.getDescription());
            bean.setAdSourceName("穿山甲");
            bean.setAdSourceId(9);
            bean.setTitle(ttNativeAd.getTitle());
            bean.setAdSourceIcon("http://cdn.example/icon/csj.png");
            // getIcon is called twice; the icon URL is set only when it is non-null and valid.
            if (null != ttNativeAd.getIcon() && ttNativeAd.getIcon().isValid()) {
                bean.setIconUrl(ttNativeAd.getIcon().getImageUrl());
            }

            int interactionType;
            // Maps the SDK interaction type: 0 becomes -1, 2 stays 2, 4 becomes 1, and any other
            // value becomes 0. For example, an ad of type 4 is built with interactionType 1, which
            // is passed to both UrlBuilder and the builder.
            switch (ttNativeAd.getInteractionType()) {
                case 0:
                    interactionType = -1;
                    break;
                case 2:
                    interactionType = 2;
                    break;
                case 4:
                    interactionType = 1;
                    break;
                default:
                    interactionType = 0;
                    break;
            }

            // The second argument is the description concatenated with the current time, so
            // description "abc" and time 12345 give "abc12345".
            String clickUrl = UrlBuilder.build(adParams.getRequestId(), bean.getDescription() + TimeUtils.now(), interactionType);
            AdRequestBuilder builder = AdRequestBuilder.from(adParams);
            builder.setRequestInfo(adParams.getRequestInfo());
            // Every feed ad is marked with ad type -1 and carries the request info and extra info
            // of the shared config.
            builder.setClickUrl(clickUrl).setAdBean(bean).setExtraInfo(adParams.getExtraInfo()).setAdType(-1).setInteractionType(interactionType);

            // The raw TTFeedAd goes both into the impl and, through setOriginal, onto the
            // TorchNativeAd.
            CSJNativeAdapterImpl adapter = new CSJNativeAdapterImpl(material, builder, 0, ttNativeAd);
            TorchNativeAd nativeAd = new TorchNativeAd(adapter);
            nativeAd.setOriginal(ttNativeAd);
            nativeAdCoreList.add(nativeAd);
        }

        // Success follows the same thread rule as onError: posted through PostSuccessTask on the
        // main looper, direct otherwise.
        if (nativeAdCoreList.size() > 0) {
            if (null != listener) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    TaskFlow.post(new PostSuccessTask(this, nativeAdCoreList));
                } else {
                    listener.onSuccess(new AdRequestListener.AdListResult(nativeAdCoreList));
                }
            }
        } else {
            onError(0, "穿山甲 无广告");
        }
    }
}
