/*
 * Wraps a VideoView and tracks playback in state, which play, pause, the MediaPlayer callbacks and
 * window visibility all read and write. play loads a URL and onPrepared starts it while state is
 * 0, reporting onVideoStart; completion and errors set state to 3 or -1 and notify the listener.
 * Leaving the window pauses playback, and returning to it resumes playback only when autoPlay is
 * set.
 */
package com.ak.torch.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 开屏视频播放视图
 */
public final class ViewController extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    // 状态：0 未开始，1 播放中，2 暂停，3 完成，-1 出错
    private int state = 0;
    private int mode;
    private boolean autoPlay;
    private String url;
    private PlayerListener listener;
    private final VideoView videoView;

    /**
     * @param flag 保留参数
     */
    public ViewController(Context context, char flag) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    /** 1：静音播放 */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    /** 窗口重新可见时是否自动继续播放 */
    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public final int getState() {
        return state;
    }

    /** 播放视频；同一地址暂停后再次调用即继续播放 */
    public final void play(String url) {
        // Resuming applies only to the same URL in state 2; any other case, including the same URL
        // while playing or after completion, reloads the URL and waits for onPrepared to start it.
        if (url.equals(this.url) && state == 2) {
            start();
            return;
        }
        this.url = url;
        state = 0;
        videoView.setVideoURI(Uri.parse(url));
    }

    public final void pause() {
        if (state == 1) {
            videoView.pause();
            state = 2;
        }
    }

    /**
     * Resuming through here does not call onVideoStart; the listener hears it only for the first
     * start after a load.
     */
    private void start() {
        videoView.start();
        state = 1;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Muting is applied on every prepare, so mode 1 still holds when the player is prepared
        // again.
        if (mode == 1 && mp != null) {
            mp.setVolume(0f, 0f);
        }
        // 重新准备（如界面重建）时由 VideoView 按原状态继续
        if (state == 0) {
            start();
            if (listener != null) {
                listener.onVideoStart();
            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        state = 3;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        state = -1;
        if (listener != null) {
            listener.onVideoError(what, "video error:" + what + "," + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and state stays -1.
        return true;
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any pause sets state 2, so with autoPlay on, a pause() made by the caller is also undone
        // when the window becomes visible again.
        if (visibility != VISIBLE) {
            pause();
        } else if (autoPlay && state == 2) {
            start();
        }
    }
}
