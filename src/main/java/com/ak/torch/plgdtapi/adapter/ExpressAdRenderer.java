/*
 * Builds the template ad's view and forwards its events. run lays out a white vertical column of
 * title, media and description inside a TorchNativeRootView, stores that root on the owner, binds
 * the semi-native ad to it and then reports render success. The same object is registered as the
 * ad's event listener, so later show and click events go to the owner's express listener. Creative
 * clicks are passed on as plain clicks.
 */
package com.ak.torch.plgdtapi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.base.utils.DisplayUtils;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.Collections;

/**
 * 模版广告的渲染（主线程）：在 TorchNativeRootView 中排出标题、素材、描述，绑定后回调渲染成功；
 * 展示与点击转给模版广告的监听
 */
@SuppressWarnings("unchecked")
final class ExpressAdRenderer implements Runnable, TorchEventListener<TorchSemiNativeAd> {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Shared with ExpressAdImpl: run reads its activity, ad, size and listener, and writes back
     * nativeRootView.
     */
    private final ExpressAdImpl owner;

    ExpressAdRenderer(ExpressAdImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Activity activity = owner.activityRef.get();
        // If the activity reference no longer holds an Activity, nothing is built and the failure
        // goes to the express listener, if one is set.
        if (activity == null) {
            if (owner.expressListener != null) {
                owner.expressListener.onRenderFail(owner, 11090000, "Activity 被销毁");
            }
            return;
        }
        TorchSemiNativeAd ad = owner.semiNativeAd;
        // 宽度取模版尺寸（否则屏宽）；高度固定时素材占满剩余，否则按素材比例
        int width = owner.adSize != null && owner.adSize.getWidthPx() > 0 ? owner.adSize.getWidthPx() : DisplayUtils.getWidth();
        int height = owner.adSize != null && owner.adSize.getHeightPx() > 0 ? owner.adSize.getHeightPx() : 0;
        // Example: a width of 1080 with a 1280x720 image gives 1080*720/1280 = 607 px. An image
        // width of 0 falls back to half the width, 540.
        int mediaHeight = ad.getImageWidth() > 0 ? width * ad.getImageHeight() / ad.getImageWidth() : width / 2;

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(text(activity, ad.getTitle(), 16, 1));
        TorchNativeMediaView mediaView = new TorchNativeMediaView(activity);
        // With a fixed height the media view gets zero height and weight 1, so it takes whatever
        // space the title and description leave. Otherwise it uses mediaHeight.
        layout.addView(mediaView, height > 0 ? new LinearLayout.LayoutParams(MATCH, 0, 1f)
                : new LinearLayout.LayoutParams(MATCH, mediaHeight));
        layout.addView(text(activity, ad.getDescription(), 12, 2));

        TorchNativeRootView rootView = new TorchNativeRootView(activity);
        rootView.addView(layout, MATCH, MATCH);
        // A height of 0 means no height was given, so the root wraps its content.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        owner.nativeRootView = rootView;

        // The listener is set before binding, so events raised from the bound view reach this
        // renderer.
        ad.setEventListener(this);
        ad.bindMediaView(mediaView);
        // Only the column itself is passed as the clickable view.
        ad.bindAdToView(activity, rootView, Collections.<View>singletonList(layout));
        if (owner.expressListener != null) {
            owner.expressListener.onRenderSuccess(owner);
        }
    }

    /**
     * Text is capped at maxLines and ends in an ellipsis. The padding is in pixels.
     */
    private static TextView text(Context context, String text, int sizeSp, int maxLines) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setPadding(12, 6, 12, 6);
        return view;
    }

    @Override
    public final void onAdShow(TorchSemiNativeAd ad) {
        if (owner.expressListener != null) {
            owner.expressListener.onAdShow(owner);
        }
    }

    @Override
    public final void onAdClick(TorchSemiNativeAd ad) {
        if (owner.expressListener != null) {
            owner.expressListener.onAdClick(owner);
        }
    }

    /**
     * Creative clicks are reported as ordinary clicks, so the express listener sees a single click
     * callback.
     */
    @Override
    public final void onAdCreativeClick(TorchSemiNativeAd ad) {
        onAdClick(ad);
    }
}
