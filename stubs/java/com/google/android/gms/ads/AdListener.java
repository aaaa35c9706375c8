// Stand-in for play-services-ads' com.google.android.gms.ads.AdListener: ad lifecycle callbacks.
package com.google.android.gms.ads;

/** Ad lifecycle callbacks; with the stand-in only onAdFailedToLoad is ever called. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClosed() {
    }
}
