/*
 * Hook for the media to show its own dialogs: showDialog receives a TorchAdDialog with a title, a
 * message, an outside-touch flag and a listener for the yes and no answers.
 */
package com.ak.torch.core.view;

/**
 * 媒体自定义的 UI（下载确认弹窗等）
 */
public abstract class TorchCustomUI {
    /**
     * 展示弹窗，返回 true 表示媒体已处理
     */
    public abstract boolean showDialog(TorchAdDialog dialog);

    /**
     * All fields are final and set once in the constructor, so a dialog description cannot change
     * after it is handed to showDialog.
     */
    public static final class TorchAdDialog {
        public final String title;
        public final String message;
        public final boolean cancelableOnTouchOutside;
        public final DialogListener listener;

        public TorchAdDialog(String title, String message, boolean cancelableOnTouchOutside, DialogListener listener) {
            this.title = title;
            this.message = message;
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            this.listener = listener;
        }
    }

    public interface DialogListener {
        void onDialogYes();

        void onDialogNo();
    }
}
