/*
 * Full-screen activity for a reward video that Torch renders itself. onCreate applies window flags
 * and orientation from the intent, asks Core for a PlayerProxy by the intent's key, and hands it
 * the listener stored in LandingPageCallbacks before showing its view. After that, the activity's
 * lifecycle drives the player, and back presses go to the player instead of closing the activity.
 * Without a player or a listener, the activity closes at once.
 */
package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ak.base.log.Logger;
import com.ak.torch.core.Core;
import com.ak.torch.core.loader.view.reward.LandingPageCallbacks;
import com.ak.torch.core.loader.view.reward.RewardViewListener;
import com.ak.torch.videoplayer.PlayerProxy;

/**
 * 激励视频落地页：播放缓存的视频，展示、点击、完成、奖励、关闭交给 LandingPageCallbacks.listener
 */
public final class TorchActivity extends Activity {
    private PlayerProxy player;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flags = getIntent().getIntExtra("WindowFlags", 0);
        // The flags serve as both value and mask, so only the given bits are turned on; the
        // default 0 changes nothing.
        getWindow().setFlags(flags, flags);
        // 媒体设置的方向：1 竖屏，2 横屏，0 不变
        int orientation = getIntent().getIntExtra("o", 0);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        RewardViewListener listener = LandingPageCallbacks.listener;
        String key = getIntent().getStringExtra("key");
        // Torch 自己渲染的激励视频
        Object proxy = Core.query(new Object[]{103004, this, key, true});
        // If Core gives anything but a PlayerProxy, or no listener was stored, the activity logs,
        // tells any listener the ad closed and finishes. player stays null, so the lifecycle
        // methods below skip it.
        if (!(proxy instanceof PlayerProxy) || listener == null) {
            Logger.error("reward video can not play, key:" + key);
            if (listener != null) {
                listener.onAdClose();
            }
            finish();
            return;
        }
        player = (PlayerProxy) proxy;
        player.setListener(listener);
        setContentView(player.getView());
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected final void onDestroy() {
        // The player is destroyed before the activity's own teardown.
        if (player != null) {
            player.destroy();
        }
        super.onDestroy();
    }

    /** 视频未播完（且不可跳过）时不允许返回 */
    @Override
    public final void onBackPressed() {
        // With a player present, back does not finish the activity here; the result is left to
        // player.close().
        if (player == null) {
            super.onBackPressed();
        } else {
            player.close();
        }
    }
}
