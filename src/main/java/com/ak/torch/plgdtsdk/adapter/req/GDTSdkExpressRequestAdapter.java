/*
 * Loads native express ads from the ad SDK for the size, app id and position id in an AdConfig,
 * and hands them to an AdRequestListener as a list of TorchExpressAd. request() creates the
 * NativeExpressAD with this object as its SDK listener. onADLoaded wraps every returned view in a
 * GDTExpressActAdapter and keeps that list. Later per-view SDK callbacks for render, exposure,
 * click and close pass through dispatchInteraction, which finds the wrapper for the view and hands
 * it a type code. Interactions that arrive before onADLoaded has stored the list are dropped.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;

import com.ak.torch.base.bean.AdConfig;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestListener;
import com.ak.torch.plgdtsdk.adapter.act.GDTExpressActAdapter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GDTSdkExpressRequestAdapter implements AdRequest, NativeExpressAD.NativeExpressADListener {

    /**
     * Held weakly so a pending request does not keep the Activity alive; the same reference is
     * shared with every GDTExpressActAdapter built in onADLoaded.
     */
    private WeakReference<Activity> activityRef;
    private AdConfig adParams;
    /**
     * Set only by onADLoaded and read by dispatchInteraction to map SDK views back to their
     * wrappers.
     */
    private List<TorchExpressAd> expressAds;
    private AdRequestListener listener;
    private NativeExpressAD expressAd;

    public GDTSdkExpressRequestAdapter(Activity activity, AdConfig adParams, AdRequestListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.adParams = adParams;
        this.listener = listener;
    }


    @Override
    public void request() {
        ExpressAdSize adSize = adParams.getExpressAdSize();
        // A configured height of 0 means no fixed height: 360x0 requests a width of 360 with
        // ADSize.AUTO_HEIGHT, while 360x240 keeps the height of 240.
        int height = adSize.getHeightPx() == 0 ? ADSize.AUTO_HEIGHT : adSize.getHeightPx();
        String codeId = adParams.getAdMaterial().getPosId();
        String appId = adParams.getAdMaterial().getAppId();


        expressAd = new NativeExpressAD(activityRef.get(), new ADSize(adSize.getWidthPx(), height), appId
                , codeId, this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)//自动播放时为静音
                .build();
        expressAd.setVideoOption(videoOption); //设置本次拉取的视频播放策略
        expressAd.loadAD(adParams.getAdCount(3));
    }


    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list != null && list.size() > 0) {
            expressAds = new ArrayList<>();

            for (NativeExpressADView view : list) {
                TorchExpressAd torchAd = new GDTExpressActAdapter(adParams, view, activityRef);
                expressAds.add(torchAd);
            }
            if (listener != null) {
                listener.onSuccess(new AdRequestListener.AdListResult(expressAds));
            }
        } else {
            // A null or empty list goes through onNoAD with a fixed code, so the listener gets an
            // error rather than an empty success.
            onNoAD(new AdError(11020006, "GDTSdkExpressRequestAdapter req load no ad"));
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        dispatchInteraction(view, 2);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        dispatchInteraction(view, 1);
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        dispatchInteraction(view, 3);
    }


    /**
     * Overlay open and close and leaving the application are not forwarded to the wrappers.
     */
    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        dispatchInteraction(view, 4);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        dispatchInteraction(view, 5);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (listener != null) {
            listener.onError(adError.getErrorCode(),
                    adError.getErrorMsg());
        }
    }

    private void dispatchInteraction(NativeExpressADView view, int type) {

        if (expressAds == null || expressAds.size() <= 0) {
            return;
        }
        // Matching is by reference identity with the view each wrapper was built from. The cast
        // holds because onADLoaded stores only GDTExpressActAdapter instances.
        for (TorchExpressAd expressAd : expressAds) {
            GDTExpressActAdapter gdtAdapter = (GDTExpressActAdapter) expressAd;
            if (gdtAdapter.getGdtAdView() == view) {
                gdtAdapter.executeInteraction(type);
            }
        }
    }
}
