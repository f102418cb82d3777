package com.ak.torch.videoplayer.bean;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.Logger;
import com.ak.torch.videoplayer.ClickHandler;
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

    private CloseView closeView = null;
    private CoverView coverView = null;
    private ErrorView errorView = null;
    private TimeView timeView = null;
    private LoadingView loadingView = null;
    private LoadingTextView loadingTextView = null;
    private CenterView centerView = null;
    private SeekBarView seekBarView = null;
    private TimeLabelView topBarView = null;
    private RetryButton retryView = null;
    private StateImageButton fullscreenView = null;
    private ViewMoreLabel muteView = null;
    private ViewMoreButton replayView = null;
    private CenterStateLayout pauseView = null;
    private CenterIconLayout progressBarView = null;
    private CenterPanelLayout playButtonView = null;
    private ToggleImageButton progressTextView = null;
    private SkipButton skipButtonView = null;
    private CountdownView countdownView = null;
    private WifiPreloadView titleView = null;
    private AdLabelView adLabelView = null;
    private OverlayView bottomBarView = null;
    private PlayerContext mContext = null;

    public BeanComponent(PlayerContext context) {
        this.mContext = context;
    }

    public final CloseView getCloseView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.closeView == null) {
            synchronized (BeanComponent.this) {
                if (this.closeView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.closeView = new CloseView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.closeView;
    }

    public final OverlayView getBottomBarView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.bottomBarView == null) {
            synchronized (BeanComponent.this) {
                if (this.bottomBarView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.bottomBarView = new OverlayView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.bottomBarView;
    }

    public final CoverView getCoverView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.coverView == null) {
            synchronized (BeanComponent.this) {
                if (this.coverView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.coverView = new CoverView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.coverView;
    }

    public final CenterStateLayout getPauseView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.pauseView == null) {
            synchronized (BeanComponent.this) {
                if (this.pauseView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.pauseView = new CenterStateLayout(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.pauseView;
    }

    public final CenterIconLayout getProgressBarView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.progressBarView == null) {
            synchronized (BeanComponent.this) {
                if (this.progressBarView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.progressBarView = new CenterIconLayout(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.progressBarView;
    }

    public final ErrorView getErrorView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.errorView == null) {
            synchronized (BeanComponent.this) {
                if (this.errorView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.errorView = new ErrorView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.errorView;
    }

    public final TimeView getTimeView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.timeView == null) {
            synchronized (BeanComponent.this) {
                if (this.timeView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.timeView = new TimeView(this, clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.timeView;
    }

    public final LoadingView getLoadingView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.loadingView == null) {
            synchronized (BeanComponent.this) {
                if (this.loadingView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.loadingView = new LoadingView(this, clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.loadingView;
    }

    public final LoadingTextView getLoadingTextView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.loadingTextView == null) {
            synchronized (BeanComponent.this) {
                if (this.loadingTextView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.loadingTextView = new LoadingTextView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.loadingTextView;
    }

    public final CenterView getCenterView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.centerView == null) {
            synchronized (BeanComponent.this) {
                if (this.centerView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.centerView = new CenterView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.centerView;
    }

    public final SeekBarView getSeekBarView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.seekBarView == null) {
            synchronized (BeanComponent.this) {
                if (this.seekBarView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.seekBarView = new SeekBarView(this, clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.seekBarView;
    }

    public final TimeLabelView getTopBarView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.topBarView == null) {
            synchronized (BeanComponent.this) {
                if (this.topBarView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.topBarView = new TimeLabelView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.topBarView;
    }

    public final RetryButton getRetryView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.retryView == null) {
            synchronized (BeanComponent.this) {
                if (this.retryView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.retryView = new RetryButton(this, clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.retryView;
    }

    public final StateImageButton getFullscreenView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.fullscreenView == null) {
            synchronized (BeanComponent.this) {
                if (this.fullscreenView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.fullscreenView = new StateImageButton(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.fullscreenView;
    }

    public final ViewMoreLabel getMuteView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.muteView == null) {
            synchronized (BeanComponent.this) {
                if (this.muteView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.muteView = new ViewMoreLabel(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.muteView;
    }

    public final ViewMoreButton getReplayView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.replayView == null) {
            synchronized (BeanComponent.this) {
                if (this.replayView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.replayView = new ViewMoreButton(this, clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.replayView;
    }

    public final CenterPanelLayout getPlayButtonView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.playButtonView == null) {
            synchronized (BeanComponent.this) {
                if (this.playButtonView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.playButtonView = new CenterPanelLayout(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.playButtonView;
    }

    public final ToggleImageButton getProgressTextView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.progressTextView == null) {
            synchronized (BeanComponent.this) {
                if (this.progressTextView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.progressTextView = new ToggleImageButton(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.progressTextView;
    }

    public final SkipButton getSkipButtonView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.skipButtonView == null) {
            synchronized (BeanComponent.this) {
                if (this.skipButtonView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.skipButtonView = new SkipButton(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.skipButtonView;
    }

    public final CountdownView getCountdownView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.countdownView == null) {
            synchronized (BeanComponent.this) {
                if (this.countdownView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.countdownView = new CountdownView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.countdownView;
    }

    public final WifiPreloadView getTitleView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.titleView == null) {
            synchronized (BeanComponent.this) {
                if (this.titleView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.titleView = new WifiPreloadView(this, clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.titleView;
    }
    public final AdLabelView getAdLabelView() {
        Activity activity = mContext.getActivity();
        if (activity == null) {
            return null;
        }
        if (this.adLabelView == null) {
            synchronized (BeanComponent.this) {
                if (this.adLabelView == null) {
                    ClickHandler clickHandler = mContext.getClickHandler();
                    this.adLabelView = new AdLabelView(clickHandler, activity.getApplicationContext());
                }
            }
        }
        return this.adLabelView;
    }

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
        if (this.seekBarView != null) {
            this.seekBarView.release();
        }
        if (this.topBarView != null) {
            this.topBarView.setOnClickListener(null);
            this.topBarView.setOnTouchListener(null);
        }
        if (this.retryView != null) {
            this.retryView.setOnClickListener(null);
            this.retryView.setOnTouchListener(null);
        }
        if (this.fullscreenView != null) {
            this.fullscreenView.setOnClickListener(null);
            this.fullscreenView.setOnTouchListener(null);
        }
        if (this.muteView != null) {
            this.muteView.setOnClickListener(null);
            this.muteView.setOnTouchListener(null);
        }
        if (this.replayView != null) {
            this.replayView.setOnClickListener(null);
            this.replayView.setOnTouchListener(null);
        }
        if (this.pauseView != null) {
            this.pauseView.setOnClickListener(null);
            this.pauseView.setOnTouchListener(null);
        }
        if (this.progressBarView != null) {
            this.progressBarView.setOnClickListener(null);
            this.progressBarView.setOnTouchListener(null);
        }
        if (this.playButtonView != null) {
            this.playButtonView.setOnClickListener(null);
            this.playButtonView.setOnTouchListener(null);
        }
        if (this.progressTextView != null) {
            this.progressTextView.setOnClickListener(null);
            this.progressTextView.setOnTouchListener(null);
        }
        if (this.skipButtonView != null) {
            this.skipButtonView.setOnClickListener(null);
            this.skipButtonView.setOnTouchListener(null);
        }
        if (this.countdownView != null) {
            this.countdownView.setOnClickListener(null);
            this.countdownView.setOnTouchListener(null);
        }
        if (this.titleView != null) {
            this.titleView.setOnClickListener(null);
            this.titleView.setOnTouchListener(null);
        }
        if (this.adLabelView != null) {
            this.adLabelView.setOnClickListener(null);
            this.adLabelView.setOnTouchListener(null);
        }
        Logger.info("BeanComponent has destroyed");
    }
}
