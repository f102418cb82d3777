// 替身：广点通（腾讯 GDT）广告 SDK
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.a;

import org.json.JSONObject;

public final class NativeExpressADView extends FrameLayout implements View.OnClickListener {
    private final JSONObject ad;
    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final TextView close;
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, JSONObject ad, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.size = size;
        this.listener = listener;
        close = new TextView(context);
    }

    public int getECPM() {
        return ad.optInt("ecpm");
    }

    // 宽为 0 无法渲染；渲染出标题、描述和右上角的关闭按钮
    public void render() {
        // Draws plain text instead of the ad template that the real SDK renders.
        a.post(new Runnable() {
            @Override
            public void run() {
                if (size.width == 0) {
                    listener.onRenderFail(NativeExpressADView.this);
                    return;
                }
                removeAllViews();
                TextView body = new TextView(getContext());
                body.setText(ad.optString("title") + "\n" + ad.optString("desc"));
                addView(body, new LayoutParams(size.width, size.height));
                close.setText("×");
                close.setOnClickListener(NativeExpressADView.this);
                addView(close, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                setOnClickListener(NativeExpressADView.this);
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
                if (isAttachedToWindow()) {
                    expose();
                }
            }
        }, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            listener.onADClosed(this);
        } else {
            listener.onADClicked(this);
            a.open(getContext(), ad.optString("landing"));
            listener.onADLeftApplication(this);
        }
    }

    // 渲染后上屏即曝光
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        expose();
    }

    private void expose() {
        if (rendered && !exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        rendered = false;
        removeAllViews();
    }
}
