// Stand-in for hjq Toaster's com.hjq.toast.ToastParams: what Toaster.show displays.
package com.hjq.toast;

import com.hjq.toast.config.IToastStyle;

/** Text and optional style of one toast. */
public final class ToastParams {

    public CharSequence text;

    public IToastStyle<?> style;
}
