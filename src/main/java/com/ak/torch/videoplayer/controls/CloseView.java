/*
 * Builds a round close button with a white ×, placed at the top left of a RelativeLayout with 10dp
 * margins. A ClickHandler serves as both its click and touch listener. The button starts inactive,
 * so ClickHandler drops its clicks until setActive(true) is called; release detaches both
 * listeners.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 关闭按钮
 */
public final class CloseView extends TextView implements Activatable {

    private boolean active = false;

    public CloseView(ClickHandler clickHandler, Context context) {
        super(context);
        // Both sides are converted from 23 dp to the same pixel count, so the oval background
        // below draws as a circle.
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createSizedParams(23, 23);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(LayoutHelper.dpToPx(10), LayoutHelper.dpToPx(10), 0, 0);
        setLayoutParams(layoutParams);
        setId(hashCode());
        setText("×");
        setTextSize(16);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // parseColor reads #AARRGGBB, so the leading 99 is the alpha, which makes the dark circle
        // partly see-through.
        background.setColor(Color.parseColor("#99373737"));
        setBackgroundDrawable(background);
        setOnClickListener(clickHandler);
        setOnTouchListener(clickHandler);
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final void setActive(boolean value) {
        this.active = value;
    }

    /**
     * After release, clicks do nothing and touches are not recorded, and the view no longer refers
     * to the ClickHandler.
     */
    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
    }
}
