// Stand-in for play-services-ads' com.google.android.gms.ads.VideoController: video playback of an ad.
package com.google.android.gms.ads;

/** Playback control of an ad's video. The stand-in never has video content. */
public final class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    /**
     * Does nothing; the SDK plays the ad's video.
     */
    public void play() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return callbacks;
    }

    /** Video events; subclasses override what they need. */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
