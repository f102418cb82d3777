/*
 * Builds a centred text hint placed just left of the countdown view held by the BeanComponent and
 * stretched to the same vertical span, sending clicks and touches to the ClickHandler and keeping
 * an active flag.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.bean.BeanComponent;
import com.ak.torch.videoplayer.util.LayoutHelper;

/**
 * WIFI预加载提示视图
 */
public final class WifiPreloadView extends TextView implements Activatable {

    private boolean active = false;

    public WifiPreloadView(BeanComponent videoBeanComponent, ClickHandler listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        CountdownView countdownView = videoBeanComponent.getCountdownView();
        // All three anchors need the countdown view to exist before this view is built; if it is
        // null, the hint falls back to the parent's top-left.
        if (countdownView != null) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, countdownView.getId());
            // Aligning both the top and the bottom gives the hint the countdown's height, and
            // centre gravity then lines its text up with the countdown's text.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, countdownView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, countdownView.getId());
        }
        setLayoutParams(layoutParams);
        setText("WIFI下预加载");
        setTextSize(12);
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
