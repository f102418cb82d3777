/*
 * A TTCustomController subclass with no overrides, so it keeps all of the parent's default
 * behaviour.
 */
package com.ak.torch.plcsjsdk.util;

import com.bytedance.sdk.openadsdk.TTCustomController;

public final class EmptyCustomController extends TTCustomController {

}
