// Stand-in for play-services-ads' com.google.ads.mediation.admob.AdMobAdapter: key for AdMob network extras.
package com.google.ads.mediation.admob;

/** Names the AdMob network in AdManagerAdRequest.Builder.addNetworkExtrasBundle. */
public final class AdMobAdapter {
}
