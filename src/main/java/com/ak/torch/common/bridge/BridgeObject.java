/*
 * Contract for a module that serves numbered commands with variable arguments and returns a
 * result.
 */
package com.ak.torch.common.bridge;

/**
 * 按命令号提供服务的模块
 */
public interface BridgeObject {
    Object invoke(int cmd, Object... args);
}
