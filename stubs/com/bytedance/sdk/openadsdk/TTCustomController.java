// 替身：穿山甲（CSJ / Pangle）广告 SDK
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
    // 是否允许写外部存储（决定下载文件的位置）
    public boolean isCanUseWriteExternal() {
        return true;
    }
}
