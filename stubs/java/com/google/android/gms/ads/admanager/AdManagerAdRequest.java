// Stand-in for play-services-ads' com.google.android.gms.ads.admanager.AdManagerAdRequest: an Ad Manager request.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

/** An Ad Manager request: custom key-value targeting and per-network extras. */
public final class AdManagerAdRequest extends AdRequest {

    private final Bundle networkExtras;

    private AdManagerAdRequest(Bundle customTargeting, Bundle networkExtras) {
        super(customTargeting);
        this.networkExtras = networkExtras;
    }

    /** Extras added for the given network adapter class, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.getBundle(adapterClass.getName());
    }

    public static final class Builder {

        private final Bundle customTargeting = new Bundle();
        private final Bundle networkExtras = new Bundle();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(customTargeting, networkExtras);
        }
    }
}
