/*
 * Carries a confirmed reward-ad click back to its owner: on confirm it passes the stored activity,
 * view and touch points to the launcher's native ad, then calls the owner's onClick. Only
 * confirmation is handled here.
 */
package com.ak.torch.plgdtapi.loader;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.core.confirm.ConfirmCallback;

final class RewardClickListener implements ConfirmCallback {
    private RewardAdImpl owner;
    private Activity activity;
    private View view;
    private Point downPoint;
    private Point upPoint;

    RewardClickListener(RewardAdImpl owner, Activity activity, View view, Point downPoint, Point upPoint) {
        this.owner = owner;
        this.activity = activity;
        this.view = view;
        this.downPoint = downPoint;
        this.upPoint = upPoint;
    }

    @Override
    public final void onConfirm() {
        owner.landingLauncher.nativeAd.onAdClick(activity, view, downPoint, upPoint);
        owner.onClick();
    }
}
