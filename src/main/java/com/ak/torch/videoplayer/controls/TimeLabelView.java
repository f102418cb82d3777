/*
 * Builds a small centred text label in the bottom-right corner of the RelativeLayout parent for
 * showing a time, sending clicks and touches to the ClickHandler and keeping an active flag for
 * the Activatable contract.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 时间显示视图
 */
public final class TimeLabelView extends TextView implements Activatable {

    private boolean active = false;

    public TimeLabelView(ClickHandler listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createLabelParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // An 8 dp left margin separates it from the neighbour on its left, and a 10 dp right
        // margin keeps it off the edge.
        layoutParams.setMargins(LayoutHelper.dpToPx(8f), 0, LayoutHelper.dpToPx(10f), 0);
        setLayoutParams(layoutParams);
        setId(hashCode());
        // Shown until the owner writes a real time into it.
        setText("00:00");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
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
