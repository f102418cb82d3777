/*
 * Builds a small outlined text button pinned to the top-right corner of the RelativeLayout parent,
 * sending clicks and touches to the ClickHandler and keeping an active flag for the Activatable
 * contract.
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
 * 跳过按钮
 */
public final class SkipButton extends TextView implements Activatable {

    private boolean active = false;

    public SkipButton(ClickHandler listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createSizedParams(39, 23);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 10 dp margins on the left, top and right keep it away from the corner; the bottom
        // margin stays zero.
        layoutParams.setMargins(LayoutHelper.dpToPx(10f), LayoutHelper.dpToPx(10f), LayoutHelper.dpToPx(10f), 0);
        setLayoutParams(layoutParams);
        setId(hashCode());
        setText("跳过");
        setTextSize(12);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // No fill colour is set, so only the 2 px white stroke and the rounded corners are drawn
        // around the label.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setStroke(2, Color.WHITE);
        setBackgroundDrawable(gradientDrawable);
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }
}
