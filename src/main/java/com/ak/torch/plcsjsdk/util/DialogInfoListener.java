/*
 * Adapts the host UI's dialog answers to the ad SDK: each yes or no from the custom dialog is
 * forwarded to the listener held inside the wrapped DialogInfo.
 */
package com.ak.torch.plcsjsdk.util;

import com.ak.torch.core.view.TorchCustomUI;
import com.bytedance.sdk.openadsdk.TTCustomUI;

final class DialogInfoListener implements TorchCustomUI.DialogListener {
     private TTCustomUI.DialogInfo dialogInfo;

     DialogInfoListener(TTCustomUI.DialogInfo dialogInfo){
          this.dialogInfo = dialogInfo;
     }

     @Override
     public final void onDialogYes() {
         dialogInfo.mDialogListener.onDialogYes();
     }

     @Override
     public final void onDialogNo() {
         dialogInfo.mDialogListener.onDialogNo();
     }
}
