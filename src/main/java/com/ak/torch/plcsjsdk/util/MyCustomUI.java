/*
 * Routes two ad SDK hooks through the host. showDialog repackages the SDK's dialog info as a
 * TorchAdDialog for the custom UI registered with Core, and getCustomUriForFile delegates to the
 * configured file provider adapter.
 */
package com.ak.torch.plcsjsdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.ak.torch.base.config.TorchConfig;
import com.ak.torch.core.Core;
import com.ak.torch.core.view.TorchCustomUI;
import com.bytedance.sdk.openadsdk.TTCustomUI;

import java.io.File;

/**
 * 是否使用TTAdSdk默认的dialog
 */
public class MyCustomUI implements TTCustomUI {

    @Override
    public boolean showDialog(TTCustomUI.DialogInfo dialogInfo) {
        // With no custom UI registered the method returns false. Otherwise it returns whatever the
        // custom UI's showDialog reports, and DialogInfoListener carries the user's answer back to
        // the SDK's listener.
        if(Core.getInstance().getCustomUI()!=null){
            TorchCustomUI.TorchAdDialog dialog = new TorchCustomUI.TorchAdDialog(dialogInfo.mTitle,
                    dialogInfo.mMessage,dialogInfo.mCancelableOnTouchOutside,new DialogInfoListener(dialogInfo));
            return Core.getInstance().getCustomUI().showDialog(dialog);
        }else {
            return false;
        }
    }

    @Override
    public Uri getCustomUriForFile(@Nullable Context context, String providerName, File file) {
        if(file==null){
            return null;
        }
        // A URI comes back only when a file provider adapter is set and the device runs Android N
        // (API 24) or later. A null file, a missing adapter or an older release all yield null.
        if(TorchConfig.fileProviderAdapter!=null){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                return TorchConfig.fileProviderAdapter.getUriForFile(file);
            }
        }
        return null;
    }
}
