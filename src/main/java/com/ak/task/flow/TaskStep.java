/*
 * One link of a TaskFlow chain: given the previous flow, returns this step's result or throws.
 */
package com.ak.task.flow;

/**
 * 任务链中的一步，上一步完成后执行
 */
public interface TaskStep<A, B> {
    B then(TaskFlow<A> task) throws Exception;
}
