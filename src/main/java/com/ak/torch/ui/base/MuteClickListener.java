/*
 * Flips the clicked view's selected state on each click; nothing else is notified here.
 */
package com.ak.torch.ui.base;

import android.view.View;

/**
 * 静音按钮：切换选中（静音）态
 */
final class MuteClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}
