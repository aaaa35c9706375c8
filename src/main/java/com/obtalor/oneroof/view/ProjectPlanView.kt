/*
 * Shows a horizontal list of listings for one project, filtered by car spaces, bedrooms and
 * bathrooms. loadData stores the project id, sets the heading and calls refreshData, which builds
 * a query map from the three comma-joined filter strings and fetches through HouseApi.houseList.
 * Each filter TextView opens a multi-choice DialogCheck. Its result rewrites that filter string
 * and label, then calls refreshData again. The view starts GONE, and the firstLoad flag decides
 * what the first successful response does: the view stays hidden when that response is empty,
 * while later responses only toggle the loading view, so the filters stay reachable.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.dialog.DialogCheck
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.R
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter
import okhttp3.Headers

class ProjectPlanView : BaseCustomView {
    constructor(context: Context) : super(context) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_project_plan, this, true)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_project_plan, this, true)
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_project_plan, this, true)
        init()
    }

    private var projectId: String? = null
    /**
     * Stays true until a request succeeds. A failed first request hides the view and leaves it
     * true, so the next loadData is again handled as a first load.
     */
    private var firstLoad = true
    private lateinit var titleText: TextView
    private lateinit var carSpacesLabel: TextView
    private lateinit var bedroomsLabel: TextView
    private lateinit var bathroomsLabel: TextView
    /**
     * Starts with an empty list, and each successful response replaces its data through
     * setNewData.
     */
    private val adapter = HomeFeaturedListingAdapter(mutableListOf())

    private fun init() {
        titleText = findViewById(R.id.title)!!
        carSpacesLabel = findViewById(R.id.car_spaces_label)!!
        bedroomsLabel = findViewById(R.id.bedrooms_label)!!
        bathroomsLabel = findViewById(R.id.bathrooms_label)!!
        carSpacesValue = findViewById(R.id.car_spaces_value)!!
        bedroomsValue = findViewById(R.id.bedrooms_value)!!
        bathroomsValue = findViewById(R.id.bathrooms_value)!!
        val recyclerView = findViewById<MyRecyclerView>(R.id.r_view)!!
        recyclerView.setHorizontal()
        recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        // Items are cast to HouseListBean, the type refreshData puts into the adapter. Their ids
        // and the bean itself are handed to HouseDetails.
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as HouseListBean
            HouseDetails.start(
                context,
                data.id,
                data.type_id,
                data.property_id,
                data,
                null
            )
        }
        recyclerView.adapter = adapter
        // The filter string holds the chosen second values joined by commas, e.g. picking 1 and 3
        // gives "1,3" for both the label and the query. With none chosen the string is empty and
        // the label reads "Any", and "".split(",") then passes a list holding one empty string as
        // the prior selection.
        carSpacesValue.debounceClick {
            DialogCheck(
                mContext = context,
                list = mutableListOf(
                    Pair("1Parking", "1"),
                    Pair("2Parking", "2"),
                    Pair("3Parking", "3"),
                    Pair("4Parking", "4"),
                    Pair("5Parking", "5")
                ),
                mSelectValues = carSpaces.split(",").toMutableList(),
                mTitle = carSpacesLabel.text,
                mListener = {
                    carSpaces = it.joinToString(",") { pair -> pair.second }
                    carSpacesValue.text = if (TextUtils.isEmpty(carSpaces)) "Any" else carSpaces
                    refreshData()
                }).show()
        }
        bedroomsValue.debounceClick {
            DialogCheck(
                mContext = context,
                list = mutableListOf(
                    Pair("1Bed", "1"),
                    Pair("2Beds", "2"),
                    Pair("3Beds", "3"),
                    Pair("4Beds", "4"),
                    Pair("5Beds+", "5")
                ),
                mSelectValues = bedrooms.split(",").toMutableList(),
                mTitle = bedroomsLabel.text,
                mListener = {
                    bedrooms = it.joinToString(",") { pair -> pair.second }
                    bedroomsValue.text = if (TextUtils.isEmpty(bedrooms)) "Any" else bedrooms
                    refreshData()
                }).show()
        }
        bathroomsValue.debounceClick {
            DialogCheck(
                mContext = context,
                list = mutableListOf(
                    Pair("1Bath", "1"),
                    Pair("2Baths", "2"),
                    Pair("3Baths", "3"),
                    Pair("4Baths", "4"),
                    Pair("5Baths+", "5")
                ),
                mSelectValues = bathrooms.split(",").toMutableList(),
                mTitle = bathroomsLabel.text,
                mListener = {
                    bathrooms = it.joinToString(",") { pair -> pair.second }
                    bathroomsValue.text = if (TextUtils.isEmpty(bathrooms)) "Any" else bathrooms
                    refreshData()
                }).show()
        }
    }

    private lateinit var carSpacesValue: TextView
    private lateinit var bedroomsValue: TextView
    private lateinit var bathroomsValue: TextView
    /**
     * An empty string means no filter, and refreshData then leaves that key out of the query.
     */
    private var carSpaces: String = ""
    private var bedrooms: String = ""
    private var bathrooms: String = ""

    private fun refreshData() {
        // On the first load the whole view is still GONE, so the loading view is only shown for
        // later filter changes.
        if (!firstLoad) {
            setVisibility(R.id.loading, VISIBLE)
        }
        val getData = mutableMapOf(
            Pair("typeId", "1"),
            Pair("projectId", projectId)
        )
        if (carSpaces != "") getData["carspaces"] = carSpaces
        if (bedrooms != "") getData["bedrooms"] = bedrooms
        if (bathrooms != "") getData["bathrooms"] = bathrooms
        HouseApi.houseList(
            0,
            getData,
            Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    // Responses that arrive after isDestroy() reports true are dropped without
                    // touching any view.
                    if (isDestroy()) return
                    if (firstLoad) {
                        visibility = GONE
                    } else {
                        setVisibility(R.id.loading, GONE)
                    }
                }

                override fun HttpSucceed(flag: Int, result: String, headers: Headers, data: Any?) {
                    if (isDestroy()) return
                    // Because of the as? cast, anything other than an Array<HouseListBean>,
                    // including null, becomes null and is handled as an empty result.
                    val beans = data as? Array<HouseListBean>
                    if (firstLoad) {
                        firstLoad = false
                        visibility = if (beans.isNullOrEmpty()) GONE else VISIBLE
                    } else {
                        setVisibility(R.id.loading, GONE)
                    }
                    // Runs on every success, so an empty later response clears the list while the
                    // view stays visible with its filters.
                    adapter.setNewData(beans?.toMutableList() ?: mutableListOf())
                }
            })
    }

    fun loadData(projectId: String?, title: String?, isProject: Boolean) {
        if (isDestroy()) return
        this.projectId = projectId
        // A null or empty id hides the view and sends no request.
        if (TextUtils.isEmpty(projectId)) {
            visibility = GONE
            return
        }
        // With isProject true and title "Harbour View", the heading reads "Properties available
        // for Harbour View". A null title is rendered as the text "null" by the string template.
        if (context != null) {
            titleText.text = "${
                if (isProject) {
                    "Properties available for "
                } else {
                    "More properties available for "
                }
            }$title"
        }
        refreshData()
    }

}
