/*
 * Progress bar placed between the time view and the duration label. It shows position by moving a
 * thumb image's left margin along a thin white track. It caches its own width from global layout
 * callbacks, takes the duration from setDuration, and turns each setProgress position into a pixel
 * offset. Track setup goes to a posted SeekBarInitTask, and each margin change to a posted
 * SeekBarLayoutTask.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.torch.res.DrawableResources;
import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.bean.BeanComponent;
import com.ak.torch.videoplayer.util.LayoutHelper;

import java.math.BigDecimal;

public final class SeekBarView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, Activatable {

    private int durationMs;
    private int thumbSize;
    private int viewWidth;
    private boolean active = false;
    /**
     * Package-private so helpers in this package, such as the posted tasks, can reach the thumb
     * and its params.
     */
    ImageView thumbView;
    RelativeLayout.LayoutParams thumbParams;

    public SeekBarView(BeanComponent beanComponent, ClickHandler clickHandler, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.fillWidthParams();
        // Anchors right of the time view with matching top and bottom, and left of the duration
        // label, so the bar fills the gap between them.
        TimeView timeView = beanComponent.getTimeView();
        if (timeView != null) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, timeView.getId());
            layoutParams.addRule(ALIGN_TOP, timeView.getId());
            layoutParams.addRule(ALIGN_BOTTOM, timeView.getId());
        }
        TimeLabelView durationView = beanComponent.getDurationView();
        if (durationView != null) {
            layoutParams.addRule(LEFT_OF, durationView.getId());
        }
        setLayoutParams(layoutParams);

        setOnClickListener(clickHandler);
        setOnTouchListener(clickHandler);

        // Registers for global layout so viewWidth is learned once the view is measured; release
        // removes this listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Track: full width, 4 px tall, centered, inset 5 px on each side.
        LayoutParams shadowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 4);
        shadowParams.addRule(CENTER_IN_PARENT);
        shadowParams.setMargins(5, 0, 5, 0);
        View seekBarShadow = new View(context);
        seekBarShadow.setLayoutParams(shadowParams);
        seekBarShadow.setBackgroundColor(Color.WHITE);
        thumbParams = new LayoutParams(30, 30);
        thumbParams.addRule(CENTER_VERTICAL);
        thumbView = new ImageView(context);
        thumbView.setLayoutParams(thumbParams);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbView.setImageDrawable(DrawableResources.seekThumbDrawable);
        // Matches the 30 by 30 thumb params above. setProgress subtracts it so the thumb's right
        // edge stops at the bar's end.
        thumbSize = 30;
        AppContext.post(new SeekBarInitTask(this, seekBarShadow));
    }

    public final void setDuration(int duration) {
        this.durationMs = duration;
    }

    /**
     * Example: duration 10000, position 2500, width 330 and thumb 30 give a percent of 0.25 and a
     * left margin of (330 - 30) * 0.25 = 75 px. The method returns with no change until a duration
     * is set and the width is known; the zero-duration check also keeps BigDecimal from dividing
     * by zero.
     */
    public final void setProgress(int position) {
        if (durationMs == 0 || thumbSize == 0 || viewWidth == 0) {
            return;
        }
        // The ratio is kept to ten decimal places with half-even rounding, and intValue later
        // truncates the pixel margin toward zero.
        BigDecimal percent = new BigDecimal(position).divide(new BigDecimal(durationMs), 10, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal marginProgress = new BigDecimal(viewWidth - thumbSize).multiply(percent);
        thumbParams.leftMargin = marginProgress.intValue();
        AppContext.post(new SeekBarLayoutTask(this));
    }

    @Override
    public final void onGlobalLayout() {
        // A zero width from a transient layout pass is ignored, so the last real width stays in
        // use.
        int width = getWidth();
        if (width != 0 && viewWidth != width) {
            viewWidth = width;
        }
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final void setActive(boolean value) {
        this.active = value;
    }

    public final void release() {
        this.setOnClickListener(null);
        this.setOnTouchListener(null);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AppContext.post(new SeekBarReleaseTask(this));
    }
}
