// Stand-in for play-services-ads' com.google.android.gms.ads.nativead.AdChoicesView: holds the AdChoices icon.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a native ad's AdChoices icon goes; empty with the stand-in. */
public final class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context) {
        super(context);
    }

    public AdChoicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdChoicesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
