/*
 * Runs a rewarded video in a black RelativeLayout. The constructor centers a VideoView, adds every
 * control from BeanComponent hidden, shows a few of them and starts loading the URI. The
 * MediaPlayer prepared, completion and error callbacks, and the pause, resume and close calls,
 * move a single state field through report. report tells the RewardViewListener and starts or
 * stops run, a ticker that refreshes progress every 500 ms while playing. The listener must be set
 * before playback events arrive, since the callbacks use it without a null check.
 */
package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.ak.torch.base.adapter.AdAdapter;
import com.ak.torch.base.bean.VideoInfo;
import com.ak.torch.core.loader.view.reward.RewardViewListener;
import com.ak.torch.videoplayer.bean.BeanComponent;
import com.ak.torch.videoplayer.controls.Activatable;
import com.ak.torch.videoplayer.player.PlayerContext;
import com.ak.torch.videoplayer.util.LayoutHelper;

import java.util.Locale;

/**
 * 激励视频播放器：视频视图加控件组，播放事件报给 RewardViewListener
 */
public final class PlayerProxy implements PlayerContext, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {
    // 视频事件：81 开始，82 暂停，83 继续，84 出错，85 完成
    private static final int START = 81, PAUSE = 82, RESUME = 83, ERROR = 84, COMPLETE = 85;

    private final Activity activity;
    private final ClickHandler clickHandler;
    private final BeanComponent bean;
    private final RelativeLayout rootView;
    private final VideoView videoView;
    private final Uri uri;
    private final boolean closable;
    private RewardViewListener listener;
    private MediaPlayer player;
    private boolean muted, shown;
    /**
     * state is 0 until the first START, then holds the last reported event. lastSeconds starts at
     * -1 so the first tick always reports progress.
     */
    private int state, pausedAt, lastSeconds = -1;

    public PlayerProxy(Activity activity, AdAdapter adapter, boolean isTorch, VideoInfo videoInfo) {
        this.activity = activity;
        clickHandler = new ClickHandler(this);
        // activity and clickHandler are set before BeanComponent is built, because it receives
        // this as a PlayerContext whose getters return those two fields.
        bean = new BeanComponent(this);
        // 已缓存时为本地 file:// 地址
        uri = Uri.parse(adapter.getContent().optString(VideoKeys.VIDEO_URI));
        // Close is offered from the start only for skippable videos.
        closable = videoInfo != null && videoInfo.skippable;
        rootView = new RelativeLayout(activity);
        rootView.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        RelativeLayout.LayoutParams videoParams = LayoutHelper.wrapContentParams();
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(videoView, videoParams);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // 点击层、加载中、倒计时、底栏（静音、已播时间、进度、总时长）、关闭、查看更多、出错重试、广告标识
        View[] controls = {bean.getOverlayView(), bean.getLoadingTextView(), bean.getLoadingView(),
                bean.getCountdownView(), bean.getMuteButton(), bean.getTimeView(), bean.getDurationView(),
                bean.getSeekBarView(), bean.getCloseView(), bean.getViewMoreButton(), bean.getErrorView(),
                bean.getRetryView(), bean.getAdLabelView()};
        // Each control is added hidden. show casts every view to Activatable, so all controls must
        // implement it.
        for (View control : controls) {
            rootView.addView(control);
            show(control, false);
        }
        ((RelativeLayout.LayoutParams) bean.getViewMoreButton().getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        // 广告标识放在底栏之上
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) bean.getAdLabelView().getLayoutParams();
        // Passing 0 removes the bottom alignment so the label can sit above the duration view,
        // which therefore needs an id.
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        labelParams.addRule(RelativeLayout.ABOVE, bean.getDurationView().getId());
        show(bean.getOverlayView(), true);
        show(bean.getAdLabelView(), isTorch);
        show(bean.getCloseView(), closable);
        if (videoInfo != null) {
            bean.getCountdownView().setText(videoInfo.duration + "s");
            show(bean.getCountdownView(), true);
        }
        showLoading(true);
        videoView.setVideoURI(uri);
    }

    public final void setListener(RewardViewListener listener) {
        this.listener = listener;
    }

    public final View getView() {
        return rootView;
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }

    @Override
    public final ClickHandler getClickHandler() {
        return clickHandler;
    }

    public final void pause() {
        // Only a playing video is paused, and its position is kept for resume.
        if (state == START || state == RESUME) {
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
            report(PAUSE);
        }
    }

