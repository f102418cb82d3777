/*
 * Holds a template ad's size in dp and converts each side to pixels with the system display
 * density, rounding to the nearest pixel.
 */
package com.ak.torch.base.bean;

import android.content.res.Resources;

/**
 * 模版广告的大小，单位 dp
 */
public final class ExpressAdSize {
    private final int widthDp, heightDp;

    public ExpressAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public int getWidthPx() {
        return toPx(widthDp);
    }

    public int getHeightPx() {
        return toPx(heightDp);
    }

    /**
     * Values of zero or below pass through unchanged; e.g. 100 dp at density 2.75 gives 100 × 2.75
     * + 0.5 = 275.5, cast to 275 px.
     */
    private static int toPx(int dp) {
        return dp <= 0 ? dp : (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
