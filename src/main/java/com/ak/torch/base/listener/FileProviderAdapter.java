package com.ak.torch.base.listener;

import android.net.Uri;

import java.io.File;

/**
 * 媒体提供的 FileProvider，安装 APK 时取文件的 Uri
 */
public interface FileProviderAdapter {
    Uri getUriForFile(File file);
}
