/*
 * Shows a horizontally paging strip of cards over a map, filled with houses, properties or a
 * single shop, each wrapped in a HouseMapViewBean and handed to HouseMapAdapter. Each constructor
 * builds the same RecyclerView with a PagerSnapHelper, so a fling to a card reports its house or
 * property to the MapHouseViewListener, and a tap opens a detail or web screen. The two loaders
 * request data from HouseApi and pass the converted list through setHouseData, which is the single
 * point that replaces the cards and reports the first one. The destroyed flag is set by the
 * ON_DESTROY lifecycle callback, which only runs when this view is registered as an observer; it
 * makes late network replies and loading-bar calls do nothing.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseInfoSimpleDetailsBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.HouseMapViewBean
import com.obtalor.baseutils.bean.MapColorShopBean
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.OkHttpUtils
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.adapter.HouseMapAdapter
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.property.PropertyDetails
import com.obtalor.oneroof.ui_app.utils.WebActivity
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import okhttp3.Headers

class MapHouseView : FrameLayout, LifecycleObserver {

    /**
     * Created and added to this layout on the first showLoading or hideLoading call. With centre
     * gravity, the bottom margin lifts the 45dp spinner a little above the exact centre.
     */
    private val loadingBar: MaterialProgressBar by lazy {
        val bar = MaterialProgressBar(context)
        val layoutParams = LayoutParams(ScreenUtil.getPxByDp(45), ScreenUtil.getPxByDp(45))
        layoutParams.gravity = Gravity.CENTER
        layoutParams.bottomMargin = ScreenUtil.getPxByDp(22)
        bar.layoutParams = layoutParams
        addView(bar)
        bar
    }

    /**
     * Internal so other classes can read or replace the cards; it starts with an empty list.
     */
    internal val adapter = HouseMapAdapter(ArrayList(), 0)
    /**
     * Set only by onDestroy and never reset, so a destroyed view ignores every later reply and
     * spinner change.
     */
    private var destroyed = false
    /**
     * Shared by all items in loadPropertyData and cleared before each AVM teaser, so no text
     * carries over from one item to the next.
     */
    private val teaserBuilder = StringBuilder()

    /**
     * All three constructors repeat the same setup, so any change here must be made in each of
     * them.
     */
    constructor(context: Context) : super(context) {
        val recyclerView = MyRecyclerView(this.context)
        recyclerView.setHorizontal()
        // SnapHelper calls findTargetSnapPosition only while handling a fling, so a slow drag that
        // settles without a fling does not report a page change.
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // The parent can return RecyclerView.NO_POSITION (-1) when it finds no target, so
                // the index is range-checked before it is read from the data.
                if (targetSnapPosition < adapter.data.size && targetSnapPosition >= 0) {
                    val houseMapViewBean = adapter.data[targetSnapPosition]
                    if (houseMapViewBean != null) {
                        houseMapViewBean.house?.let {
                            listener?.onPageChange(it)
                        }
                        // Both fields are checked, so a bean that holds a house and a property
                        // reports twice, house first.
                        houseMapViewBean.property?.let {
                            listener?.onPageChange(it)
                        }
                    }
                }
                return targetSnapPosition
            }
        }.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        addView(recyclerView)
        // The three checks are independent, so a bean with more than one field set opens more than
        // one screen; a shop card opens a fixed store page.
        adapter.setOnItemClickListener { _, _, position ->
            val houseMapViewBean = adapter.data[position]
            if (houseMapViewBean != null) {
                if (houseMapViewBean.shop != null) {
                    WebActivity.start(this.context, "https://store.example/", null)
                }
                houseMapViewBean.house?.let {
                    HouseDetails.start(this.context, it.id, it.type_id, it.property_id, it,  null)
                }
                houseMapViewBean.property?.let {
                    PropertyDetails.start(this.context, it.id, it.houseId)
                }
            }
        }
        // size the cards once the view has been measured
        post {
            // Guards against resizing after onDestroy if the posted task runs late.
            if (this.context != null && !destroyed) {
                adapter.updateWidth(measuredWidth)
            }
        }
    }

    /**
     * Same setup as the single-argument constructor; used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val recyclerView = MyRecyclerView(this.context)
        recyclerView.setHorizontal()
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if (targetSnapPosition < adapter.data.size && targetSnapPosition >= 0) {
                    val houseMapViewBean = adapter.data[targetSnapPosition]
                    if (houseMapViewBean != null) {
                        houseMapViewBean.house?.let {
                            listener?.onPageChange(it)
                        }
                        houseMapViewBean.property?.let {
                            listener?.onPageChange(it)
                        }
                    }
                }
                return targetSnapPosition
            }
        }.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        addView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val houseMapViewBean = adapter.data[position]
            if (houseMapViewBean != null) {
                if (houseMapViewBean.shop != null) {
                    WebActivity.start(this.context, "https://store.example/", null)
                }
                houseMapViewBean.house?.let {
                    HouseDetails.start(this.context, it.id, it.type_id, it.property_id, it,  null)
                }
                houseMapViewBean.property?.let {
                    PropertyDetails.start(this.context, it.id, it.houseId)
                }
            }
        }
        // size the cards once the view has been measured
        post {
            if (this.context != null && !destroyed) {
                adapter.updateWidth(measuredWidth)
            }
        }
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val recyclerView = MyRecyclerView(this.context)
        recyclerView.setHorizontal()
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                val targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                if (targetSnapPosition < adapter.data.size && targetSnapPosition >= 0) {
                    val houseMapViewBean = adapter.data[targetSnapPosition]
                    if (houseMapViewBean != null) {
                        houseMapViewBean.house?.let {
                            listener?.onPageChange(it)
                        }
                        houseMapViewBean.property?.let {
                            listener?.onPageChange(it)
                        }
                    }
                }
                return targetSnapPosition
            }
        }.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        addView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val houseMapViewBean = adapter.data[position]
            if (houseMapViewBean != null) {
                if (houseMapViewBean.shop != null) {
                    WebActivity.start(this.context, "https://store.example/", null)
                }
                houseMapViewBean.house?.let {
                    HouseDetails.start(this.context, it.id, it.type_id, it.property_id, it,  null)
                }
                houseMapViewBean.property?.let {
                    PropertyDetails.start(this.context, it.id, it.houseId)
                }
            }
        }
        // size the cards once the view has been measured
        post {
            if (this.context != null && !destroyed) {
                adapter.updateWidth(measuredWidth)
            }
        }
    }

    /**
     * Makes the strip visible and shows the spinner before the request. On failure only the
     * spinner is hidden, so the previous cards stay on screen.
     */
    fun loadHouseData(houseIds: String, typeId: String) {
        visibility = View.VISIBLE
        showLoading()
        HouseApi.houseList(0, houseIds, typeId, Array<HouseListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                hideLoading()
            }

            override fun HttpSucceed(flag: Int, data: String, headers: Headers, result: Any?) {
                // A reply that arrives after destroy is dropped before it touches the adapter.
                if (destroyed) {
                    return
                }
                hideLoading()
                // If the result is null or not an array, the list stays empty and setHouseData
                // clears all cards.
                val houseList = result as? Array<HouseListBean>
                val list = ArrayList<HouseMapViewBean>()
                if (houseList != null) {
                    for (houseListBean in houseList) {
                        list.add(HouseMapViewBean(house = houseListBean))
                    }
                }
                setHouseData(list)
            }
        })
    }

    /**
     * Shows one shop card without a network call. It sets neither house nor property, so no page
     * change is reported.
     */
    fun setShopData(bean: MapColorShopBean) {
        visibility = View.VISIBLE
        val houseMapViewBean = HouseMapViewBean(shop = bean)
        val list = mutableListOf(houseMapViewBean)
        setHouseData(list)
    }

    /**
     * Both spinner methods do nothing after destroy, which also keeps the lazy bar from being
     * created then.
     */
    fun hideLoading() {
        if (destroyed) {
            return
        }
        loadingBar.visibility = View.INVISIBLE
    }

    fun showLoading() {
        if (destroyed) {
            return
        }
        loadingBar.visibility = View.VISIBLE
    }

    private var listener: MapHouseViewListener? = null

    fun setListener(listener: MapHouseViewListener?) {
        this.listener = listener
    }

    /**
     * Replaces every card and reports the first one, because the snap helper reports only on
     * flings. An empty list clears the strip without a callback; a first bean with a house and a
     * property fires twice.
     */
    fun setHouseData(beans: List<HouseMapViewBean>) {
        adapter.setNewData(beans)
        val firstOrNull = beans.firstOrNull()
        if (firstOrNull != null) {
            firstOrNull.house?.let {
                listener?.onPageChange(it)
            }
        }
        val firstOrNull2 = beans.firstOrNull()
        if (firstOrNull2 != null) {
            firstOrNull2.property?.let {
                listener?.onPageChange(it)
            }
        }
    }

    /**
     * Shows the strip and spinner, then loads property details and adapts each one into a
     * HouseListBean so the adapter and HouseDetails can reuse the house card.
     */
    fun loadPropertyData(propertyIds: String, mapTypeIds: String) {
        visibility = View.VISIBLE
        showLoading()
        HouseApi.houseInfoSimpleDetails(0, propertyIds, mapTypeIds, Array<HouseInfoSimpleDetailsBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                hideLoading()
            }

            override fun HttpSucceed(flag: Int, data: String, headers: Headers, result: Any?) {
                if (destroyed) {
                    return
                }
                hideLoading()
                (result as? Array<HouseInfoSimpleDetailsBean>)?.let { beans ->
                    if (beans.isEmpty()) return@let
                    val beanList = ArrayList<HouseMapViewBean>()
                    beans.forEach {
                        val listBean = HouseListBean()
                        // The property id fills both id and property_id.
                        listBean.id = it.id
                        listBean.property_id = it.id
                        listBean.carspaces = it.carSpaces
                        listBean.bedrooms = it.bedrooms
                        listBean.bathrooms = it.bathrooms
                        listBean.landarea = it.landArea
                        listBean.floorarea = it.floorArea
                        listBean.street = it.address
                        listBean.lat = it.lat
                        listBean.lng = it.lng
                        listBean.soldPrice = it.soldPrice
                        listBean.avm = it.avm
                        listBean.rv = it.rv
                        listBean.type = it.type
                        listBean.avmLow = it.avmLow
                        listBean.avmHigh = it.avmHigh

                        listBean.images = it.images
                        listBean.setHouseId("${it.houseId}")
                        // For example, soldPrice "$1.2M" gives "Sold For $1.2M", and an empty
                        // soldPrice gives "SOLD".
                        if (TextUtils.equals(it.type, "sold")) {
                            listBean.teaser = if (TextUtils.isEmpty(it.soldPrice)) "SOLD" else "Sold For ${it.soldPrice}"
                        } else if (TextUtils.equals(it.type, "avm")) {
                            // For example, avmLow "800k" and avmHigh "900k" give "800k - 900k"; if
                            // either is empty the builder stays empty and the single avm value is
                            // used.
                            teaserBuilder.setLength(0)
                            if (TextUtils.equals(it.type, "avm") && !TextUtils.isEmpty(it.avmLow) && !TextUtils.isEmpty(it.avmHigh)) {
                                teaserBuilder.append(it.avmLow).append(" - ").append(it.avmHigh)
                            }
                            if (TextUtils.isEmpty(teaserBuilder)) {
                                listBean.teaser = it.avm
                            } else {
                                listBean.teaser = teaserBuilder.toString()
                            }
                        } else {
                            // Any type other than sold or avm uses the rv value as its teaser.
                            listBean.teaser = it.rv
                        }
                        // type_id gets the same type string as type.
                        listBean.type_id = it.type
                        listBean.itemType = 8
                        listBean.boundaries = it.boundaries
                        beanList.add(HouseMapViewBean(property = listBean))
                    }
                    setHouseData(beanList)
                }
            }
        })
    }

    /**
     * Cancels the OkHttp requests held under the tag that HouGardenHttpUtils derives from this
     * class's name. A reply can still arrive afterwards, which is why every callback checks the
     * flag.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyed = true
        val className = HouGardenHttpUtils.getClassName(MapHouseView::class.java.name)
        OkHttpUtils.getInstance().cancelTag(className)
    }
}
