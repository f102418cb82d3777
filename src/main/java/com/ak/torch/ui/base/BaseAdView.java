/*
 * Gives ad views a FrameLayout base that passes user actions to an AdPlayerController. The
 * constructor calls the subclass's initViews, which registers child views by numeric id through
 * bindView so they get this class's listeners. Close handling picks the splash close or the normal
 * close by the controller's roll type. Both handlers do nothing until setController supplies a
 * controller. Player callbacks and cover, click and action hooks are empty for subclasses to
 * override.
 */
package com.ak.torch.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.video.AdPlayerController;
import com.ak.torch.video.AdPlayerView;

/**
 * 功能：广告基础视图
 */
public abstract class BaseAdView extends FrameLayout implements AdPlayerView {

    /**
     * Null until setController runs, and both click handlers return early while it is null.
     */
    private AdPlayerController controller;

    private View skipView, closeView, muteView;

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * initViews, called from the constructor, calls bindView.
     */
    private View.OnClickListener defaultListener = new CloseClickListener(this),
            closeListener = new CloseClickListener(this),
            skipListener = new CloseClickListener(this),
            adClickListener = new AdClickListener(this),
            muteListener = new MuteClickListener();

    /**
     * initViews runs during construction, before a subclass's own field initializers, so those
     * fields are still unset inside it.
     */
    public BaseAdView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * 绑定视图，按编号为视图设置对应的点击事件
     */
    public final void bindView(int id, View view) {
        // Ids 1, 2 and 3 store the view and attach skip, close or mute listeners; id 6 only
        // attaches the ad click listener; id 4 and any other id are ignored. The view must be
        // non-null for ids 1, 2, 3 and 6.
        switch (id) {
            case 1:
                skipView = view;
                skipView.setOnClickListener(skipListener);
                break;
            case 2:
                closeView = view;
                closeView.setOnClickListener(closeListener);
                break;
            case 3:
                muteView = view;
                muteView.setOnClickListener(muteListener);
                break;
            case 4:
                break;
            case 6:
                view.setOnClickListener(adClickListener);
                break;
        }
    }

    /**
     * 子类实现广告的初始化
     */
    protected abstract void initViews();

    /**
     * 默认点击事件
     */
    protected final OnClickListener getDefaultClickListener() {
        // A CloseClickListener bound to this view, a separate instance from those given to the
        // close and skip views.
        return defaultListener;
    }

    /**
     * 设置控制器
     *
     * @param adView
     */
    @Override
    public void setController(AdPlayerController adView) {
        controller = adView;
    }

    /**
     * 控制器
     */
    public final AdPlayerController getController() {
        return controller;
    }

    /**
     * 子类实现
     */
    public void setCoverImage(Bitmap icon) {

    }

    /**
     * 子类实现
     */
    public void setClickListener(OnClickListener listener) {

    }

    public void onCloseAction() {
    }

    public void onReplayAction() {
    }

    /**
     * 关闭点击
     */
    public final void handleCloseClick() {
        if (null == controller) {
            return;
        }
        // Roll type 2 uses closeSplash; every other roll type uses the normal close.
        if (controller.getRollType() == 2) {
            controller.closeSplash();
        } else {
            controller.close();
        }
    }

    /**
     * 广告区域点击
     */
    public final void handleAdClick() {
        if (null == controller) {
            return;
        }
        controller.click();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onAdType(int adType) {
    }

    @Override
    public void onSkipTime(int skipTime) {
    }

    @Override
    public void onTotalTime(int total) {
    }

    @Override
    public void onProgress(int total, int progress) {
    }

    @Override
    public void onVolume(int volume) {
    }

    @Override
    public void onStatus(int type) {
    }

}
