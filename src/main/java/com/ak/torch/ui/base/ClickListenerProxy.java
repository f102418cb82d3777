package com.ak.torch.ui.base;

import android.view.View;

/**
 * 类描述：广告内容区域点击事件
 */
final class ClickListenerProxy implements View.OnClickListener {

    private BaseAdView owner;

    ClickListenerProxy(BaseAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.handleAdClick();
    }

}
