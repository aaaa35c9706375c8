// Stand-in for hjq Toaster's com.hjq.toast.config.IToastStyle: how a toast looks and where it shows.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

/** Builds a toast's view; Toaster puts the text into its android.R.id.message TextView. */
public interface IToastStyle<V extends View> {

    V createView(Context context);

    int getGravity();
}
