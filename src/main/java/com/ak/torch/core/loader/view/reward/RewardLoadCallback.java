/*
 * Request callback for RewardVideoLoader. On success it first notifies the loader's listener that
 * the ad loaded. Then, based on the cache state the adapter left on the wrapper, it reports the
 * video as ready or failed, or attaches the listener so the adapter can report later. Errors go to
 * the loader's notifyError.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.concurrent.dispatch.Task;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.core.request.BaseAdRequest;

final class RewardLoadCallback extends BaseAdRequest<RewardVideoAdWrapper> {

    private RewardVideoLoader owner;

    RewardLoadCallback(RewardVideoLoader owner, AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(AdRequestListener.AdListResult<RewardVideoAdWrapper> result) {
        final RewardVideoAdWrapper rewardAd = result.data;

        Task.runOnUiThread(new AdLoadedNotifier(owner,rewardAd));
        // 与适配器的 onLoaded / notifyError 互斥：状态与监听二者必有其一被对方看到
        synchronized (rewardAd) {
            // State 1 means onLoaded already ran and state 2 means a cache-mode error already ran.
            // In state 0 neither has run, so the adapter will find the listener attached below.
            if (rewardAd.getCacheState() == 1) {
                Task.runOnUiThread(new VideoReadyNotifier(owner,rewardAd));
            } else if (rewardAd.getCacheState() == 2) {
                Task.runOnUiThread(new VideoErrorNotifier(owner,rewardAd));
            } else {
                rewardAd.setLoaderListener(owner.listener);
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
        owner.notifyError(code, message);
    }

}
