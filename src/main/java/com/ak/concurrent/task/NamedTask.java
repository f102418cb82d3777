/*
 * Base for background callables that carry a name and a priority fixed at construction; subclasses
 * supply call.
 */
package com.ak.concurrent.task;

import java.util.concurrent.Callable;

/**
 * 带名称与优先级的后台任务
 */
public abstract class NamedTask implements Callable<Object> {
    protected final String name;
    protected final int priority;

    protected NamedTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
}
