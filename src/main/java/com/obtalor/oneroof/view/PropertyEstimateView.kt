/*
 * Shows a property's estimate range, value and rateable value from a HouseInfoEstimatesBean. Each
 * constructor inflates the layout and caches its children, so setData can be called at any time
 * afterwards, and again to redraw. The last comment option is kept so the info icon's tips dialog
 * can choose its text.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.bean.HouseInfoEstimatesBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.UrlsConfig
import com.obtalor.oneroof.R
import com.obtalor.oneroof.dialog.TipsHouseLocalCouncil
import com.obtalor.oneroof.ui_app.utils.WebActivity

class PropertyEstimateView : FrameLayout {

    private lateinit var suburbTips: TextView
    private lateinit var infoIcon: ImageView
    private lateinit var lowText: TextView
    private lateinit var highText: TextView
    private lateinit var rateableValueText: TextView
    private lateinit var avmText: TextView
    private lateinit var commentText: TextView
    private lateinit var indicator: View
    /**
     * Holds the last bean's avm_comment_option; 1 and 2 each select a tips text, and any other
     * value yields an empty one.
     */
    private var commentOption = 0

    constructor(context: Context) : super(context) {
        inflate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Attaches the layout to this view and looks up every child; the !! makes a missing id fail at
     * construction rather than later in setData.
     */
    private fun inflate() {
        LayoutInflater.from(context).inflate(R.layout.property_estimate_view, this, true)
        suburbTips = findViewById(R.id.suburbTipsText)!!
        infoIcon = findViewById(R.id.info_icon)!!
        lowText = findViewById(R.id.lowText)!!
        highText = findViewById(R.id.highText)!!
        rateableValueText = findViewById(R.id.rateableValueText)!!
        avmText = findViewById(R.id.avmText)!!
        commentText = findViewById(R.id.commentText)!!
        indicator = findViewById(R.id.indicator)!!

        findViewById<TextView>(R.id.whatMeanText)!!.debounceClick { openValuationsPage(this) }
        infoIcon.debounceClick { showCouncilTips(this) }
    }

    fun setData(bean: HouseInfoEstimatesBean) {
        commentOption = bean.avm_comment_option
        suburbTips.text = bean.suburbTips
        // The tips line shows only when the sale-to-RV difference is non-empty, even though its
        // text comes from suburbTips.
        suburbTips.visibility = if (TextUtils.isEmpty(bean.getSuburb_sale_r_v_diff())) GONE else VISIBLE
        lowText.text = bean.low
        highText.text = bean.high
        avmText.text = bean.avm
        rateableValueText.text = bean.rateable_value
        // The info value block hides if either the rateable value or the rate is empty, and
        // TextUtils counts null as empty.
        findViewById<View>(R.id.infoValue)!!.visibility = if (TextUtils.isEmpty(bean.rateable_value)
            || TextUtils.isEmpty(bean.avm_rv_rate)
        ) GONE else VISIBLE
        // Only ConstraintLayout params carry a horizontal bias; under any other parent the
        // indicator stays where it was.
        val layoutParams = indicator.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.let {
            // Move the indicator toward the side given by avm_rv_rate
            it.horizontalBias = if (TextUtils.equals(bean.avm_rv_rate, "right")) 0.7f else 0.3f
            indicator.layoutParams = it
        }
        // Options 1 and 2 both show the agent label and the info icon; for example, option 0 shows
        // the high-accuracy label and hides the icon.
        commentText.text = if (bean.avm_comment_option == 1 || bean.avm_comment_option == 2) {
            "Agent comment"
        } else {
            "High Accuracy"
        }
        infoIcon.visibility = if (bean.avm_comment_option == 1 || bean.avm_comment_option == 2) {
            VISIBLE
        } else {
            GONE
        }
    }

    companion object {
        /**
         * Shows the council tips anchored to the info icon, with the text chosen by the stored
         * comment option.
         */
        private fun showCouncilTips(propertyEstimateView: PropertyEstimateView) {
            TipsHouseLocalCouncil(propertyEstimateView.context).show(
                propertyEstimateView.infoIcon,
                when (propertyEstimateView.commentOption) {
                    1 -> "This property has undergone building works completed since the latest Rateable Valuation (RV).  As Acmehome estimates incorporate the RV, these changes may not be accounted for."
                    2 -> "This property or title may have been significantly altered since its latest Rateable Valuation (RV).  As Acmehome estimates incorporate the RV, these changes may not be accounted for."
                    else -> "" },
                "")
        }

        /**
         * Opens the property-valuations page built by UrlsConfig.URL_WAP in WebActivity.
         */
        private fun openValuationsPage(propertyEstimateView: PropertyEstimateView) {
            WebActivity.start(
                propertyEstimateView.context,
                UrlsConfig.URL_WAP("property-valuations"), null
            )
        }
    }
}
