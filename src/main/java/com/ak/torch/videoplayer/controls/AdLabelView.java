/*
 * Small ad label pinned to its parent's bottom-right corner over a half-transparent, rounded black
 * background. It forwards clicks and touches to the shared click handler and stores an active flag
 * set by callers.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

public final class AdLabelView extends TextView implements Activatable {

    private boolean active = false;

    public AdLabelView(ClickHandler clickHandler, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Right and bottom margins are 10 dp converted to pixels, while the padding below is given
        // in raw pixels.
        layoutParams.setMargins(0, 0, LayoutHelper.dpToPx(10), LayoutHelper.dpToPx(10));
        setLayoutParams(layoutParams);
        // The hash code doubles as the view id so relative layout rules can refer to this view.
        setId(hashCode());
        setPadding(10,4,10,4);
        setText("广告");
        setTextColor(Color.WHITE);
        setTextSize(9);
        GradientDrawable shadowDrawable = new GradientDrawable();
        shadowDrawable.setCornerRadius(10);
        shadowDrawable.setColor(Color.BLACK);
        // Alpha 128 out of 255 gives roughly half opacity to the black background.
        shadowDrawable.setAlpha(128);
        setBackgroundDrawable(shadowDrawable);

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
}
