/*
 * Fixed-size countdown label in its parent's top-right corner, with white centered text and
 * listeners routed to the click handler.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

public final class CountdownView extends TextView implements Activatable {

    private boolean active = false;

    public CountdownView(ClickHandler clickHandler, Context context) {
        super(context);
        // Size is passed as 39 by 23 to LayoutHelper.createSizedParams. The top and side margins
        // are 10 dp each, with no bottom margin.
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createSizedParams(39, 23);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(LayoutHelper.dpToPx(10), LayoutHelper.dpToPx(10), LayoutHelper.dpToPx(10), 0);
        setLayoutParams(layoutParams);
        setId(hashCode());
        // Initial text only; nothing in this class updates it.
        setText("3s");
        setTextSize(12);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);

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
