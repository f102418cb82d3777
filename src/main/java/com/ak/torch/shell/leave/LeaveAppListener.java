/*
 * Single-method callback that the host app implements and registers through LeaveAppCallable.
 */
package com.ak.torch.shell.leave;

/**
 * 广告动作将离开应用（打开浏览器、deeplink、安装）时通知媒体
 */
public interface LeaveAppListener {
    void onLeaveApp();
}
