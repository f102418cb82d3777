/*
 * Creates the player controls' drawables in code as static instances. shape styles a
 * GradientDrawable as a filled rectangle or oval, and ring adds a dashed white stroke to a
 * transparent oval. LabeledShape is a GradientDrawable that draws its label centered over its
 * fill. Each constant is a single instance, so every user of a constant gets the same object.
 */
package com.ak.torch.res;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 播放器控件用到的图形，代码生成
 */
public final class DrawableResources {
    public static final Drawable centerBackground = shape(0x99373737, 10f, false);
    public static final Drawable centerIconBackground = shape(0x99373737, 0f, true);
    public static final Drawable stateButtonNormal = shape(new LabeledShape("全屏"), Color.WHITE, 2f, false);
    public static final Drawable stateButtonSelected = shape(new LabeledShape("全屏"), Color.LTGRAY, 2f, false);
    public static final Drawable toggleButtonNormal = shape(new LabeledShape("声音"), Color.WHITE, 0f, true);
    public static final Drawable toggleButtonSelected = shape(new LabeledShape("静音"), Color.GRAY, 0f, true);
    public static final Drawable loadingDrawable = ring();
    public static final Drawable seekThumbDrawable = shape(Color.WHITE, 0f, true);

    private static GradientDrawable shape(int color, float radius, boolean oval) {
        return shape(new GradientDrawable(), color, radius, oval);
    }

    /**
     * Taking the drawable as a parameter lets LabeledShape instances get the same shape, radius
     * and color handling as plain ones.
     */
    private static GradientDrawable shape(GradientDrawable drawable, int color, float radius, boolean oval) {
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** 加载中的圆环，由 LoadingView 旋转 */
    private static GradientDrawable ring() {
        GradientDrawable drawable = shape(Color.TRANSPARENT, 0f, true);
        // The stroke is 4 px wide, with 12 px dashes and 6 px gaps.
        drawable.setStroke(4, Color.WHITE, 12f, 6f);
        return drawable;
    }

    /** 图片按钮的图形，中间写上按钮的作用 */
    private static final class LabeledShape extends GradientDrawable {
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LabeledShape(String label) {
            this.label = label;
            paint.setColor(0xFF222222);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Rect bounds = getBounds();
            // Text size follows the bounds: a 100 px wide button gets 40 px text.
            paint.setTextSize(bounds.width() * 0.4f);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centers the text. With ascent -30 and descent 8, the baseline drops by 11.
            canvas.drawText(label, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
