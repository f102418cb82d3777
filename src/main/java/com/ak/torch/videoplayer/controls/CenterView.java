/*
 * Empty RelativeLayout centered in its parent that routes clicks and touches to the click handler
 * and keeps an active flag set by callers. It sets no id, so sibling rules have no id to anchor
 * to.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

public final class CenterView extends RelativeLayout implements Activatable {

    private boolean active = false;

    public CenterView(ClickHandler clickHandler, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        layoutParams.addRule(CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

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
