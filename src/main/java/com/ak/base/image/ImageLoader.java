/*
 * Entry point for asynchronous image loading: each call hands a new ImageWorker to the background
 * pool; load is the variant without a listener.
 */
package com.ak.base.image;

import android.widget.ImageView;

import com.ak.concurrent.dispatch.Task;

public final class ImageLoader {
    public static void load(String url, ImageView view) {
        loadWithCallback(url, view, null);
    }

    public static void loadWithCallback(String url, ImageView view, ImageWorker.LoadListener listener) {
        // Returns at once; the download and the view update happen later through ImageWorker.
        Task.runInBackground(new ImageWorker(url, view, listener));
    }
}
