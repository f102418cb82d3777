/*
 * Downloads one image on the background thread that runs it, then posts to the main thread to set
 * it on the view and report the outcome to the optional listener. The view is held weakly, so a
 * view collected during the download is skipped, while the listener is still called.
 */
package com.ak.base.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ak.base.app.AppContext;

import java.lang.ref.WeakReference;

/**
 * 后台加载一张图片，回到主线程设置到 ImageView 并通知
 */
public final class ImageWorker implements Runnable {
    public interface LoadListener {
        void onLoadFinished(boolean isSuccess);
    }

    private final String url;
    /**
     * Weak so a pending download does not keep the view, and through it its Activity, alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final LoadListener listener;

    ImageWorker(String url, ImageView view, LoadListener listener) {
        this.url = url;
        this.viewRef = new WeakReference<>(view);
        this.listener = listener;
    }

    @Override
    public void run() {
        final Bitmap bitmap = BitmapLoader.load(url);
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                ImageView view = viewRef.get();
                // The listener learns the outcome from whether a bitmap arrived, even when the
                // view was collected and nothing was set.
                if (view != null && bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onLoadFinished(bitmap != null);
                }
            }
        });
    }
}
