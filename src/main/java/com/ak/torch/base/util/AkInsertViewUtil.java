/*
 * Edits a native ad root view: it adds a small label in the bottom-right corner, removes a label
 * left by an earlier bind, and slides a channel container underneath the existing children so that
 * they end up inside it. Labels are found by a fixed view tag, so only views carrying that tag are
 * removed.
 */
package com.ak.torch.base.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.torch.core.view.TorchNativeRootView;

import java.util.ArrayList;
import java.util.List;

/**
 * 向自渲染广告根视图插入广告标识、点击替身和渠道容器
 */
public final class AkInsertViewUtil {
    private static final String MARK_TAG = "torch_ad_mark";
    private static final int MATCH = FrameLayout.LayoutParams.MATCH_PARENT;
    private static final int WRAP = FrameLayout.LayoutParams.WRAP_CONTENT;

    /** 在根视图右下角加上广告标识（重复绑定只保留一个） */
    public static void insertAdMark(TorchNativeRootView rootView, int platform) {
        // Removing the old label first keeps repeated binds of the same root view from stacking
        // labels.
        prepareRootView(rootView, platform);
        TextView mark = new TextView(rootView.getContext());
        mark.setTag(MARK_TAG);
        // Platform 9 gets the longer label text; any other value gets the short one.
        mark.setText(platform == 9 ? "广告 · 穿山甲" : "广告");
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Padding is in raw pixels, unlike the text size, which is in dp.
        mark.setPadding(6, 2, 6, 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x80000000);
        background.setCornerRadius(4f);
        mark.setBackgroundDrawable(background);
        // Added as the last child, so the FrameLayout draws it above the others.
        rootView.addView(mark, new FrameLayout.LayoutParams(WRAP, WRAP, Gravity.RIGHT | Gravity.BOTTOM));
    }

    /** 绑定前去掉上次绑定留下的广告标识（广点通 SDK 自带标识） */
    public static void prepareRootView(TorchNativeRootView rootView, int platform) {
        // findViewWithTag searches the whole subtree, so a label that was moved into a container
        // is also found and removed from whatever parent holds it.
        View mark = rootView.findViewWithTag(MARK_TAG);
        if (mark != null) {
            ((ViewGroup) mark.getParent()).removeView(mark);
        }
    }

    /** 插入到根视图最底层并铺满；插入的是容器时，根视图原有子视图移入容器 */
    public static void insertView(TorchNativeRootView rootView, View view) {
        // Children move before the container is added, so the container never ends up inside
        // itself; e.g. a root with a title and an image plus a new container ends holding only the
        // container, which holds the title and image.
        if (view instanceof ViewGroup) {
            moveChildren(rootView, (ViewGroup) view);
        }
        // Index 0 puts it at the bottom of the drawing order, filling the root.
        rootView.addView(view, 0, new FrameLayout.LayoutParams(MATCH, MATCH));
    }

    /** 复用已插入的容器时，把之后直接加到根视图上的子视图移入容器 */
    public static void prepareContainer(ViewGroup container) {
        // A container not yet attached has no ViewGroup parent and is left unchanged.
        if (container.getParent() instanceof ViewGroup) {
            moveChildren((ViewGroup) container.getParent(), container);
        }
    }

    private static void moveChildren(ViewGroup from, ViewGroup to) {
        // Children are collected first and moved afterwards, because removing while indexing would
        // shift positions and skip views; each keeps its existing layout params.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < from.getChildCount(); i++) {
            if (from.getChildAt(i) != to) {
                children.add(from.getChildAt(i));
            }
        }
        for (View child : children) {
            from.removeView(child);
            to.addView(child, child.getLayoutParams());
        }
    }

    /** 广点通 SDK 标识的位置：右下角 */
    public static final class GdtSdkLogoLayoutParams extends FrameLayout.LayoutParams {
        public GdtSdkLogoLayoutParams() {
            super(WRAP, WRAP, Gravity.RIGHT | Gravity.BOTTOM);
        }
    }
}
