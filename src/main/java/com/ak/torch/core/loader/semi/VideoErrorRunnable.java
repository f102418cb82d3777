/*
 * Carries an error code and message to the ad's video listener when run; if the listener has been
 * cleared since posting, nothing is delivered.
 */
package com.ak.torch.core.loader.semi;

final class VideoErrorRunnable implements Runnable {

    private String errorMsg;
    private int errorCode;

    private BaseSemiNativeAd ad;

    VideoErrorRunnable(BaseSemiNativeAd ad, int errorCode, String errorMsg) {
        this.ad = ad;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        if (null != ad.videoListener)
            ad.videoListener.onVideoError(ad, errorCode, errorMsg);
    }
}
