/*
 * Callback for one channel request: onSuccess carries the data wrapped in AdListResult, and
 * onError carries a code and a message.
 */
package com.ak.torch.core.request;

/**
 * 一个渠道的请求结果
 */
public interface AdRequestListener<T> {
    void onSuccess(AdListResult<T> result);

    void onError(int code, String msg);

    class AdListResult<T> {
        public final T data;

        public AdListResult(T data) {
            this.data = data;
        }
    }
}
