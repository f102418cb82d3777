/*
 * Elapsed-time label, starting at 00:00 in white centered text, placed right of the mute button
 * with matching top and bottom. Its id lets the seek bar anchor to its right.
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

public final class TimeView extends TextView implements Activatable {

    private boolean active = false;

    public TimeView(BeanComponent beanComponent, ClickHandler clickHandler, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.wrapContentParams();
        // Calls back into the component, which builds the mute button here if it does not exist
        // yet; that button's id becomes the anchor.
        ToggleImageButton muteButton = beanComponent.getMuteButton();
        if (muteButton != null) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, muteButton.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, muteButton.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, muteButton.getId());

        }
        // A 10 dp gap to the left from the mute button and an 8 dp gap to the right before the
        // seek bar.
        layoutParams.setMargins(LayoutHelper.dpToPx(10), 0, LayoutHelper.dpToPx(8), 0);
        setLayoutParams(layoutParams);
        // SeekBarView reads this id for its RIGHT_OF, ALIGN_TOP and ALIGN_BOTTOM rules, so it must
        // be set here in the constructor.
        setId(hashCode());
        setText("00:00");
        setTextSize(10);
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
