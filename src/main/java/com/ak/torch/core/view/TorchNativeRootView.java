/*
 * bound and shown form a small state machine: bindAd arms the view, and checkShow runs on bind, on
 * attach and on every visibility change, reporting onAdShow once the view is attached and visible
 * on screen. Detaching reports onAdGone only after a show and clears shown so that a later attach
 * can report again; closeAd disarms and hides the view without reporting.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.base.listener.OnNativeAdListener;

/**
 * 自渲染广告的根视图：绑定广告后，在真正展示时通知展示，移出窗口时通知移出
 */
public final class TorchNativeRootView extends FrameLayout {
    private OnNativeAdListener showListener;
    private boolean bound, shown;

    public TorchNativeRootView(Context context) {
        super(context);
    }

    public final void setShowListener(OnNativeAdListener listener) {
        showListener = listener;
    }

    /** 绑定广告，已在屏幕上时立即算作展示 */
    public final void bindAd() {
        bound = true;
        // Clearing shown means that binding again, even in the same place, reports a fresh show.
        shown = false;
        setVisibility(VISIBLE);
        // If the view was already VISIBLE no visibility callback fires, so checkShow is called
        // directly; the shown flag prevents a double report when both run.
        checkShow();
    }

    /** 关闭广告：清空并隐藏 */
    public final void closeAd() {
        bound = false;
        removeAllViews();
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkShow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkShow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shown && showListener != null) {
            showListener.onAdGone(this);
        }
        shown = false;
    }

    private void checkShow() {
        if (bound && !shown && showListener != null && getWindowToken() != null && isShown()) {
            shown = true;
            showListener.onAdShow(this);
        }
    }
}
