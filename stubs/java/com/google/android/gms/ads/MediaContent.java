// Stand-in for play-services-ads' com.google.android.gms.ads.MediaContent: media of a native ad.
package com.google.android.gms.ads;

/** The image or video a native ad shows. */
public interface MediaContent {

    VideoController getVideoController();
}
