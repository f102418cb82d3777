/*
 * Builds an image button in the bottom-right corner of the RelativeLayout parent whose picture
 * follows the view's selected state; clicks and touches go to the ClickHandler, and an active flag
 * is stored for the Activatable contract.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.res.DrawableResources;
import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 带选中状态的图片按钮
 */
public final class StateImageButton extends ImageView implements Activatable {

    private boolean active = false;

    public StateImageButton(ClickHandler listener,Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createSizedParams(31, 45);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);
        setId(hashCode());
        // The left side gets no padding, while top, right and bottom get 11 dp each; FIT_XY then
        // stretches the image to fill whatever space the padding leaves.
        setPadding(0, LayoutHelper.dpToPx(11f), LayoutHelper.dpToPx(11f), LayoutHelper.dpToPx(11f));
        setScaleType(ScaleType.FIT_XY);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Unselected shows the normal image and selected shows the selected one; this class never
        // calls setSelected, so whoever owns it must change the state.
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, DrawableResources.stateButtonNormal);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, DrawableResources.stateButtonSelected);
        setImageDrawable(stateListDrawable);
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
