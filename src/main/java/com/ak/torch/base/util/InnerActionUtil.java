/*
 * Immutable holder for the URI scheme the host app uses for its own in-app jumps.
 */
package com.ak.torch.base.util;

/**
 * 媒体内部跳转的协议头
 */
public final class InnerActionUtil {
    public final String schema;

    public InnerActionUtil(String schema) {
        this.schema = schema;
    }
}
