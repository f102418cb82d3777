/*
 * Builds a rounded text button, centred horizontally and placed under the centre panel held by the
 * BeanComponent, whose clicks and touches go to the ClickHandler; it keeps an active flag for the
 * Activatable contract.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.bean.BeanComponent;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 查看更多按钮
 */
public final class ViewMoreButton extends TextView implements Activatable {

    private boolean active = false;

    public ViewMoreButton(BeanComponent videoBeanComponent, ClickHandler listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        // The panel must already be built and stored in the component, because its id is read
        // here; if it is null, no BELOW rule is added and the button sits at the parent's top,
        // still centred horizontally.
        CenterPanelLayout centerPanelLayout = videoBeanComponent.getPlayButtonView();
        if (centerPanelLayout != null) {
            layoutParams.addRule(RelativeLayout.BELOW, centerPanelLayout.getId());
        }
        layoutParams.setMargins(0, LayoutHelper.dpToPx(10f), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
        // These paddings are raw pixels, not dp.
        setPadding(15, 10, 15, 10);
        setText("查看更多");
        setTextSize(14);
        setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#99373737"));
        gradientDrawable.setCornerRadius(10f);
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
