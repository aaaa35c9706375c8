/*
 * Shows featured developments in a two-column grid below a title header. newInstance stores the
 * isLand flag in the arguments, and initData copies it into isLand before starting a refresh.
 * loadHouses sends the flag with the HouseApi request, then replaces houseList and notifies
 * houseAdapter. NewHomesMainHouseListener receives this fragment for refresh and item clicks.
 * openHouseDetails turns a list position into the house details screen.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.new_homes.adapter.NewHomesMainHouseAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class NewHomesMainHouse : BaseFragment() {

    companion object {
        fun newInstance(isLand: Boolean): NewHomesMainHouse {
            val fragment = NewHomesMainHouse()
            val bundle = Bundle()
            // The flag is kept in the arguments Bundle, so it is restored with the fragment when
            // the fragment is recreated.
            bundle.putBoolean("isLand", isLand)
            fragment.arguments = bundle
            return fragment
        }
    }

    val houseList = ArrayList<HouseListBean>()
    val houseAdapter = NewHomesMainHouseAdapter(houseList as MutableList<Any>)

    /**
     * Starts as false. initData overwrites it from the arguments, and false is also the fallback
     * when the key is missing.
     */
    private var isLand = false

    private lateinit var recyclerView: MyRecyclerView
    lateinit var refreshLayout: MySwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.include_refresh!!

    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView = findView(R.id.recyclerView)
        refreshLayout = findView(R.id.refreshLayout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This must run before autoRefresh, so that any load the refresh starts sends the right
        // flag.
        arguments?.let { isLand = it.getBoolean("isLand", isLand) }
        refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        recyclerView.setGridLayout(2)

        val margin = ScreenUtil.getPxByDp(5)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val manager = parent.layoutManager as? GridLayoutManager
                manager?.let {
                    // grid position without the header views
                    val position = parent.getChildAdapterPosition(view) - houseAdapter.headerLayoutCount
                    val line = position / it.spanCount
                    if (line == 0) {
                        outRect.top = margin
                    }
                    outRect.bottom = margin
                    if (position % it.spanCount == 0) {
                        outRect.left = 2 * margin
                        outRect.right = margin / 2
                    } else {
                        outRect.left = margin / 2
                        outRect.right = 2 * margin
                    }
                }
            }
        })
        val header = LayoutInflater.from(activity)
            .inflate(R.layout.new_homes_main_title, null)
        houseAdapter.addHeaderView(header)
        (header.findViewById<View>(R.id.tv_title) as TextView).text = "Featured Developments"
        (header.findViewById<TextView>(R.id.tv_content)!!).text =
            "Searching for your dream home? One of these featured properties could be the one."
        recyclerView.adapter = houseAdapter
        refreshLayout.setOnRefreshListener(NewHomesMainHouseListener(this))
        houseAdapter.setOnItemClickListener(NewHomesMainHouseListener(this))
    }

    fun loadHouses() {
        HouseApi.newHomesHouse(isLand,
            Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    data: String?,
                    headers: Headers?,
                    payload: Any?
                ) {
                    // The spinner is stopped first on both outcomes; a failure leaves the last
                    // loaded houses in place.
                    refreshLayout.isRefreshing = false
                    // The list is cleared before the payload is cast, so a payload that is not a
                    // HouseListBean array empties the grid.
                    houseList.clear()
                    (payload as? Array<HouseListBean>)?.let { houseList.addAll(it) }
                    houseAdapter.notifyDataSetChanged()
                }

                override fun HttpFail(flag: Int) {
                    refreshLayout.isRefreshing = false
                }
            }
        )
    }

    /**
     * position indexes houseList directly, with no header offset applied here, and must be within
     * its bounds.
     */
    fun openHouseDetails(position: Int) {
        val bean = houseList[position]
        HouseDetails.start(activity, bean.id, null, null, null, null)
    }
}
