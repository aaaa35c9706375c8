// Stand-in for play-services-ads' com.google.android.gms.ads.nativead.NativeAd: a loaded native ad (never produced by the stand-in).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;

import java.util.List;

/** The assets of a native ad. The stand-in loader never produces one. */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract String getAdvertiser();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract MediaContent getMediaContent();

    public abstract AdChoicesInfo getAdChoicesInfo();

    public abstract void destroy();

    /** An image asset. */
    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    /** The AdChoices overlay of the ad. */
    public abstract static class AdChoicesInfo {

        public abstract List<Image> getImages();
    }

    /** Receives a loaded native ad. */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
