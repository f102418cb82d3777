/*
 * Each TaskFlow wraps the Future of one background step; next submits a new background callable
 * that first waits on that Future and then calls the step with the previous flow.
 */
package com.ak.task.flow;

import com.ak.concurrent.dispatch.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 顺序执行的任务链：start 在后台执行，next 在上一步完成后于后台执行，post 在主线程执行
 */
public final class TaskFlow<T> {
    private final Future<T> future;

    private TaskFlow(Future<T> future) {
        this.future = future;
    }

    public static <T> TaskFlow<T> start(Callable<T> callable) {
        return new TaskFlow<>(Task.runInBackground(callable));
    }

    /**
     * Runs on the main thread without linking to any flow; exceptions are logged by Task and
     * dropped.
     */
    public static <T> void post(Callable<T> callable) {
        Task.runOnUiThread(callable);
    }

    public <B> TaskFlow<B> next(final TaskStep<T, B> step) {
        return start(new Callable<B>() {
            @Override
            public B call() throws Exception {
                try {
                    // Blocks a pool thread until the previous step ends; the returned value is
                    // discarded, the wait only enforces order.
                    future.get();
                } catch (ExecutionException e) {
                    // 上一步的异常已记录，继续执行下一步
                }
                // Runs even when the previous step failed, since ExecutionException is swallowed;
                // an InterruptedException from get is not caught and ends this step.
                return step.then(TaskFlow.this);
            }
        });
    }
}
