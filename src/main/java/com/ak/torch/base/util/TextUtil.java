/*
 * One static helper for normalising possibly null text before use.
 */
package com.ak.torch.base.util;

public final class TextUtil {
    // null 视为空串，去掉首尾空白
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
