// Stand-in for play-services-ads' com.google.android.gms.ads.AdLoader: loads native ads; never fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/**
 * Loads native ads for an ad unit. No ad ever fills: every load ends in the AdListener's
 * onAdFailedToLoad on the main thread, and the native-ad listener is never called.
 */
public final class AdLoader {

    private final String adUnitId;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored. isLoading stays true until the posted no-fill callback runs, even
     * when no AdListener was given.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        AdRequest.failLater(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static final class Builder {

        private final String adUnitId;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, adListener);
        }
    }
}
