package com.ak.torch.ui.base;

import android.view.View;

/**
 * 广告区域点击
 */
final class AdClickListener implements View.OnClickListener {

    private final BaseAdView owner;

    AdClickListener(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.handleAdClick();
    }
}
