/*
 * Shows a home-page section whose title is a tappable sentence, "Find properties under <price> ↓
 * in <region> ↓", above a horizontal list of suburbs that match those two picks.
 * loadHomeSuburbConfig runs first: it restores the last saved price and region values, fetches the
 * option lists into config, then calls loadHomeSuburb. loadHomeSuburb turns the current values
 * into labels, rebuilds the title, saves the values and fetches the suburb list. Each pick made
 * from a title dialog changes priceValue or regionIdValue and calls loadHomeSuburb again, and
 * tapping a suburb opens the house list with the chosen price filter.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HomeSuburbConfigBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.SuburbProfileBasicBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.dialog.DialogWheel
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.ConfigManager
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.main.adapter.HomeSuburbAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class HubPageFindPropertyView : BaseCustomView {

    /**
     * Starts empty. Each successful suburb fetch replaces its data, and startSuburbSearch reads
     * tapped rows back from it.
     */
    private val adapter = HomeSuburbAdapter(ArrayList())

    /**
     * Stays null until the config request succeeds, and loadHomeSuburb does nothing while it is
     * null.
     */
    var config: HomeSuburbConfigBean? = null

    private lateinit var titleView: TextView

    /**
     * Holds an option value, not a display label; loadHomeSuburb finds the label by comparing this
     * with each price entry's value.
     */
    var priceValue = ""

    /**
     * Holds a region option value, matched against config.regionId in the same way priceValue is
     * matched against the price entries.
     */
    var regionIdValue = ""

    /**
     * All three constructors do the same setup, so a change to one must be copied to the other
     * two.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_suburb_view, this, true)
        titleView = findViewById(R.id.title)!!
        val suburbListView = findViewById<MyRecyclerView>(R.id.listView)!!
        // Without LinkMovementMethod, the ClickableSpans built in loadHomeSuburb would not receive
        // taps.
        titleView.movementMethod = LinkMovementMethod.getInstance()
        suburbListView.setHorizontal()
        suburbListView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // The listener passes this view's own adapter, whose rows are the filtered suburbs from
        // the last fetch.
        adapter.setOnItemClickListener { _, _, position -> startSuburbSearch(adapter, position) }
        suburbListView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_home_suburb_view, this, true)
        titleView = findViewById(R.id.title)!!
        val suburbListView = findViewById<MyRecyclerView>(R.id.listView)!!
        titleView.movementMethod = LinkMovementMethod.getInstance()
        suburbListView.setHorizontal()
        suburbListView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> startSuburbSearch(adapter, position) }
        suburbListView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_home_suburb_view, this, true)
        titleView = findViewById(R.id.title)!!
        val suburbListView = findViewById<MyRecyclerView>(R.id.listView)!!
        titleView.movementMethod = LinkMovementMethod.getInstance()
        suburbListView.setHorizontal()
        suburbListView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position -> startSuburbSearch(adapter, position) }
        suburbListView.adapter = adapter
    }

    fun loadHomeSuburbConfig() {
        setVisibility(R.id.root, View.VISIBLE)
        // These are the values stored by the previous loadHomeSuburb call, so the picks carry over
        // between loads; a missing key becomes "".
        priceValue = ConfigManager.getInstance().loadString("home_residential_suburb_price") ?: ""
        regionIdValue = ConfigManager.getInstance().loadString("home_residential_suburb_region_id") ?: ""
        HouseApi.homeSuburbConfig(HomeSuburbConfigBean::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                if (isDestroy()) {
                    return
                }
                val bean = b as? HomeSuburbConfigBean
                if (bean != null) {
                    config = bean
                    // Defaults are applied only when both saved values are empty, so if either one
                    // was saved, neither is replaced. If several entries are marked defaultSelect,
                    // the forEach keeps overwriting, so the last marked entry wins.
                    if (TextUtils.isEmpty(priceValue) && TextUtils.isEmpty(regionIdValue)) {
                        if (TextUtils.isEmpty(priceValue)) {
                            bean.price?.filter {
                                it.defaultSelect
                            }?.forEach {
                                priceValue = it.value ?: ""
                            }
                        }
                        if (TextUtils.isEmpty(regionIdValue)) {
                            bean.regionId?.filter {
                                it.defaultSelect
                            }?.forEach {
                                regionIdValue = it.value ?: ""
                            }
                        }
                    }
                    // Reached only when the response parsed into a bean; HttpFail does nothing, so
                    // config stays null and the title and list are left as they were.
                    loadHomeSuburb()
                }
            }
        })
    }

    fun loadHomeSuburb() {
        if (config == null || isDestroy()) {
            return
        }
        var priceLabel = ""
        var regionLabel = ""
        // Maps each value back to its label, and the last match wins. If nothing matches, the
        // label stays "", so the spans below cover zero characters and that part of the sentence
        // shows nothing tappable.
        config?.let {
            it.price?.filter {
                TextUtils.equals(it.value, priceValue)
            }?.forEach {
                priceLabel = it.label ?: ""
            }
            it.regionId?.filter {
                TextUtils.equals(it.value, regionIdValue)
            }?.forEach {
                regionLabel = it.label ?: ""
            }
        }
        val builder = SpannableStringBuilder()
        builder.append("Find properties under ")
        val price = SpannableString(priceLabel)
        price.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The wheel lists the labels in config order and opens on the current label.
                val priceList = ArrayList<String>()
                config?.price?.forEach {
                    priceList.add(it.label ?: "")
                }
                DialogWheel(
                    context,
                    priceLabel,
                    priceList.toTypedArray()
                ) { result ->
                    if (!TextUtils.isEmpty(result)) {
                        // The chosen label is turned back into its value; loadHomeSuburb then
                        // redraws the title, stores the new value and fetches suburbs again.
                        config?.price?.filter {
                            TextUtils.equals(result, it.label)
                        }?.forEach {
                            priceValue = it.value ?: ""
                        }
                        loadHomeSuburb()
                    }
                }.show()
            }
        }, 0, priceLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        price.setSpan(
            ForegroundColorSpan(BaseApplication.getResColor(R.color.secondaryColor)),
            0,
            priceLabel.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(price)
        // " ↓" has length 2, so the span from 1 to 2 draws the indicator icon in place of the
        // arrow and keeps the leading space as a gap.
        val priceBtn = SpannableString(" ↓")
        priceBtn.setSpan(
            ImageCenterSpan(MyApplication.getInstance(), R.mipmap.icon_indicator_bottom_secondary),
            1,
            2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(priceBtn)
        builder.append(" in ")
        val region = SpannableString(regionLabel)
        region.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val regionList = ArrayList<String>()
                config?.regionId?.forEach {
                    regionList.add(it.label ?: "")
                }
                DialogWheel(
                    context,
                    regionLabel,
                    regionList.toTypedArray()
                ) { result ->
                    if (!TextUtils.isEmpty(result)) {
                        config?.regionId?.filter {
                            TextUtils.equals(result, it.label)
                        }?.forEach {
                            regionIdValue = it.value ?: ""
                        }
                        loadHomeSuburb()
                    }
                }.show()
            }
        }, 0, regionLabel.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        region.setSpan(
            ForegroundColorSpan(BaseApplication.getResColor(R.color.secondaryColor)),
            0,
            regionLabel.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(region)
        val regionBtn = SpannableString(" ↓")
        regionBtn.setSpan(
            ImageCenterSpan(MyApplication.getInstance(), R.mipmap.icon_indicator_bottom_secondary),
            1,
            2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(regionBtn)
        titleView.text = builder
        val price2 = priceValue
        val regionId = regionIdValue
        // Saved on every call, including after a dialog pick, and this is what
        // loadHomeSuburbConfig reads back on the next load.
        ConfigManager.getInstance().putString(
            "home_residential_suburb_price",
            price2
        )
        ConfigManager.getInstance().putString(
            "home_residential_suburb_region_id",
            regionId
        )
        HouseApi.homeSuburb(
            0,
            "1",
            regionIdValue,
            priceValue,
            Array<SuburbProfileBasicBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                    // A failure hides only the suburb list; the title sentence stays visible.
                    setVisibility(R.id.hubPageSuburbView, View.GONE)
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    if (isDestroy()) {
                        return
                    }
                    dismissLoading()
                    setVisibility(R.id.root, View.VISIBLE)
                    val list = ArrayList<SuburbProfileBasicBean>()
                    val array = b as? Array<SuburbProfileBasicBean>
                    if (array != null) {
                        // Drops suburbs whose house_count is "0" or empty; for counts "12", "0"
                        // and "", only the first is kept. If none remain, the list section is
                        // hidden rather than shown empty.
                        val beans = array.filter {
                            !TextUtils.equals("0", it.house_count) && !TextUtils.isEmpty(it.house_count)
                        }
                        list.addAll(beans)
                    }
                    if (list.isEmpty()) {
                        setVisibility(R.id.hubPageSuburbView, View.GONE)
                    } else {
                        setVisibility(R.id.hubPageSuburbView, View.VISIBLE)
                        adapter.setNewData(list)
                    }
                }
            })
    }

    // Opens the residential house list for the tapped suburb, using the selected price filter
    fun startSuburbSearch(
        adapter: HomeSuburbAdapter,
        i: Int
    ) {
        // i is the row position from the click listener, so it indexes the adapter's current data.
        val bean = adapter.data[i]
        AnalyzeUtils.logEventFromPerformSearch("region_modal")
        HouseListFuture.start(
            context,
            MainSearchBean().apply {
                // Fixed search type "1" and the residential tag, the same type id sent in the
                // suburb request.
                this.typeId = "1"
                this.homeTags = "residential"
                this.historyType = "0"
                this.list.add(
                    SearchAreaDb().apply {
                        this.areaId = bean.id
                        this.label = bean.label
                        this.lat = bean.lat
                        this.lng = bean.lng
                        this.level = bean.level
                    }
                )
                this.title = bean.label
                // Copies the filter and price labels from the config entry whose value equals
                // priceValue. If config is null or no entry matches, the search carries no price
                // filter.
                this@HubPageFindPropertyView.config?.price?.filter {
                    TextUtils.equals(it.value, this@HubPageFindPropertyView.priceValue)
                }?.forEach {
                    this.filter = it.filter
                    this.filterPriceLabel = it.getPriceLabels()
                }
            }
        )
    }
}
