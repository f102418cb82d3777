/*
 * Spinner placed left of the loading caption that animates while it is visible. It plays the
 * background when that is an AnimationDrawable, and otherwise rotates the whole view endlessly.
 * Being attached while visible and becoming visible both start the animation, becoming GONE stops
 * it, and release unhooks listeners and posts the remaining cleanup.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.torch.res.DrawableResources;
import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.bean.BeanComponent;
import com.ak.torch.videoplayer.util.LayoutHelper;

public final class LoadingView extends RelativeLayout implements Activatable {

    private RotateAnimation rotateAnimation = null;
    private boolean active = false;

    public LoadingView(BeanComponent beanComponent, ClickHandler clickHandler, Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = LayoutHelper.createSizedParams(21, 21);
        // Asks the component for the loading text so the spinner can sit to its left. When no
        // Activity is available that call returns null and the LEFT_OF rule is skipped.
        LoadingTextView loadingTextView = beanComponent.getLoadingTextView();
        if (loadingTextView != null) {
            layoutParams.addRule(LEFT_OF, loadingTextView.getId());
        }
        layoutParams.setMargins(0, 0, LayoutHelper.dpToPx(4), 0);
        layoutParams.addRule(CENTER_VERTICAL);
        setLayoutParams(layoutParams);
        // Full turn from 0 to 360 degrees around the view's own center (pivot 0.5, 0.5 relative to
        // self). At 1500 ms per turn and Integer.MAX_VALUE repeats, it has no practical end.
        this.rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setDuration(1500L);
        this.rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        this.rotateAnimation.setStartOffset(0);
        setBackgroundDrawable(DrawableResources.loadingDrawable);

        setOnClickListener(clickHandler);
        setOnTouchListener(clickHandler);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startRotation();
        }
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor's visibility changes. Only changes to
        // this view itself start or stop the animation.
        if (changedView != this) {
            return;
        }
        if (visibility == View.VISIBLE) {
            startRotation();
        } else if (visibility == View.GONE) {
            stopRotation();
        }
    }

    private void startRotation() {
        // A frame-based AnimationDrawable background animates itself; any other background is spun
        // by rotating the view with rotateAnimation.
        Drawable drawable = getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        } else {
            this.setAnimation(this.rotateAnimation);
            this.rotateAnimation.start();
        }
    }

    /**
     * Package-private so other classes in this package can stop the spinner. It mirrors
     * startRotation's branch, so it stops whichever animation was started.
     */
    final void stopRotation() {
        Drawable drawable = getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        } else {
            this.rotateAnimation.cancel();
            clearAnimation();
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

    /**
     * Unhooks the listeners immediately and leaves the rest of the teardown to a
     * LoadingReleaseTask posted through AppContext.post.
     */
    public final void release() {
        this.setOnClickListener(null);
        this.setOnTouchListener(null);
        AppContext.post(new LoadingReleaseTask(this));
    }
}
