/*
 * Builds the SDK cache root as a torch folder under the app cache directory, using the context
 * held by AppContext, which Core.init sets.
 */
package com.ak.torch.base.config;

import com.ak.base.app.AppContext;

import java.io.File;

public final class StorageConfig {
    // 缓存根目录，以分隔符结尾，便于拼接日期子目录
    public static String getCacheDir() {
        return AppContext.getContext().getCacheDir().getAbsolutePath() + File.separator + "torch" + File.separator;
    }
}
