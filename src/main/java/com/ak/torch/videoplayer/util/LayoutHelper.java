/*
 * Static factories for RelativeLayout.LayoutParams used by the player controls. Fixed dp sizes go
 * through DisplayUtils.dp2px, and the other helpers combine MATCH_PARENT and WRAP_CONTENT. Each
 * call returns a new params object, so a caller can add rules or margins without affecting other
 * views.
 */
package com.ak.torch.videoplayer.util;

import android.widget.RelativeLayout;

import com.ak.base.utils.DisplayUtils;

/**
 * 播放器控件的布局参数
 */
public final class LayoutHelper {
    private static final int MATCH = RelativeLayout.LayoutParams.MATCH_PARENT;
    private static final int WRAP = RelativeLayout.LayoutParams.WRAP_CONTENT;

    /** dp 转像素 */
    public static int dpToPx(float dp) {
        return DisplayUtils.dp2px(dp);
    }

    /** 指定宽高（dp） */
    public static RelativeLayout.LayoutParams createSizedParams(int widthDp, int heightDp) {
        // For example, CloseView's createSizedParams(23, 23) gives a square of dp2px(23) pixels on
        // each side.
        return new RelativeLayout.LayoutParams(dpToPx(widthDp), dpToPx(heightDp));
    }

    public static RelativeLayout.LayoutParams wrapContentParams() {
        return new RelativeLayout.LayoutParams(WRAP, WRAP);
    }

    /** 底栏文字：与底栏按钮同高（45dp） */
    public static RelativeLayout.LayoutParams createLabelParams() {
        return new RelativeLayout.LayoutParams(WRAP, dpToPx(45));
    }

    public static RelativeLayout.LayoutParams fillWidthParams() {
        return new RelativeLayout.LayoutParams(MATCH, WRAP);
    }

    public static RelativeLayout.LayoutParams matchParentParams() {
        return new RelativeLayout.LayoutParams(MATCH, MATCH);
    }
}
