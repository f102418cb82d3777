/*
 * Plain View with a context constructor and no behaviour of its own.
 */
package com.ak.torch.core.view;

import android.content.Context;
import android.view.View;

/**
 * 根视图本身是点击区域时，代替根视图交给广点通注册点击的透明视图
 */
public final class GdtStubView extends View {
    public GdtStubView(Context context) {
        super(context);
    }
}
