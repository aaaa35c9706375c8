// Stand-in for hjq Toaster's com.hjq.toast.style.CustomToastStyle: a toast from a layout resource.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hjq.toast.config.IToastStyle;

/** Toast view inflated from a layout; the text goes into its android:id/message TextView. */
public final class CustomToastStyle implements IToastStyle<View> {

    private final int layoutId;
    private final int gravity;

    public CustomToastStyle(int layoutId, int gravity) {
        this.layoutId = layoutId;
        this.gravity = gravity;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public int getGravity() {
        return gravity;
    }
}
