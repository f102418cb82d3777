package com.ak.torch.res;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 播放器控件用到的图形，代码生成
 */
public final class DrawableResources {
    public static final Drawable centerBackground = shape(0x99373737, 10f, false);
    public static final Drawable centerIconBackground = shape(0x99373737, 0f, true);
    public static final Drawable stateButtonNormal = shape(Color.WHITE, 2f, false);
    public static final Drawable stateButtonSelected = shape(Color.LTGRAY, 2f, false);
    public static final Drawable toggleButtonNormal = shape(Color.WHITE, 0f, true);
    public static final Drawable toggleButtonSelected = shape(Color.GRAY, 0f, true);
    public static final Drawable loadingDrawable = ring();
    public static final Drawable seekThumbDrawable = shape(Color.WHITE, 0f, true);

    private static GradientDrawable shape(int color, float radius, boolean oval) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** 加载中的圆环，由 LoadingView 旋转 */
    private static GradientDrawable ring() {
        GradientDrawable drawable = shape(Color.TRANSPARENT, 0f, true);
        drawable.setStroke(4, Color.WHITE, 12f, 6f);
        return drawable;
    }
}
