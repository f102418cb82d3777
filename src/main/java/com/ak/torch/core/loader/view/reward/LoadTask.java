/*
 * Runnable that starts the owner's current BaseAdRequest, which it reads at run time rather than
 * when it is created.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.request.BaseAdRequest;

final class LoadTask implements Runnable {

    private RewardVideoLoader owner;

    LoadTask(RewardVideoLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BaseAdRequest request = owner.request;
        // 加载器已销毁则不再请求
        if (request != null) {
            request.request();
        }
    }
}
