/*
 * Single callback run once the user has confirmed an action.
 */
package com.ak.torch.core.confirm;

/**
 * 用户确认后的回调
 */
public interface ConfirmCallback {
    void onConfirm();
}
