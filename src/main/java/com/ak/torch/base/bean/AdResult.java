package com.ak.torch.base.bean;

/**
 * 一次请求的结果：code 为 0 时 data 有效
 */
public final class AdResult<T> {
    public int code;
    public String msg;
    public T data;
}
