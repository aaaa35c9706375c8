/*
 * Lets the user type an address, shows place suggestions for it, and then finds a route from the
 * chosen place to a destination string in the mode picked on the tabs. Typed text goes through a
 * 500 ms debounce into GooglePlacesApi.autoComplete, and the JSON predictions refill listCommute,
 * which is the list the suggestion adapter shows. Picking a suggestion sets skipNextSearch so that
 * the text change it causes does not start a new lookup. A route response has its overview
 * polyline decoded into both Google and Mapbox coordinates, each list goes to its callback, and
 * duration and distance appear in routeInfoView. Clearing, hiding or tapping the info view sends
 * empty lists instead.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import com.mapbox.mapboxsdk.geometry.LatLng as MapboxLatLng
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.api.GooglePlacesApi
import com.obtalor.baseutils.bean.CommuteAddressBean
import com.obtalor.baseutils.bean.GooglePlacesRouteBean
import com.obtalor.baseutils.extension.RxSchedulers
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HouGardenHttpUtils
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.MapUtils
import com.obtalor.oneroof.adapter.CommuteAddressAdapter
import com.obtalor.uikit.R
import io.reactivex.disposables.Disposable
import okhttp3.Headers
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class MapCommuteView : BaseCustomView {

    companion object {
        const val INITIAL_TAB = 0
    }

    /**
     * The adapter receives this same instance in init, so the list is always cleared and refilled
     * in place and then followed by notifyAddressesChanged, never replaced.
     */
    private lateinit var listCommute: ArrayList<CommuteAddressBean>
    private var listener: ((List<LatLng>) -> Unit)? = null
    private var mapboxListener: ((List<MapboxLatLng>) -> Unit)? = null
    /**
     * Passed unchanged as the destination argument of the route request.
     */
    private var destination: String = ""
    /**
     * Holds the last decoded route so that firstClick can hand it to the callbacks again without a
     * new request.
     */
    private lateinit var points: ArrayList<LatLng>
    private lateinit var mapboxPoints: ArrayList<MapboxLatLng>
    private lateinit var routeInfoView: TextView
    private lateinit var addressInput: AppCompatAutoCompleteTextView
    private lateinit var modeTabs: TabLayout
    private var textSubscription: Disposable? = null
    // Set when a suggestion is picked so the resulting text change does not start another lookup
    private var skipNextSearch = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // This goes through the overridden setVisibility, but no listeners are set yet during
        // init, so no empty lists are sent.
        visibility = View.GONE
        listCommute = ArrayList()
        points = ArrayList()
        mapboxPoints = ArrayList()
        LayoutInflater.from(getContext()).inflate(R.layout.view_map_commute, this, true)
        routeInfoView = findViewById(R.id.dv_view_map_commute_route_info)!!
        addressInput = findViewById(R.id.ac_view_map_commute_address)!!
        modeTabs = findViewById(R.id.tab_view_map_commute_modes)!!

        addressInput.setAdapter(CommuteAddressAdapter(context, listCommute))
        routeInfoView.debounceClick { clearResults() }
        addressInput.setOnItemClickListener { _, _, position, _ -> selectSuggestion(position) }

        val searchButton = findViewById<View>(R.id.dv_view_map_commute_close)!!
        searchButton.debounceClick { searchSelectedRoute() }
        // Only text that stays unchanged for 500 ms reaches subscribe. For example, typing "Queen"
        // quickly produces one lookup for "Queen" rather than five.
        textSubscription = RxTextView.afterTextChangeEvents(addressInput)
            .debounce(500, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe {
                // Runs before both branches, so clearing the field also cancels the pending
                // request through cancelHttpRequest.
                cancelHttpRequest()

                val text = it.view().text.toString()
                if (TextUtils.isEmpty(text)) {
                    // Resets the flag so a pick followed by clearing the field does not swallow
                    // the next real search.
                    skipNextSearch = false
                    listCommute.clear()
                    notifyAddressesChanged()
                } else {
                    // The setText in selectSuggestion arrives here once; the flag is used up on
                    // that one event.
                    if (skipNextSearch) {
                        skipNextSearch = false
                        return@subscribe
                    }
                    val listener = object : HttpListener {
                        override fun HttpFail(flag: Int) {
                            listCommute.clear()
                            notifyAddressesChanged()
                        }

                        override fun HttpSucceed(
                            flag: Int,
                            data: String?,
                            responseHeaders: Headers?,
                            extraObject: Any?
                        ) {
                            // Ignores responses that come back after the view is destroyed.
                            if (isDestroy()) return
                            listCommute.clear()
                            val result = data ?: ""
                            try {
                                val json = JSONObject(result)
                                // Statuses other than "OK" and parse errors leave the list empty,
                                // because it was cleared above, and the adapter is still notified.
                                if (TextUtils.equals(json.getString("status"), "OK")) {
                                    HouGardenHttpUtils.getBean(
                                        json.getString("predictions"),
                                        Array<CommuteAddressBean>::class.java,
                                        false
                                    )?.let { addresses -> listCommute.addAll(addresses) }
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                            notifyAddressesChanged()
                        }
                    }
                    GooglePlacesApi.autoComplete(0, text, listener)
                }
            }
    }

    private fun clearResults() {
        // Empty lists tell the map to drop the drawn route; the info view's debounced click lands
        // here.
        listener?.invoke(ArrayList())
        mapboxListener?.invoke(ArrayList())
        routeInfoView.visibility = View.GONE
    }

    private fun commuteModeIcon(): Int {
        // Tab positions must follow the same order as the mode strings in searchSelectedRoute, so
        // that the icon matches the mode that was requested.
        return when (modeTabs.selectedTabPosition) {
            1 -> R.mipmap.icon_map_commute_bus_yes
            2 -> R.mipmap.icon_map_commute_foot_yes
            3 -> R.mipmap.icon_map_commute_bicycle_yes
            else -> R.mipmap.icon_map_commute_car_yes
        }
    }

    private fun notifyAddressesChanged() {
        (addressInput.adapter as? BaseAdapter)?.notifyDataSetChanged()
    }

    private fun selectSuggestion(position: Int) {
        skipNextSearch = true
        // The position indexes listCommute directly, because it is the list the adapter displays.
        val description = listCommute[position].description
        addressInput.setText(description)
    }

    private fun searchSelectedRoute() {
        hideSoftInput()
        // Matches only on exact description text. If the user edits the field after picking,
        // nothing matches and the search does nothing.
        val commuteAddress = listCommute
            .find { TextUtils.equals(it.description, addressInput.text) }
        commuteAddress?.let {
            val placeId = it.place_id
            // Suggestions without a place_id are ignored, and no loading dialog is shown for them.
            if (!TextUtils.isEmpty(placeId)) {
                showDialogLoading()
                cancelHttpRequest()

                // Tab index maps to the travel mode sent to the route request. For example,
                // position 2 sends "walking", and any position other than 1 to 3 sends "driving".
                val mode = when (modeTabs.selectedTabPosition) {
                    1 -> "transit"
                    2 -> "walking"
                    3 -> "bicycling"
                    else -> "driving"
                }
                val routeListener = object : HttpListener {
                    override fun HttpFail(flag: Int) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, extra: Any?) {
                        if (isDestroy()) return

                        dismissLoading()
                        try {
                            val json = JSONObject(data ?: "")
                            if (TextUtils.equals(json.getString("status"), "OK")) {
                                HouGardenHttpUtils.getBean(
                                    json.getString("routes"), Array<GooglePlacesRouteBean>::class.java, false
                                )?.apply {
                                    // Takes the first route that has legs and shows only its first
                                    // leg.
                                    val routeInfo = find { item -> !item.legs.isNullOrEmpty() }
                                    routeInfo?.apply {
                                        val info = legs.firstOrNull()
                                        info?.apply {
                                            routeInfoView.visibility = View.VISIBLE
                                            val durationText = duration?.text
                                            val distance = info.distance?.text
                                            // For example, durationText "25 mins" and distance "10
                                            // km" give a colored "25 mins", then "(10 km)", then
                                            // the typed address.
                                            routeInfoView.text = Html.fromHtml("<font color=\"#485695\">$durationText</font> ($distance) ${addressInput.text}")
                                            routeInfoView.setCompoundDrawablesWithIntrinsicBounds(commuteModeIcon(), 0, R.mipmap.icon_close_secondary, 0)
                                        }?:run{
                                            // If the first leg is null the info view is hidden,
                                            // but the polyline below is still decoded and
                                            // delivered.
                                            routeInfoView.visibility = View.GONE
                                        }
                                        points.clear()
                                        // The same encoded overview string is decoded separately
                                        // for each map SDK, so the two lists always describe the
                                        // same route.
                                        points.addAll(MapUtils.decodePoly(overview_polyline?.points))
                                        listener?.invoke(points)
                                        mapboxPoints.clear()
                                        mapboxPoints.addAll(MapUtils.decodeMapboxPoly(overview_polyline?.points))
                                        mapboxListener?.invoke(mapboxPoints)
                                    }
                                }
                            } else {
                                // A non-OK route status shows the response's error_message as a
                                // toast and leaves the previous points unchanged.
                                ToastUtil.show(json.getString("error_message") ?: BaseApplication.getResString(R.string.tips_error))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The origin is given as "place_id:" followed by the chosen id, with destination
                // and mode as set above.
                GooglePlacesApi.routeSearch(0, "place_id:$placeId", destination, mode, routeListener)
            }
        }
    }

    fun setDestination(destination: String) {
        this.destination = destination
    }

    fun setListener(listener: (List<LatLng>) -> Unit) {
        this.listener = listener
    }

    fun setMapboxListener(listener: (List<MapboxLatLng>) -> Unit) {
        this.mapboxListener = listener
    }

    /**
     * Returns true and replays the cached route only when the info view is showing and points
     * exist; otherwise it returns false so the caller can handle the click itself.
     */
    fun firstClick(): Boolean {
        if (routeInfoView.visibility == View.VISIBLE) {
            if (points.isNotEmpty()) {
                listener?.invoke(points)
                mapboxListener?.invoke(mapboxPoints)
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the debounced text stream so no lookups start after destroy.
        textSubscription?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Any state other than VISIBLE, including INVISIBLE, sends empty lists so the map removes
        // the route while the view is not showing.
        if (visibility != View.VISIBLE) {
            listener?.invoke(ArrayList())
            mapboxListener?.invoke(ArrayList())
        }
    }
}
