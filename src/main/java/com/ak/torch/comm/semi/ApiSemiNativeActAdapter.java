/*
 * Presents an API ad as a semi-native ad. Text, images and media come from the content JSON taken
 * from the native ad at construction, while clicks, impressions, closes and video events are
 * forwarded to the native ad and its adapter. Binding a root view installs the ad label and click
 * listeners. bindMediaView fills the media slot with an image or a player whose events come back
 * through this class, which also acts as the action callback for clicks.
 */
package com.ak.torch.comm.semi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.base.image.ImageLoader;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.adapter.BaseNativeAdAdapter;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.BaseSemiNativeAd;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.player.PlayerListener;
import com.ak.torch.player.ViewController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * API 广告（AK、广点通API）的半原生适配：素材取自原生广告的内容，展示、点击、视频事件交给其事件核心
 */
public final class ApiSemiNativeActAdapter extends BaseSemiNativeAd<TorchNativeAd>
        implements View.OnClickListener, ActionCallBack, PlayerListener {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Fetched once in the constructor; every text and image getter reads from this object.
     */
    private final JSONObject content;
    /**
     * Empty until a bind supplies creative views; onClick checks it to tell creative clicks from
     * ordinary ones.
     */
    private List<View> creativeViews = Collections.emptyList();
    /**
     * Set only when a video ad's media view is bound, and cleared when the activity is destroyed.
     */
    private ViewController player;

    public ApiSemiNativeActAdapter(AdConfig adConfig, WeakReference<Activity> activityRef, TorchNativeAd nativeAd,
                                   TorchVideoOption videoOption) {
        super(adConfig, activityRef, nativeAd, videoOption);
        content = nativeAd.getContent();
    }

    @Override
    public void bindAdToView(TorchNativeRootView rootView, List<View> clickViews) {
        // Delegates with no creative views, so every click counts as an ordinary ad click.
        bindAdToView(rootView, clickViews, Collections.<View>emptyList());
    }

    @Override
    public void bindAdToView(TorchNativeRootView rootView, List<View> clickViews, List<View> creativeViews) {
        nativeRootView = rootView;
        // The label text depends on the content's source id, so source 9 gets the longer text.
        AkInsertViewUtil.insertAdMark(rootView, getAdSourceId());
        this.creativeViews = creativeViews;
        // Both lists share this listener, and onClick decides later which event to raise.
        for (View view : clickViews) {
            view.setOnClickListener(this);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(this);
        }
        // The base class receives only the click views, not the creative views.
        super.bindAdToView(rootView, clickViews);
    }

    @Override
    public void bindAdToView(Activity activity, TorchNativeRootView rootView, List<View> clickViews) {
        bindAdToView(activity, rootView, clickViews, Collections.<View>emptyList());
    }

    @Override
    public void bindAdToView(Activity activity, TorchNativeRootView rootView, List<View> clickViews, List<View> creativeViews) {
        // The activity is held weakly and replaced on each bind, so click handling uses the most
        // recently bound activity.
        activityRef = new WeakReference<>(activity);
        bindAdToView(rootView, clickViews, creativeViews);
    }

    /**
     * 视频广告放入播放器，图片广告放入主图
     */
    @Override
    public void bindMediaView(TorchNativeMediaView mediaView) {
        // Clearing first lets the same media view be bound again without piling up images or
        // players.
        mediaView.removeAllViews();
        if (!adData.hasVideo()) {
            ImageView image = new ImageView(mediaView.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            List<String> images = getImageList();
            // With three or more images (show mode 12), the first gallery image is shown;
            // otherwise the content image is shown. Mode 12 cannot reach here for video ads
            // because hasVideo is checked first.
            ImageLoader.load(getShowMode() == 12 ? images.get(0) : getContentImg(), image);
            mediaView.addView(image, MATCH, MATCH);
            return;
        }
        player = new ViewController(mediaView.getContext(), '\0');
        // Mode follows the sound option: 0 when sound is on, 1 when it is off.
        player.setMode(videoOption.getSound() ? 0 : 1);
        player.setAutoPlay(videoOption.isAutoPlay());
        player.setListener(this);
        mediaView.addView(player, MATCH, MATCH);
        // The load notice goes out after the player is attached and before any autoplay starts.
        notifyVideoLoad();
        if (videoOption.isAutoPlay()) {
            player.play(content.optString("video"));
        } else {
            // Without autoplay, a tap on the player starts playback through onClick.
            player.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the player starts the video unless its state is 1; in that case the tap falls
        // through and counts as an ad click.
        if (view == player && player.getState() != 1) {
            player.play(content.optString("video"));
            return;
        }
        // The click is reported through the native adapter with this object as the action
        // callback; activityRef.get() can return null once the activity is collected.
        adData.getINativeAdapter().onAdClick(activityRef.get(), view, 0, this, null, null);
        if (eventListener != null) {
            if (creativeViews.contains(view)) {
                eventListener.onAdCreativeClick(this);
            } else {
                eventListener.onAdClick(this);
            }
        }
    }

    // 点击动作的结果：开始下载时通知媒体
    @Override
    public void onAction(int action, boolean success) {
        // Only a successful download action reaches the download listener; other actions and
        // failures are dropped.
        if (action == BaseNativeAdAdapter.ACTION_DOWNLOAD && success && downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public void onAdShow(View view) {
        // The native ad records the impression before the media's listener hears of it.
        adData.onAdShowed(view);
        if (eventListener != null) {
            eventListener.onAdShow(this);
        }
    }

    @Override
    public void onAdGone(View view) {
        // 移出屏幕时播放器自行暂停
    }

    @Override
    public void onAdClosed() {
        // Base handling runs before the native ad records the close.
        super.onAdClosed();
        adData.onAdClosed();
    }

    @Override
    public void onAdClosed(int closeSource, String closeInfo) {
        // Close source and detail go straight to the native adapter with type 1; the base
        // onAdClosed is not called on this path.
        adData.getINativeAdapter().onAdClosed(closeSource, closeInfo, 1);
    }

    @Override
    public void onActivityDestroyed() {
        // Only the reference is dropped; video events arriving afterwards pass a null player to
        // the native ad.
        player = null;
    }

    @Override
    public void onVideoStart() {
        notifyVideoStart();
        // Event 81 marks the start, with progress 0.
        adData.onVideoChanged(player, 81, 0);
    }

    @Override
    public void onVideoComplete() {
        notifyVideoCompleted();
        // Event 85 carries the content duration in milliseconds; e.g. a duration of 15 gives
        // 15000.
        adData.onVideoChanged(player, 85, content.optInt("duration") * 1000);
    }

    @Override
    public void onVideoError(int what, String msg) {
        notifyVideoError(what, msg);
        // Event 84 marks the error, with no progress.
        adData.onVideoChanged(player, 84, 0);
    }

    // 下载类广告：开始下载，已下载或已安装时安装、打开
    @Override
    public void changeDownloadStatus() {
        // Only download-type ads act, and the cast requires the native adapter to be a
        // BaseNativeAdAdapter.
        if (getActionType() == BaseNativeAdAdapter.ACTION_DOWNLOAD) {
            ((BaseNativeAdAdapter) adData.getINativeAdapter()).doClickAction(activityRef.get(), 0, this);
        }
    }

    @Override
    public int getShowMode() {
        // 13 for video, 12 for three or more images, 10 otherwise; e.g. content with four imgs and
        // no video gives 12.
        return adData.hasVideo() ? 13 : getImageList().size() >= 3 ? 12 : 10;
    }

    @Override
    public int getMarkPointClickType() {
        int type = getActionType();
        // Shifts the action type down by one, so 1 becomes 0 and 2 becomes 1; zero, the unknown -1
        // and any other non-positive value give -1.
        return type > 0 ? type - 1 : -1;
    }

    @Override
    public int getActionType() {
        return adData.getActionType();
    }

    @Override
    public int getAPPStatus() {
        return adData.getAPPStatus();
    }

    @Override
    public String getTitle() {
        return content.optString("title");
    }

    @Override
    public String getDescription() {
        return content.optString("desc");
    }

    @Override
    public String getButtonText() {
        return content.optString("btntext");
    }

    @Override
    public String getContentImg() {
        return content.optString("contentimg");
    }

    @Override
    public List<String> getImageList() {
        // Builds a fresh list on each call from the url of each object in imgs; a missing array
        // gives an empty list and non-object entries are skipped.
        List<String> list = new ArrayList<>();
        JSONArray images = content.optJSONArray("imgs");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image != null) {
                list.add(image.optString("url"));
            }
        }
        return list;
    }

    @Override
    public int getImageWidth() {
        // Read from the content's w key; 0 when absent.
        return content.optInt("w");
    }

    @Override
    public int getImageHeight() {
        return content.optInt("h");
    }

    @Override
    public String getAdLogo() {
        return content.optString("icon");
    }

    @Override
    public String getAdSourceName() {
        return content.optString("source_name");
    }

    @Override
    public String getAdSourceIcon() {
        return content.optString("source_logo");
    }

    @Override
    public int getAdSourceId() {
        return content.optInt("source_id");
    }

    @Override
    public int getZjs() {
        // The price comes from the request builder returned by the native adapter.
        return getTk().getEcpm();
    }

    @Override
    public AdRequestBuilder getTk() {
        return adData.getINativeAdapter().getTkBean();
    }
}
