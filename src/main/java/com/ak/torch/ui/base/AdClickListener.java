/*
 * Forwards each click on the view it is set on to the owning BaseAdView's handleAdClick.
 */
package com.ak.torch.ui.base;

import android.view.View;

/**
 * 类描述：广告内容区域点击事件
 */
final class AdClickListener implements View.OnClickListener {

    private BaseAdView owner;

    AdClickListener(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.handleAdClick();
    }

}
