// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TTNativeExpressAd extends TTNativeAd {
    private ExpressAdInteractionListener listener;
    private TextView view;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        super(context, slot, index);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    // 按请求的 dp 宽高渲染；展示时回调曝光，点击视图回调点击
    public void render() {
        // The stub's express view is a plain TextView of the title, sized from the requested dp,
        // whereas the real SDK renders the ad's template.
        float density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText(getTitle());
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressWidth * density),
                slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : -2));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
                clicked();
            }
        });
        whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            }
        });
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
