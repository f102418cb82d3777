// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class TTFeedAd extends TTNativeAd {
    private VideoAdListener videoListener;
    private View adView;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);
        void onVideoError(int code, int extraCode);
        void onVideoAdStartPlay(TTFeedAd ad);
        void onVideoAdPaused(TTFeedAd ad);
        void onVideoAdContinuePlay(TTFeedAd ad);
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete(TTFeedAd ad);
    }

    public interface DownloadStatusController {
        void changeDownloadStatus();
    }

    TTFeedAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    // 代码位含 "video" 为视频(5)，含 "group" 为组图(4)，含 "small" 为小图(2)，否则大图(3)
    public int getImageMode() {
        String id = slot.codeId;
        return id.contains("video") ? 5 : id.contains("group") ? 4 : id.contains("small") ? 2 : 3;
    }

    public String getDescription() {
        // The description is the title plus a fixed suffix, while the real SDK returns the
        // description sent with the ad.
        return getTitle() + " 的描述";
    }

    public String getButtonText() {
        return getInteractionType() == 4 ? "立即下载" : "查看详情";
    }

    public TTImage getIcon() {
        return image("icon", 108, 108);
    }

    // 视频广告只有封面（getVideoCoverImage），图片列表为空
    public List<TTImage> getImageList() {
        List<TTImage> list = new ArrayList<>();
        for (int i = 0; i < (getImageMode() == 4 ? 3 : getImageMode() == 5 ? 0 : 1); i++) {
            list.add(image("img" + i, slot.imageWidth, slot.imageHeight));
        }
        return list;
    }

    public TTImage getVideoCoverImage() {
        return getImageMode() == 5 ? image("cover", slot.imageWidth, slot.imageHeight) : null;
    }

    private TTImage image(String name, int width, int height) {
        return new TTImage("https://img.pangle.example/" + slot.codeId + "/" + index + "/" + name + ".jpg", width, height);
    }

    // 暂停或继续下载
    public DownloadStatusController getDownloadStatusController() {
        return getInteractionType() != 4 ? null : new DownloadStatusController() {
            @Override
            public void changeDownloadStatus() {
                togglePause();
            }
        };
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoListener = listener;
    }

    // 媒体视图；视频广告展示后开始播放，VIDEO_MS 后播完
    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
            if (getImageMode() == 5) {
                // No video is played: completion fires VIDEO_MS after the view is shown, whereas
                // the real SDK reports it when playback ends.
                whenShown(adView, new Runnable() {
                    @Override
                    public void run() {
                        if (videoListener != null) {
                            videoListener.onVideoLoad(TTFeedAd.this);
                            videoListener.onVideoAdStartPlay(TTFeedAd.this);
                        }
                        main.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoListener != null) {
                                    videoListener.onVideoAdComplete(TTFeedAd.this);
                                }
                            }
                        }, VIDEO_MS);
                    }
                });
            }
        }
        return adView;
    }

    // 点击 clickViews / creativeViews 回调点击，root 展示时回调曝光
    public void registerViewForInteraction(ViewGroup root, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        bindClicks(clickViews, listener, false);
        bindClicks(creativeViews, listener, true);
        whenShown(root, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTFeedAd.this);
            }
        });
    }

    private void bindClicks(List<View> views, final AdInteractionListener listener, final boolean creative) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (creative) {
                        listener.onAdCreativeClick(v, TTFeedAd.this);
                    } else {
                        listener.onAdClicked(v, TTFeedAd.this);
                    }
                    clicked();
                }
            });
        }
    }
}
