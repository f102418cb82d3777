/*
 * Delivers the video-completed event to the ad's listener when run, skipping it if the listener
 * has been cleared.
 */
package com.ak.torch.core.loader.semi;

final class VideoCompleteRunnable implements Runnable {

    private BaseSemiNativeAd ad;

    VideoCompleteRunnable(BaseSemiNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (null != ad.videoListener)
            ad.videoListener.onVideoCompleted(ad);
    }
}
