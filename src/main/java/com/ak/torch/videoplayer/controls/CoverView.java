/*
 * Full-size layer over its parent that forwards clicks and touches to the click handler. Its
 * drawable is not applied directly but through a CoverDrawableSetter posted via AppContext.post.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.ak.base.app.AppContext;
import com.ak.torch.videoplayer.ClickHandler;
import com.ak.torch.videoplayer.util.LayoutHelper;

public final class CoverView extends RelativeLayout implements Activatable {

    private boolean active = false;

    public CoverView(ClickHandler clickHandler, Context context) {
        super(context);
        setLayoutParams(LayoutHelper.matchParentParams());

        setOnClickListener(clickHandler);
        setOnTouchListener(clickHandler);
    }

    public final void setCoverDrawable(Drawable drawable) {
        // The posted setter receives both this view and the drawable, so the drawable is applied
        // by that task rather than by this method.
        AppContext.post(new CoverDrawableSetter(this, drawable));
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
