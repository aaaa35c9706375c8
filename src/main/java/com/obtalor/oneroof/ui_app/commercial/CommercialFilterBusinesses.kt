/*
 * Builds a filter panel for business listings that edits a search bean's category, keywords and
 * price range. The bean arrives through the fragment arguments from newInstance; initData copies
 * its values into the fields and views and loads the category list, first from the cache and then
 * from the network. Price is handled as a pair of whole-number indexes into priceOptions on a
 * range seek bar, and the listener turns them into a label. notifySearchBean writes the edited
 * category, keywords and price back into the bean the caller passes in.
 */
package com.obtalor.oneroof.ui_app.commercial

import android.os.Bundle
import android.text.TextUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.uikit.R

class CommercialFilterBusinesses : com.obtalor.baseutils.activity.BaseFragment() {
    lateinit var categoryView: android.widget.TextView
    private lateinit var priceSeekBar: com.jaygoo.widget.RangeSeekBar
    /**
     * Reused label buffer for every range change; it is emptied at the start of each callback
     * instead of being reallocated.
     */
    val priceLabel = StringBuilder()
    val priceOptions = com.obtalor.baseutils.BaseApplication.getResArrayString(R.array.filterPriceBuy)
    /**
     * Highest valid price index; the seek bar spans 0..priceMaxIndex, so for 5 options it spans
     * 0..4.
     */
    var priceMaxIndex = priceOptions.size - 1
    private lateinit var searchBean: com.obtalor.baseutils.bean.MainSearchBean
    /**
     * Category list shown by the category dialog; it is filled from the cache and replaced again
     * when the network returns different data.
     */
    private val categories = ArrayList<com.obtalor.baseutils.bean.PropertyTypeBean>()
    var categoryId: String? = ""
    var categorySubId: String? = ""
    var categoryName: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_commercial_filter_businesses
    }

    override fun initViews(savedInstanceState: Bundle?) {
        categoryView = findViewById(R.id.categoryView)
        priceSeekBar = findViewById(R.id.priceSeekBar)
    }

    /**
     * A null array leaves the current list as it is, so a failed parse never empties the dialog's
     * categories.
     */
    private fun setHouseCategory(beans: Array<com.obtalor.baseutils.bean.PropertyTypeBean>?) {
        if (beans == null) return
        categories.clear()
        categories.addAll(beans)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Returns early when the arguments or the "bean" entry are missing or are not a
        // MainSearchBean, so none of the rest of initData runs.
        searchBean = (arguments?.getSerializable("bean") ?: return) as? com.obtalor.baseutils.bean.MainSearchBean ?: return

        priceSeekBar.isFocusable = true
        priceSeekBar.isFocusableInTouchMode = true

        categoryId = searchBean.categoryId
        categoryName = searchBean.categoryName
        categorySubId = searchBean.categorySubId
        categoryView.text = categoryName

        // Category JSON for type "4" is parsed straight away so the dialog has data before the
        // request finishes.
        val houseCate = com.obtalor.baseutils.cache.HouseCategoryCache.getJson("4")
        (com.obtalor.baseutils.okhttp.HouGardenHttpUtils.getBean(houseCate, Array<com.obtalor.baseutils.bean.PropertyTypeBean>::class.java, false) as? Array<com.obtalor.baseutils.bean.PropertyTypeBean>)?.let {
            categories.clear()
            categories.addAll(it)
        }
        com.obtalor.baseutils.api.HouseApi.housePropertyType(0, "4", Array<com.obtalor.baseutils.bean.PropertyTypeBean>::class.java, object : com.obtalor.baseutils.okhttp.HttpListener {
            override
            fun HttpSucceed(flag: Int, data: String, headers: okhttp3.Headers, result: Any?) {
                // The cache is updated on every success, even when the data is unchanged.
                com.obtalor.baseutils.cache.HouseCategoryCache.updateJson("4", data)
                // Cached categories are already shown; only refresh when the server data changed
                if (TextUtils.equals(houseCate, data)) return
                setHouseCategory(result as? Array<com.obtalor.baseutils.bean.PropertyTypeBean> ?: return)
            }

            override fun HttpFail(flag: Int) {}
        })

        // An empty price leaves the seek bar where it is; otherwise the price is converted to
        // display text and matched against priceOptions to find the thumb indexes.
        if (!TextUtils.isEmpty(searchBean.price)) {
            var priceMin = 0
            var priceMaxIndex_ = priceMaxIndex
            var priceText = searchBean.price
            // A leading "+" means only a lower bound. Only indexes below priceMaxIndex are
            // searched, and the upper thumb stays at the end; with 5 options and a match at index
            // 2, the thumbs go to (2, 4).
            if (priceText.startsWith("+")) {
                priceText = com.obtalor.baseutils.utils.PriceUtils.toShowSinglePrice(priceText.replace("+", ""))
                for (i in 0 until priceMaxIndex) {
                    if (TextUtils.equals(priceText, priceOptions[i])) {
                        priceMin = i
                        break
                    }
                }
            } else {
                // The form "min-max" is split on "-", and each part is converted to display text
                // separately.
                val prices = searchBean.price.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val prices0 = prices[0]
                priceText = com.obtalor.baseutils.utils.PriceUtils.toShowSinglePrice(prices0)
                val priceMax = searchBean.price.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val priceMaxText = com.obtalor.baseutils.utils.PriceUtils.toShowSinglePrice(priceMax[1])
                // Both bounds are matched in one pass, and an unmatched bound keeps its default of
                // 0 or priceMaxIndex. The last option is never compared, which is fine because the
                // maximum already defaults to it.
                for (i in priceMin until priceMaxIndex) {
                    if (TextUtils.equals(priceText, priceOptions[i])) priceMin = i
                    if (TextUtils.equals(priceMaxText, priceOptions[i])) priceMaxIndex_ = i
                }
            }
            priceSeekBar.setValue(priceMin.toFloat(), priceMaxIndex_.toFloat())
        }
        setText(com.obtalor.oneroof.R.id.controlKeywordsView, searchBean.keywords)
    }

    override fun initListeners() {
        // The range and its rules both cover the index span 0..priceMaxIndex, and both thumbs
        // start at the two ends, meaning any price.
        priceSeekBar.setRange(0f, priceMaxIndex.toFloat())
        priceSeekBar.setRules(0f, priceMaxIndex.toFloat(), 1f, 1)
        priceSeekBar.setValue(0f, priceMaxIndex.toFloat())
        priceSeekBar.setOnRangeChangedListener(object : com.jaygoo.widget.RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(view: com.jaygoo.widget.RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                priceLabel.setLength(0)
                // Thumb positions are rounded to the nearest index before they are used to look up
                // priceOptions.
                val leftRound_ = Math.round(view.currentRange[0])
                val rightRound_ = Math.round(view.currentRange[1])

                when {
                    // Both thumbs at the ends shows the "any" text in the gray color; every other
                    // case uses the commercial color.
                    leftRound_ == 0 && rightRound_ == priceMaxIndex -> {
                        priceLabel.append(com.obtalor.baseutils.BaseApplication.getResString(R.string.filters_priceRange_any))
                        setTextColorRes(com.obtalor.oneroof.R.id.priceLabel, R.color.colorGraySuitable)
                    }
                    // With the left thumb at 0, the label is the min string followed by the right
                    // option. For example, thumbs at (0, 2) give that string, a space and
                    // priceOptions[2].
                    leftRound_ == 0 -> {
                        priceLabel.append(com.obtalor.baseutils.BaseApplication.getResString(R.string.filters_priceRange_min))
                                .append(" ").append(priceOptions[rightRound_])
                                .let {
                                    setTextColorRes(com.obtalor.oneroof.R.id.priceLabel, R.color.colorCommercial)
                                }
                    }
                    // With the right thumb at the end, the label is the max string followed by the
                    // left option.
                    rightRound_ == priceMaxIndex                            -> {
                        priceLabel.append(com.obtalor.baseutils.BaseApplication.getResString(R.string.filters_priceRange_max))
                                .append(" ").append(priceOptions[leftRound_])
                                .let {
                                    setTextColorRes(com.obtalor.oneroof.R.id.priceLabel, R.color.colorCommercial)
                                }
                    }
                    else                                                   -> {
                        // With both thumbs inside the range, the label is "left to right", using
                        // the matching options.
                        priceLabel.append(priceOptions[leftRound_]).append(" ").append(com.obtalor.baseutils.BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(priceOptions[rightRound_])
                                .let {
                                    setTextColorRes(com.obtalor.oneroof.R.id.priceLabel, R.color.colorCommercial)
                                }
                    }
                }
                setText(com.obtalor.oneroof.R.id.priceLabel, priceLabel)
            }

            override fun onStartTrackingTouch(view: com.jaygoo.widget.RangeSeekBar, isLeft: Boolean) {}
            override fun onStopTrackingTouch(view: com.jaygoo.widget.RangeSeekBar, isLeft: Boolean) {}
        })

        debounceClick(categoryView) {
            // The dialog opens with the current ids preselected, and its onBack result replaces
            // all three category fields and the shown name.
            DialogCommercialCategory.newInstance(categoryId, categorySubId, categories)
                    .setListener(object : CommercialCategoryListener {
                        override fun onBack(categoryId: String?, categoryName: String?, categorySubId: String?) {
                            this@CommercialFilterBusinesses.categoryId = categoryId
                            this@CommercialFilterBusinesses.categoryName = categoryName
                            this@CommercialFilterBusinesses.categorySubId = categorySubId
                            categoryView.text = categoryName
                        }
                    })
                    .show(childFragmentManager, "DialogCommercialCategory")
        }
        // Clear resets category, keywords and price, but only on screen and in the fields. The
        // bean changes only when notifySearchBean is called.
        debounceClick(findViewById<android.view.View>(com.obtalor.oneroof.R.id.clearView)) {
            categoryId = ""
            categorySubId = ""
            categoryName = ""
            categoryView.text = ""
            setText(com.obtalor.oneroof.R.id.controlKeywordsView, "")
            priceSeekBar.setValue(0f, priceMaxIndex.toFloat())
        }
    }

    /**
     * Copies the current selections into the given bean. It works on the parameter, not on the
     * bean taken from the arguments.
     */
    fun notifySearchBean(searchBean: com.obtalor.baseutils.bean.MainSearchBean) {
        searchBean.categoryId = categoryId
        searchBean.categoryName = categoryName
        searchBean.categorySubId = categorySubId
        searchBean.keywords = getViewText(com.obtalor.oneroof.R.id.controlKeywordsView)
        var price: String? = null
        // If the seek bar has no range or fewer than two values, price stays null, and the null
        // then overwrites the bean's price.
        if (priceSeekBar.currentRange != null) when {
            priceSeekBar.currentRange.size < 2 -> run { }
            else                               -> {
                val priceMin = priceSeekBar.currentRange
                val priceMax = priceSeekBar.currentRange
                // Rounded thumb indexes pick option texts, and PriceUtils.toPrice builds the
                // stored price from them. A full range still goes through toPrice.
                val priceMinIndex_ = Math.round(priceMin[0])
                val priceMaxIndex_ = Math.round(priceMax[1])
                val minPri = priceOptions[priceMinIndex_]
                val maxPri = priceOptions[priceMaxIndex_]
                price = com.obtalor.baseutils.utils.PriceUtils.toPrice(minPri, maxPri)
            }
        }
        searchBean.price = price
    }

    companion object {
        /**
         * Stores the bean under "bean", the same key initData reads back.
         */
        fun newInstance(searchBean: com.obtalor.baseutils.bean.MainSearchBean): CommercialFilterBusinesses {
            val businesses = CommercialFilterBusinesses()
            val bundle = Bundle()
            bundle.putSerializable("bean", searchBean)
            businesses.arguments = bundle
            return businesses
        }
    }
}
