package com.ak.torch.ui.base;

import android.view.View;

/**
 * 跳过按钮：跳过即结束本次广告
 */
final class SkipClickListener implements View.OnClickListener {

    private final BaseAdView owner;

    SkipClickListener(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.handleCloseClick();
    }
}
