// Stand-in for play-services-ads' com.google.android.gms.ads.nativead.NativeAdOptions: native ad settings.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/** Settings for native ad requests. */
public final class NativeAdOptions {

    private final VideoOptions videoOptions;

    private NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public static final class Builder {

        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
