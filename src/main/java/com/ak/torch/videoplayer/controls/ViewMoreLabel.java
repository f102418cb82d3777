/*
 * Builds a padded text label in the top-right corner of the RelativeLayout parent that sends
 * clicks and touches to the ClickHandler and keeps an active flag for the Activatable contract.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * 查看更多标签
 */
public final class ViewMoreLabel extends TextView implements Activatable {

    private boolean active = false;

    public ViewMoreLabel(ClickHandler listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(layoutParams);
        // The 8 dp padding on every side enlarges the area that can be tapped around the text.
        setPadding(LayoutHelper.dpToPx(8f), LayoutHelper.dpToPx(8f), LayoutHelper.dpToPx(8f), LayoutHelper.dpToPx(8f));
        setText("查看更多");
        setTextSize(14);
        setTextColor(Color.WHITE);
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
