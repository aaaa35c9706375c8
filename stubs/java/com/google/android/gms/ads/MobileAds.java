// Stand-in for play-services-ads' com.google.android.gms.ads.MobileAds: nothing to initialise, no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

/** Ads SDK entry point. The stand-in keeps no state: every ad load ends in the failure callback. */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing here, while the SDK starts itself in this call.
     */
    public static void initialize(Context context) {
    }
}
