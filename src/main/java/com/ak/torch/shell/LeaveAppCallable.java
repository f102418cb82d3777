/*
 * Callable that, when invoked, installs the given listener as the one AdActions uses and returns
 * null; nothing is set until call() runs.
 */
package com.ak.torch.shell;

import com.ak.torch.core.adapter.AdActions;
import com.ak.torch.shell.leave.LeaveAppListener;

import java.util.concurrent.Callable;

/**
 * 注册媒体的离开应用监听
 */
final class LeaveAppCallable implements Callable<Void> {
    private final LeaveAppListener listener;

    LeaveAppCallable(LeaveAppListener listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        AdActions.setLeaveAppListener(listener);
        return null;
    }
}
