/*
 * Centered white loading caption that forwards clicks and touches to the click handler.
 * LoadingView places its spinner beside it using the id this view sets from its hash code.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

public final class LoadingTextView extends TextView implements Activatable {

    private boolean active = false;

    public LoadingTextView(ClickHandler clickHandler, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);
        // LoadingView's LEFT_OF rule reads this id, so it must be set in the constructor, before
        // LoadingView asks for this view.
        setId(hashCode());
        setText("正在加载中");
        setTextSize(16);
        setTextColor(Color.WHITE);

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
