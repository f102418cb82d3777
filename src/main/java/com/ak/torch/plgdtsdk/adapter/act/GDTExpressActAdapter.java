/*
 * Wraps one GDT native express view as a TorchExpressAd. The constructor builds tracking data from
 * the config, the view's eCPM and a click URL, and then a SplashAdCore over that data. GDT's
 * callbacks arrive as numeric codes in executeInteraction and go first to the core, then to the
 * listener if one is set. render, destroy and getAdView act on the GDT view directly, while getTk
 * and the id getters read the core.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.view.View;

import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdBean;
import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.AdRequestBuilder;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.SplashAdCore;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.url.UrlBuilder;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.ref.WeakReference;

/**
 * 广点通 SDK 模版广告
 */
public final class GDTExpressActAdapter implements TorchExpressAd {
    private final NativeExpressADView adView;
    /**
     * Held weakly, so once the activity is collected get() gives null, and that null is what
     * core.onAdClick receives on a later click.
     */
    private final WeakReference<Activity> activityRef;
    private final SplashAdCore core;
    /**
     * Stays null until setAdInteractionListener is called. Each case checks it, so events before
     * then still reach the core but no listener.
     */
    private TorchExpressInteractionListener<TorchExpressAd> listener;

    public GDTExpressActAdapter(AdConfig config, NativeExpressADView adView, WeakReference<Activity> activityRef) {
        this.adView = adView;
        this.activityRef = activityRef;
        // The click URL key is the view's hash code and TimeUtils.now() joined by an underscore,
        // e.g. 12345_<now>. The eCPM stored here is read only once, at construction.
        AdRequestBuilder tk = AdRequestBuilder.from(config).setAdBean(new AdBean()).setEcpm(adView.getECPM())
                .setClickUrl(UrlBuilder.build(config.getRequestId(), adView.hashCode() + "_" + TimeUtils.now(), -1));
        core = new SplashAdCore(config.getAdMaterial(), tk, 0);
    }

    public NativeExpressADView getGdtAdView() {
        return adView;
    }

    /**
     * 广点通 SDK 在主线程回调：1 渲染成功，2 渲染失败，3 曝光，4 点击，5 关闭
     */
    public void executeInteraction(int type) {
        switch (type) {
            case 1:
                if (listener != null) {
                    listener.onRenderSuccess(this);
                }
                break;
            case 2:
                if (listener != null) {
                    // A render failure reaches only the listener, with a fixed code, and the core
                    // records nothing.
                    listener.onRenderFail(this, 11020007, "GDT express render fail");
                }
                break;
            case 3:
                core.onAdShowedOther(adView, false, 0);
                if (listener != null) {
                    listener.onAdShow(this);
                }
                break;
            case 4:
                // The click source is set on the core before onAdClick runs, and the listener
                // hears of the click only after both.
                core.setClickTkFrom(0);
                core.onAdClick(activityRef.get(), adView);
                if (listener != null) {
                    listener.onAdClick(this);
                }
                break;
            case 5:
                // Reports the close to the core with 1, where the OPPO splash adapter uses 0.
                core.onAdClosed(1);
                if (listener != null) {
                    listener.onAdClose(this);
                }
                break;
            // Any code outside 1 to 5 is ignored.
            default:
                break;
        }
    }

    @Override
    public void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        adView.render();
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void destroy() {
        adView.destroy();
    }

    @Override
    public int getZjs() {
        // Read live from the GDT view on each call, not from the value stored in the tracking
        // data.
        return adView.getECPM();
    }

    @Override
    public AdRequestBuilder getTk() {
        return core.getTkBean();
    }

    @Override
    public String getAdSourceSpaceId() {
        return core.getAdSourceSpaceId();
    }

    @Override
    public String getTorchAdSpaceId() {
        return core.getTorchAdSpaceId();
    }
}
