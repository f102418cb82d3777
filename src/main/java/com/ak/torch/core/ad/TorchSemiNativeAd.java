/*
 * Declares a semi-native ad: the host lays out its own container and hands it, with the views that
 * should react to clicks, to the ad for show, click and video handling. The bindAdToView overloads
 * differ in whether an Activity is passed and whether creative views are listed apart from click
 * views. Listener setters are typed on this interface. The remaining getters expose the material
 * and metadata the host needs to fill its own layout.
 */
package com.ak.torch.core.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.util.InnerActionUtil;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import org.json.JSONObject;

import java.util.List;

/**
 * 半原生广告：媒体提供容器，SDK 绑定展示、点击与视频
 */
public interface TorchSemiNativeAd {
    /**
     * The shortest overload, with no Activity and no separate creative views; clickViews lists
     * which of the host's views count as clicks.
     */
    void bindAdToView(TorchNativeRootView rootView, List<View> clickViews);

    void bindAdToView(TorchNativeRootView rootView, List<View> clickViews, List<View> creativeViews);

    void bindAdToView(Activity activity, TorchNativeRootView rootView, List<View> clickViews);

    void bindAdToView(Activity activity, TorchNativeRootView rootView, List<View> clickViews, List<View> creativeViews);

    void bindMediaView(TorchNativeMediaView mediaView);

    void setVideoOption(TorchVideoOption videoOption);

    void setDownloadListener(TorchDownloadListener<TorchSemiNativeAd> downloadListener);

    void setEventListener(TorchEventListener<TorchSemiNativeAd> eventListener);

    void setVideoListener(TorchVideoListener<TorchSemiNativeAd> videoListener);

    void changeDownloadStatus();

    // 媒体关闭广告：收起根视图并上报关闭
    void onAdClosed();

    // 10 大图，11 小图，12 三图（组图），13 视频
    int getShowMode();

    int getActionType();

    int getAPPStatus();

    String getTitle();

    String getDescription();

    String getButtonText();

    String getContentImg();

    List<String> getImageList();

    int getImageWidth();

    int getImageHeight();

    String getAdLogo();

    String getAdSourceName();

    String getAdSourceIcon();

    int getAdSourceId();

    int getTemplateId();

    JSONObject getStrategyExt();

    int getZjs();

    AdRequestBuilder getTk();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();

    boolean hasVideo();

    InnerActionUtil getInnerActionUtil();
}
