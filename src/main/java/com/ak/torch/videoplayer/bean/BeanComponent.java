/*
 * Builds and caches one instance of each player control for a single PlayerContext. Each control
 * is created on first request, with the click handler from that context and the application
 * context of the context's current Activity. Every getter returns null while the context has no
 * Activity; otherwise it returns the same cached view on each later call. Several control
 * constructors take this component and call back into its getters to read the ids of neighbouring
 * controls, so requesting one control can create others first, all under one monitor on this
 * object. destroy walks the fields it lists, releasing or unhooking listeners on those already
 * created, then logs.
 */
package com.ak.torch.videoplayer.bean;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.player.PlayerContext;
import com.ak.torch.videoplayer.controls.AdLabelView;
import com.ak.torch.videoplayer.controls.CenterIconLayout;
import com.ak.torch.videoplayer.controls.CenterPanelLayout;
import com.ak.torch.videoplayer.controls.CenterStateLayout;
import com.ak.torch.videoplayer.controls.CenterView;
import com.ak.torch.videoplayer.controls.CloseView;
import com.ak.torch.videoplayer.controls.CountdownView;
import com.ak.torch.videoplayer.controls.CoverView;
import com.ak.torch.videoplayer.controls.ErrorView;
import com.ak.torch.videoplayer.controls.LoadingTextView;
import com.ak.torch.videoplayer.controls.LoadingView;
import com.ak.torch.videoplayer.controls.OverlayView;
import com.ak.torch.videoplayer.controls.RetryButton;
import com.ak.torch.videoplayer.controls.SeekBarView;
import com.ak.torch.videoplayer.controls.SkipButton;
import com.ak.torch.videoplayer.controls.StateImageButton;
import com.ak.torch.videoplayer.controls.TimeLabelView;
import com.ak.torch.videoplayer.controls.TimeView;
import com.ak.torch.videoplayer.controls.ToggleImageButton;
import com.ak.torch.videoplayer.controls.ViewMoreButton;
import com.ak.torch.videoplayer.controls.ViewMoreLabel;
import com.ak.torch.videoplayer.controls.WifiPreloadView;

/**
 * 节点控件组
 */
public final class BeanComponent {

    /**
     * View fields start null and each is assigned once, by its getter, inside the lock on this
     * object. A null field means that control has not been requested yet, and destroy relies on
     * this to skip it.
     */
    private CloseView closeView = null;
    private CoverView coverView = null;
    private ErrorView errorView = null;
    private TimeView timeView = null;
    private LoadingView loadingView = null;
    private LoadingTextView loadingTextView = null;
    private CenterView centerView = null;
    private SeekBarView seekBarView = null;
    private TimeLabelView durationView = null;
    private RetryButton retryView = null;
    private StateImageButton fullscreenView = null;
    private ViewMoreLabel viewMoreLabel = null;
    private ViewMoreButton viewMoreButton = null;
    private CenterStateLayout pauseView = null;
    private CenterIconLayout centerIconView = null;
    private CenterPanelLayout playButtonView = null;
    private ToggleImageButton muteButton = null;
    private SkipButton skipButtonView = null;
    private CountdownView countdownView = null;
    private WifiPreloadView wifiPreloadView = null;
    private AdLabelView adLabelView = null;
    private OverlayView overlayView = null;
    /**
     * Supplies the Activity that each getter checks and the click handler passed to each control's
     * constructor. It is assigned once, in the constructor.
     */
    private PlayerContext mContext = null;

    /**
     * Only stores the context. No control is built here, so no Activity is needed yet.
     */
    public BeanComponent(PlayerContext context) {
        this.mContext = context;
    }