    public final void resume() {
        if (state == PAUSE) {
            // Seeking to the saved position before starting makes playback continue from where
            // pause left off.
            videoView.seekTo(pausedAt);
            videoView.start();
            report(RESUME);
        }
    }

    /** 播完、出错或可跳过时关闭，返回是否已关闭 */
    public final boolean close() {
        // Example: a non-skippable video still at START cannot close, so this returns false. After
        // COMPLETE or ERROR it always closes.
        if (state != COMPLETE && state != ERROR && !closable) {
            return false;
        }
        // The ticker is removed before the activity finishes, so it stops posting.
        rootView.removeCallbacks(this);
        listener.onAdClose();
        activity.finish();
        return true;
    }

    public final void destroy() {
        rootView.removeCallbacks(this);
        // destroy does not tell the listener; only close reports onAdClose.
        videoView.stopPlayback();
        bean.destroy();
    }

    final void onControlClick(View view, Point down, Point up) {
        if (view == bean.getCloseView()) {
            close();
        } else if (view == bean.getMuteButton()) {
            // muted follows the mute button's selected state.
            muted = view.isSelected();
            applyVolume();
        } else if (view == bean.getRetryView()) {
            show(bean.getErrorView(), false);
            show(bean.getRetryView(), false);
            showLoading(true);
            // Setting the URI again leads to a new onPrepared. state is still ERROR at that point,
            // so playback restarts and START is reported again.
            videoView.setVideoURI(uri);
        } else {
            // Any other control, including the overlay, counts as an ad click with its touch
            // points.
            listener.onAdClick(activity, view, down, up);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The MediaPlayer is kept so the volume can be set later. applyVolume does nothing before
        // this.
        player = mp;
        applyVolume();
        showLoading(false);
        int duration = videoView.getDuration();
        bean.getSeekBarView().setDuration(duration);
        bean.getDurationView().setText(format(duration));
        for (View control : new View[]{bean.getCountdownView(), bean.getMuteButton(), bean.getTimeView(),
                bean.getDurationView(), bean.getSeekBarView()}) {
            show(control, true);
        }
        // 界面重建后的再次准备由 resume 继续
        if (state == 0 || state == ERROR) {
            // Only a first prepare, or one after an error, starts playback. Any other state waits
            // for resume.
            videoView.start();
            report(START);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Reporting COMPLETE also removes the ticker, so the countdown stops changing.
        report(COMPLETE);
        listener.onRewardVerify();
        bean.getSeekBarView().setProgress(videoView.getDuration());
        show(bean.getCountdownView(), false);
        show(bean.getCloseView(), true);
        show(bean.getViewMoreButton(), true);
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        report(ERROR);
        showLoading(false);
        show(bean.getErrorView(), true);
        show(bean.getRetryView(), true);
        show(bean.getCloseView(), true);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and the reward is not verified.
        return true;
    }

    /** 播放中每 500ms 刷新进度 */
    @Override
    public final void run() {
        int position = videoView.getCurrentPosition();
        // Remaining seconds round up: a duration of 15000 with position 4200 gives (10800 + 999) /
        // 1000 = 11. Negative results become 0.
        int seconds = Math.max(0, (videoView.getDuration() - position + 999) / 1000);
        bean.getSeekBarView().setProgress(position);
        bean.getTimeView().setText(format(position));
        bean.getCountdownView().setText(seconds + "s");
        // The listener hears progress only when the whole-second value changes, not on every 500
        // ms tick.
        if (seconds != lastSeconds) {
            lastSeconds = seconds;
            listener.onVideoProgress(seconds);
        }
        rootView.postDelayed(this, 500);
    }

    private void report(int what) {
        state = what;
        // onAdShow fires only once, on the first START. A START after a retry does not repeat it.
        if (what == START && !shown) {
            shown = true;
            listener.onAdShow(videoView);
        }
        listener.onVideoStateChanged(videoView, what, videoView.getCurrentPosition());
        // Any pending tick is removed before a new one is posted, so at most one tick is queued.
        // PAUSE, ERROR and COMPLETE leave the ticker stopped.
        rootView.removeCallbacks(this);
        if (what == START || what == RESUME) {
            rootView.post(this);
        }
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void showLoading(boolean loading) {
        show(bean.getLoadingTextView(), loading);
        show(bean.getLoadingView(), loading);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((Activatable) view).setActive(visible);
    }

    private static String format(int ms) {
        // Example: 75000 ms gives 75 s, shown as 01:15. Negative values show as 00:00.
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
