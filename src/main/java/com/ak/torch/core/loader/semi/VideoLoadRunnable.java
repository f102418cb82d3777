/*
 * Delivers the video-load event to the ad's listener when run, skipping it once the listener is
 * cleared.
 */
package com.ak.torch.core.loader.semi;

final class VideoLoadRunnable implements Runnable {

    private BaseSemiNativeAd ad;

    VideoLoadRunnable(BaseSemiNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        if (null != ad.videoListener)
            ad.videoListener.onVideoLoad(ad);
    }
}