    /**
     * Returns the shared close control, building it on the first call. The Activity check comes
     * before the cache check, so even an already built view is withheld (null) while the context
     * has no Activity, and callers must handle null. The view itself is built on the application
     * context, not on the Activity.
     */
    public final CloseView getCloseView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        // Fast path: once the view is built, it is returned without taking the monitor.
        if (this.closeView == null) {
            synchronized (BeanComponent.this) {
                // Rechecked under the lock because another thread may have built the view between
                // the outer check and acquiring the monitor. Without this, a second instance could
                // replace the first.
                if (this.closeView == null) {
                    this.closeView = new CloseView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.closeView;
    }

    /**
     * Builds the overlay control once, with the same Activity gate and double check as
     * getCloseView.
     */
    public final OverlayView getOverlayView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.overlayView == null) {
            synchronized (BeanComponent.this) {
                if (this.overlayView == null) {
                    this.overlayView = new OverlayView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.overlayView;
    }

    /**
     * The cover control fills its parent. Its drawable is supplied afterwards through
     * CoverView.setCoverDrawable.
     */
    public final CoverView getCoverView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.coverView == null) {
            synchronized (BeanComponent.this) {
                if (this.coverView == null) {
                    this.coverView = new CoverView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.coverView;
    }

    /**
     * The pause slot holds a CenterStateLayout, while getCenterIconView and getPlayButtonView hold
     * a CenterIconLayout and a CenterPanelLayout. The three are separate instances.
     */
    public final CenterStateLayout getPauseView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.pauseView == null) {
            synchronized (BeanComponent.this) {
                if (this.pauseView == null) {
                    this.pauseView = new CenterStateLayout(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.pauseView;
    }

    /**
     * Center icon slot, built independently of the pause and play button slots.
     */
    public final CenterIconLayout getCenterIconView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.centerIconView == null) {
            synchronized (BeanComponent.this) {
                if (this.centerIconView == null) {
                    this.centerIconView = new CenterIconLayout(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.centerIconView;
    }

    /**
     * Error control. Its constructor sets an id from its hash code and centers itself, needing no
     * other control.
     */
    public final ErrorView getErrorView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.errorView == null) {
            synchronized (BeanComponent.this) {
                if (this.errorView == null) {
                    this.errorView = new ErrorView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.errorView;
    }

    /**
     * TimeView's constructor calls getMuteButton on this component to place itself beside the mute
     * button, so the mute button is created first if needed. That nested call takes the monitor
     * already held here, which Java allows because intrinsic locks are reentrant.
     */
    public final TimeView getTimeView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.timeView == null) {
            synchronized (BeanComponent.this) {
                if (this.timeView == null) {
                    this.timeView = new TimeView(this, mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.timeView;
    }

    /**
     * LoadingView's constructor calls getLoadingTextView so it can sit left of that text.
     * Requesting the spinner therefore also builds the text when it is missing.
     */
    public final LoadingView getLoadingView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.loadingView == null) {
            synchronized (BeanComponent.this) {
                if (this.loadingView == null) {
                    this.loadingView = new LoadingView(this, mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.loadingView;
    }

    /**
     * The loading text has no dependencies. Its id, taken from its hash code, is what LoadingView
     * anchors to.
     */
    public final LoadingTextView getLoadingTextView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.loadingTextView == null) {
            synchronized (BeanComponent.this) {
                if (this.loadingTextView == null) {
                    this.loadingTextView = new LoadingTextView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.loadingTextView;
    }

    /**
     * CenterView centers itself in its parent and needs no other control.
     */
    public final CenterView getCenterView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.centerView == null) {
            synchronized (BeanComponent.this) {
                if (this.centerView == null) {
                    this.centerView = new CenterView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.centerView;
    }

    /**
     * SeekBarView's constructor asks for the time view and the duration view so it can anchor
     * between them. On a fresh component, one call here therefore builds, in order, the mute
     * button, the time view, the duration view and then the seek bar, all under this one monitor.
     */
    public final SeekBarView getSeekBarView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.seekBarView == null) {
            synchronized (BeanComponent.this) {
                if (this.seekBarView == null) {
                    this.seekBarView = new SeekBarView(this, mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.seekBarView;
    }

    /**
     * The duration label is a TimeLabelView. SeekBarView reads its id to end the bar on its left.
     */
    public final TimeLabelView getDurationView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.durationView == null) {
            synchronized (BeanComponent.this) {
                if (this.durationView == null) {
                    this.durationView = new TimeLabelView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.durationView;
    }

    /**
     * RetryButton, like TimeView, LoadingView, SeekBarView, ViewMoreButton and WifiPreloadView,
     * receives this component. Its constructor runs while the monitor is held.
     */
    public final RetryButton getRetryView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.retryView == null) {
            synchronized (BeanComponent.this) {
                if (this.retryView == null) {
                    this.retryView = new RetryButton(this, mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.retryView;
    }

    /**
     * The fullscreen slot is a StateImageButton built with no link to other controls.
     */
    public final StateImageButton getFullscreenView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.fullscreenView == null) {
            synchronized (BeanComponent.this) {
                if (this.fullscreenView == null) {
                    this.fullscreenView = new StateImageButton(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.fullscreenView;
    }

    public final ViewMoreLabel getViewMoreLabel() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.viewMoreLabel == null) {
            synchronized (BeanComponent.this) {
                if (this.viewMoreLabel == null) {
                    this.viewMoreLabel = new ViewMoreLabel(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.viewMoreLabel;
    }

    /**
     * ViewMoreButton receives this component. The label from getViewMoreLabel is a separate
     * instance.
     */
    public final ViewMoreButton getViewMoreButton() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.viewMoreButton == null) {
            synchronized (BeanComponent.this) {
                if (this.viewMoreButton == null) {
                    this.viewMoreButton = new ViewMoreButton(this, mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.viewMoreButton;
    }

    /**
     * The play button slot holds a CenterPanelLayout.
     */
    public final CenterPanelLayout getPlayButtonView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.playButtonView == null) {
            synchronized (BeanComponent.this) {
                if (this.playButtonView == null) {
                    this.playButtonView = new CenterPanelLayout(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.playButtonView;
    }

    /**
     * The mute button is the anchor TimeView places itself right of. It is built as a side effect
     * of getTimeView if it was not requested earlier.
     */
    public final ToggleImageButton getMuteButton() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.muteButton == null) {
            synchronized (BeanComponent.this) {
                if (this.muteButton == null) {
                    this.muteButton = new ToggleImageButton(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.muteButton;
    }

    /**
     * Skip button, built with only the click handler and context.
     */
    public final SkipButton getSkipButtonView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.skipButtonView == null) {
            synchronized (BeanComponent.this) {
                if (this.skipButtonView == null) {
                    this.skipButtonView = new SkipButton(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.skipButtonView;
    }

    /**
     * Countdown control. Its constructor puts it at the parent's top right.
     */
    public final CountdownView getCountdownView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.countdownView == null) {
            synchronized (BeanComponent.this) {
                if (this.countdownView == null) {
                    this.countdownView = new CountdownView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.countdownView;
    }

    /**
     * WifiPreloadView also receives this component during construction.
     */
    public final WifiPreloadView getWifiPreloadView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.wifiPreloadView == null) {
            synchronized (BeanComponent.this) {
                if (this.wifiPreloadView == null) {
                    this.wifiPreloadView = new WifiPreloadView(this, mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.wifiPreloadView;
    }
    /**
     * Ad label, placed at the parent's bottom right by its constructor.
     */
    public final AdLabelView getAdLabelView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.adLabelView == null) {
            synchronized (BeanComponent.this) {
                if (this.adLabelView == null) {
                    this.adLabelView = new AdLabelView(mContext.getClickHandler(), activity.getApplicationContext());
                }
            }
        }
        return this.adLabelView;
    }

    /**
     * Tears down the listed controls that were created. The close, loading and seek bar controls
     * get their own release; the other listed controls have their click and touch listeners set to
     * null so they stop calling the click handler. Fields that are still null are skipped, so
     * calling this before any getter only logs. Marked as needing API level 14 (Ice Cream
     * Sandwich) or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void destroy() {
        if (this.closeView != null) {
            this.closeView.release();
        }
        if (this.coverView != null) {
            this.coverView.setOnClickListener(null);
            this.coverView.setOnTouchListener(null);
        }
        if (this.errorView != null) {
            this.errorView.setOnClickListener(null);
            this.errorView.setOnTouchListener(null);
        }
        if (this.timeView != null) {
            this.timeView.setOnClickListener(null);
            this.timeView.setOnTouchListener(null);
        }
        // LoadingView.release clears its listeners and hands the rest to a LoadingReleaseTask
        // posted through AppContext.post.
        if (this.loadingView != null) {
            this.loadingView.release();
        }
        if (this.loadingTextView != null) {
            this.loadingTextView.setOnClickListener(null);
            this.loadingTextView.setOnTouchListener(null);
        }
        if (this.centerView != null) {
            this.centerView.setOnClickListener(null);
            this.centerView.setOnTouchListener(null);
        }
        // SeekBarView.release also removes its global layout listener before posting a
        // SeekBarReleaseTask.
        if (this.seekBarView != null) {
            this.seekBarView.release();
        }
        if (this.durationView != null) {
            this.durationView.setOnClickListener(null);
            this.durationView.setOnTouchListener(null);
        }
        if (this.retryView != null) {
            this.retryView.setOnClickListener(null);
            this.retryView.setOnTouchListener(null);
        }
        if (this.fullscreenView != null) {
            this.fullscreenView.setOnClickListener(null);
            this.fullscreenView.setOnTouchListener(null);
        }
        if (this.viewMoreLabel != null) {
            this.viewMoreLabel.setOnClickListener(null);
            this.viewMoreLabel.setOnTouchListener(null);
        }
        if (this.viewMoreButton != null) {
            this.viewMoreButton.setOnClickListener(null);
            this.viewMoreButton.setOnTouchListener(null);
        }
        if (this.pauseView != null) {
            this.pauseView.setOnClickListener(null);
            this.pauseView.setOnTouchListener(null);
        }
        if (this.centerIconView != null) {
            this.centerIconView.setOnClickListener(null);
            this.centerIconView.setOnTouchListener(null);
        }
        if (this.playButtonView != null) {
            this.playButtonView.setOnClickListener(null);
            this.playButtonView.setOnTouchListener(null);
        }
        if (this.muteButton != null) {
            this.muteButton.setOnClickListener(null);
            this.muteButton.setOnTouchListener(null);
        }
        if (this.skipButtonView != null) {
            this.skipButtonView.setOnClickListener(null);
            this.skipButtonView.setOnTouchListener(null);
        }
        if (this.countdownView != null) {
            this.countdownView.setOnClickListener(null);
            this.countdownView.setOnTouchListener(null);
        }
        if (this.wifiPreloadView != null) {
            this.wifiPreloadView.setOnClickListener(null);
            this.wifiPreloadView.setOnTouchListener(null);
        }
        if (this.adLabelView != null) {
            this.adLabelView.setOnClickListener(null);
            this.adLabelView.setOnTouchListener(null);
        }
        // Logged after all the checks above, whether or not any control existed.
        Logger.info("BeanComponent has destroyed");
    }
}
