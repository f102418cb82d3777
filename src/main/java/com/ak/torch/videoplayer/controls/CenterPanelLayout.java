/*
 * Builds a fixed-size panel centred in its RelativeLayout parent, drawn with the centre
 * background, that sends every click and touch to one ClickHandler and keeps an active flag for
 * the Activatable contract.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.res.DrawableResources;
import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 中心按钮布局
 */
public final class CenterPanelLayout extends RelativeLayout implements Activatable {

    private boolean active = false;

    public CenterPanelLayout(ClickHandler listener, Context context) {
        super(context);
        LayoutParams layoutParams = LayoutHelper.createSizedParams(43, 43);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        // ViewMoreButton uses this id, through a BELOW rule, to place itself under this panel.
        setId(hashCode());
        setBackgroundDrawable(DrawableResources.centerBackground);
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
