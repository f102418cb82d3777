/*
 * Creates a transparent view that fills the player area so that taps anywhere on it reach the
 * ClickHandler, while drawing nothing over the video; an active flag is stored for the Activatable
 * contract.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 播放器上层透明视图
 */
public final class OverlayView extends View implements Activatable {

    private boolean active = false;

    public OverlayView(ClickHandler listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        // The wrap-content params are widened to match the parent in both directions; without this
        // the view would have no content to size to and would catch no taps.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        setId(hashCode());
        setBackgroundColor(Color.TRANSPARENT);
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
