/*
 * Forwards each click to the owning BaseAdView's handleCloseClick; which view was clicked is not
 * used.
 */
package com.ak.torch.ui.base;

import android.view.View;

/**
 * 关闭按钮：交给控制器关闭（开屏则关闭开屏）
 */
final class CloseClickListener implements View.OnClickListener {

    private final BaseAdView owner;

    CloseClickListener(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.handleCloseClick();
    }
}
