/*
 * Builds an image button at the bottom left of the RelativeLayout parent that flips its own
 * selected state on each click and then forwards the click, so the picture swaps between the
 * normal and selected images; touches go straight to the ClickHandler.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.res.DrawableResources;
import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 点击时切换选中状态的图片按钮
 */
public final class ToggleImageButton extends ImageView implements View.OnClickListener, Activatable {

    /**
     * Kept so onClick can forward to it after the toggle; it may be null.
     */
    private ClickHandler listener = null;
    private boolean active = false;

    public ToggleImageButton(ClickHandler listener, Context context) {
        super(context);
        this.listener = listener;
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createSizedParams(31, 45);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = LayoutHelper.dpToPx(16f);
        setLayoutParams(layoutParams);
        setId(hashCode());
        setPadding(LayoutHelper.dpToPx(11f), LayoutHelper.dpToPx(11f), 0, LayoutHelper.dpToPx(11f));
        setScaleType(ScaleType.FIT_XY);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, DrawableResources.toggleButtonNormal);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, DrawableResources.toggleButtonSelected);
        setImageDrawable(stateListDrawable);
        // The button is its own click listener so the toggle always happens; the handler is
        // reached only through onClick.
        setOnClickListener(this);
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

    @Override
    public void onClick(View view) {
        // The state is flipped before forwarding, so a handler that reads isSelected sees the new
        // value; two clicks restore the first image.
        setSelected(!isSelected());
        // With a null handler the button still toggles and nothing is forwarded.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
