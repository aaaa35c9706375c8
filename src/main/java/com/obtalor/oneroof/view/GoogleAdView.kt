/*
 * Loads one Google Mobile Ads native ad for a given ad unit id and shows it inside this
 * BaseCustomView. loadAD builds an AdLoader whose native-ad callback passes each result to
 * bindNativeAd. That method either destroys the new ad, when the view reports isDestroy(), or
 * destroys the previously held ad and ad view, stores the new ad and swaps in a freshly bound
 * NativeAdView. nativeAd and nativeAdView are the only state, and onDestroy releases both.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.obtalor.oneroof.R

class GoogleAdView : BaseCustomView {
    /**
     * The ad currently shown; bindNativeAd destroys it before storing a replacement.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Inflated view holding the current ad, destroyed along with the ad on replacement or in
     * onDestroy.
     */
    private var nativeAdView: NativeAdView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    fun setCurrentNativeAd(currentNativeAd: NativeAd?) {
        nativeAd = currentNativeAd
    }

    fun setCurrentNativeAdView(currentNativeAdView: NativeAdView?) {
        nativeAdView = currentNativeAdView
    }

    fun getCurrentNativeAd(): NativeAd? {
        return nativeAd
    }

    fun getCurrentNativeAdView(): NativeAdView? {
        return nativeAdView
    }

    /**
     * Each call starts a new asynchronous request, and a later result replaces the one shown.
     * Video in the ad starts muted.
     */
    fun loadAD(unitId: String){
        var adLoader = AdLoader.Builder(getContext(), unitId).apply {
            forNativeAd { ad -> bindNativeAd(this@GoogleAdView, ad) }
            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            withNativeAdOptions(adOptions)
        }.withAdListener(DefaultAdListener()).build()
        // An empty AdRequest with no extra targeting.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    companion object {
        fun bindNativeAd(rootView: GoogleAdView, ad: NativeAd) {
            // When the host view is already destroyed, a late-arriving ad is released at once
            // instead of being shown.
            if (rootView.isDestroy()) {
                ad.destroy()
            } else {
                // The old ad and its view are destroyed before the new ad is stored, so only one
                // ad is held at a time.
                rootView.getCurrentNativeAd()?.destroy()
                rootView.getCurrentNativeAdView()?.destroy()
                rootView.setCurrentNativeAd(ad)
                // Clears the previous ad view before the new one is added.
                rootView.removeAllViews()

                val layoutInflater = LayoutInflater.from(rootView.context)
                // Inflated without a parent; if the root is not a NativeAdView, the cast yields
                // null and nothing is shown, although the ad stays stored.
                val adView =
                    layoutInflater.inflate(R.layout.ad_unified, null) as? NativeAdView
                adView?.let {
                    rootView.setCurrentNativeAdView(adView)
                    // Each asset view is registered with the NativeAdView, so the SDK knows which
                    // views show which parts of the ad.
                    adView.mediaView = adView.findViewById(R.id.ad_media)
                    adView.headlineView = adView.findViewById(R.id.ad_headline)
                    adView.bodyView = adView.findViewById(R.id.ad_body)
                    adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                    adView.iconView = adView.findViewById(R.id.ad_app_icon)
                    adView.priceView = adView.findViewById(R.id.ad_price)
                    adView.starRatingView = adView.findViewById(R.id.ad_stars)
                    adView.storeView = adView.findViewById(R.id.ad_store)
                    adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                    (adView.headlineView as? TextView)?.text = ad.headline
                    adView.mediaView?.setMediaContent(ad.mediaContent)
                    // A missing body, call-to-action, price, store, rating or advertiser is hidden
                    // with INVISIBLE, which keeps its space so the layout does not shift.
                    if (ad.body == null) {
                        adView.bodyView?.visibility = View.INVISIBLE
                    } else {
                        adView.bodyView?.visibility = View.VISIBLE
                        (adView.bodyView as? TextView)?.text = ad.body
                    }

                    if (ad.callToAction == null) {
                        adView.callToActionView?.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView?.visibility = View.VISIBLE
                        (adView.callToActionView as? Button)?.text = ad.callToAction
                    }

                    if (ad.icon == null) {
                        // Unlike the other missing fields, a missing icon uses GONE and gives up
                        // its space.
                        adView.iconView?.visibility = View.GONE
                    } else {
                        (adView.iconView as? ImageView)?.setImageDrawable(ad.icon?.drawable)
                        adView.iconView?.visibility = View.VISIBLE
                    }

                    if (ad.price == null) {
                        adView.priceView?.visibility = View.INVISIBLE
                    } else {
                        adView.priceView?.visibility = View.VISIBLE
                        (adView.priceView as? TextView)?.text = ad.price
                    }

                    if (ad.store == null) {
                        adView.storeView?.visibility = View.INVISIBLE
                    } else {
                        adView.storeView?.visibility = View.VISIBLE
                        (adView.storeView as? TextView)?.text = ad.store
                    }

                    // starRating is a Double; it is converted to Float for the RatingBar.
                    if (ad.starRating == null) {
                        adView.starRatingView?.visibility = View.INVISIBLE
                    } else {
                        (adView.starRatingView as? RatingBar)?.rating = ad.starRating!!.toFloat()
                        adView.starRatingView?.visibility = View.VISIBLE
                    }

                    if (ad.advertiser == null) {
                        adView.advertiserView?.visibility = View.INVISIBLE
                    } else {
                        (adView.advertiserView as? TextView)?.text = ad.advertiser
                        adView.advertiserView?.visibility = View.VISIBLE
                    }

                    // Called after every asset view has been assigned and filled, so the SDK binds
                    // the ad to the completed view.
                    adView.setNativeAd(ad)

                    val vc = ad.mediaContent?.videoController
                    // Video callbacks are attached only when the media actually contains video.
                    if (vc != null && vc.hasVideoContent()) {
                        vc.setVideoLifecycleCallbacks(EmptyVideoLifecycleCallbacks())
                    }
                    rootView.addView(adView)
                }
            }
        }
    }

    /**
     * Overrides nothing; it exists only to pass a listener to the AdLoader.
     */
    class DefaultAdListener : AdListener() {

    }

    /**
     * Runs the base class cleanup first, then releases the held ad and its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
        nativeAdView?.destroy()
    }
}
