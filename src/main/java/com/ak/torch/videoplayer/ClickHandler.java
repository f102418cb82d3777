/*
 * One instance serves as both touch and click listener for a player control. onTouch records the
 * raw screen point of each press and release, and onClick passes copies of both to
 * PlayerProxy.onControlClick, unless the control is an inactive Activatable.
 */
package com.ak.torch.videoplayer;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ak.torch.videoplayer.controls.Activatable;

/**
 * 播放器控件的点击：记下按下、抬起的位置，交给 PlayerProxy
 */
public final class ClickHandler implements View.OnClickListener, View.OnTouchListener {
    private final PlayerProxy proxy;
    /**
     * These points are reused by every touch, which is why onClick passes copies; later touches
     * cannot alter what the proxy received.
     */
    private final Point down = new Point(), up = new Point();

    ClickHandler(PlayerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            down.set((int) event.getRawX(), (int) event.getRawY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            up.set((int) event.getRawX(), (int) event.getRawY());
        }
        // Returning false leaves the touch unconsumed, so the view still runs its own handling and
        // fires onClick.
        return false;
    }

    @Override
    public final void onClick(View view) {
        // 当前状态下不可用的控件不响应
        if (view instanceof Activatable && !((Activatable) view).isActive()) {
            return;
        }
        proxy.onControlClick(view, new Point(down), new Point(up));
    }
}
