/*
 * Hosts an Ad Manager banner inside a collapsible custom view that stays hidden until an ad
 * actually loads. load() lazily creates one AdManagerAdView, wires a listener that shows the view
 * on success and hides it on failure or close, and inserts it into adLayout. A close button hides
 * the view, and onDestroy() destroys the ad and clears adLayout.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.model.UserSetUtils
import com.obtalor.oneroof.R

class GooglePublisherAdView: BaseCustomConstraintView {

    companion object {
        const val visibleState = View.VISIBLE
    }

    /**
     * Created on the first load() and reused after that, so the adUnitId and adSize given on later
     * calls are ignored and only the new request is loaded.
     */
    private var adView: AdManagerAdView? = null

    private lateinit var adLayout: LinearLayout
    constructor(context: Context): super(context) {
        // Each constructor starts the view GONE so no empty ad frame shows before onAdLoaded()
        // makes it visible.
        visibility = View.GONE
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        visibility = View.GONE
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        visibility = View.GONE
    }
    @LayoutRes
    override fun getContentViewId(): Int {
        return R.layout.view_google_ad_manager
    }

    override fun initView(contentView: View) {
        // adLayout is lateinit and set only here, so load() must not reach addView before initView
        // has run.
        adLayout = findViewById<LinearLayout>(R.id.adLayout)!!
        findViewById<View>(R.id.button_close_collapse)!!.apply {
            debounceClick(this) {
                this@GooglePublisherAdView.visibility = View.GONE
            }
        }
    }


    /**
     * The default request is rebuilt on every call that omits it, so the user_id targeting
     * reflects the login state at that moment: a logged-in user with a non-empty UUID sends that
     * UUID, anyone else sends "0".
     */
    fun load(adUnitId: String, adSize: AdSize = AdSize.MEDIUM_RECTANGLE,
             request: AdManagerAdRequest = AdManagerAdRequest.Builder().run {
        if (UserConfig.isLogin() && !TextUtils.isEmpty(UserSetUtils.getUUID())) {
            addCustomTargeting("user_id", UserSetUtils.getUUID())
        }else {
            addCustomTargeting("user_id", "0")
        }
                 addCustomTargeting("adtype", "rectangle")
                 addCustomTargeting("av", "1.0")
       addCustomTargeting("pos", "1")
    addCustomTargeting("pt", "suburb")
        build()
    }) {
        // loadView() runs first so that adLayout is ready before the ad view is added to it.
        loadView()
        if (adView != null) {
            adView?.loadAd(request)
        }else {
            // Create an ad.
            adView = AdManagerAdView(context).apply {
                adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        this@GooglePublisherAdView.visibility = View.GONE
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        super.onAdFailedToLoad(p0)
                        this@GooglePublisherAdView.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        this@GooglePublisherAdView.visibility = View.VISIBLE
                    }
                }
                this.adUnitId = adUnitId
                setAdSizes(adSize)
                loadAd(request)
            }
            // Index 1 puts the ad after the first child of adLayout, or first when it has none.
            adLayout.addView(adView, minOf(1, adLayout.childCount))
        }
    }

    override fun onDestroy() {
        try {
            adView?.destroy()
            // adLayout is removed from only when isLoaded() holds. Any exception is printed, and
            // super.onDestroy() still runs.
            if (isLoaded()) {
                adLayout.removeAllViews()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
