package com.ak.torch.common.base;

/**
 * 点击动作执行结果回调
 */
public interface ActionCallBack {
    /**
     * @param action 执行的动作：1 落地页，2 下载，3 deeplink
     * @param success 是否成功
     */
    void onAction(int action, boolean success);
}
