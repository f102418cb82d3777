/*
 * Runnable wrapper that lets the loader's ad request be handed to a background executor.
 */
package com.ak.torch.core.loader.semi;

final class SemiLoadTask implements Runnable {

    private SemiNativeAdLoader loader;

    SemiLoadTask(SemiNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // 阻塞执行广告请求（后台线程）
        loader.adRequest.request();
    }
}
