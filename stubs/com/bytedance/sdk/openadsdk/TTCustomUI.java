// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface TTCustomUI {
    // 返回 true 表示由应用展示对话框
    boolean showDialog(DialogInfo dialogInfo);

    Uri getCustomUriForFile(Context context, String providerName, File file);

    interface DialogListener {
        void onDialogYes();

        void onDialogNo();
    }

    final class DialogInfo {
        public final String mTitle;
        public final String mMessage;
        public final boolean mCancelableOnTouchOutside;
        public final DialogListener mDialogListener;

        DialogInfo(String title, String message, boolean cancelable, DialogListener listener) {
            mTitle = title;
            mMessage = message;
            mCancelableOnTouchOutside = cancelable;
            mDialogListener = listener;
        }
    }
}
