/*
 * Callback pair for a file download, reporting the source URL with either the saved file or an
 * error text.
 */
package com.ak.torch.base.download;

import java.io.File;

public interface DownloadListener {
    void onComplete(String url, File file);

    void onError(String url, String error);
}
