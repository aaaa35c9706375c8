// Stand-in for play-services-ads' com.google.android.gms.ads.AdRequest: an ad request.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Targeting for one ad load. The stand-in keeps the custom targeting but never fills. */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle customTargeting;

    protected AdRequest(Bundle customTargeting) {
        this.customTargeting = customTargeting;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    /** Reports a no-fill failure to the listener on the main thread. */
    static void failLater(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public static final class Builder {

        public AdRequest build() {
            // Unlike the SDK builder, this one takes no targeting, keywords or extras, so every
            // request it builds has an empty custom-targeting bundle.
            return new AdRequest(new Bundle());
        }
    }
}
