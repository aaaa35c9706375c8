/*
 * Wraps one ad view that is created on first use and loaded with an ad id from a section's config;
 * the wrapper hides itself when that id is empty.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.utils.ScreenUtil

class HubPageGoogleAdView : BaseCustomView {

    private var adView: GoogleAdView? = null

    constructor(context: Context) : super(context) {
        // Each constructor adds 15 dp of horizontal padding and no vertical padding.
        val padding = ScreenUtil.getPxByDp(15)
        this.setPadding(padding, 0, padding, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val padding = ScreenUtil.getPxByDp(15)
        this.setPadding(padding, 0, padding, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val padding = ScreenUtil.getPxByDp(15)
        this.setPadding(padding, 0, padding, 0)
    }

    fun setData(bean: HubPageConfigBean.Data.Section.SectionData, pageType: String? = null) {
        // The id is stored encoded and decoded here; an empty result hides the view.
        val googleAdId = decodeBase64(bean.appGoogleId)
        if (TextUtils.isEmpty(googleAdId)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Created once and reused, so each later setData call reloads the same child view
            // instead of adding another.
            if (adView == null) {
                adView = GoogleAdView(context)
                this.addView(adView)
            }
            adView?.loadAD(googleAdId)
        }
    }

}
