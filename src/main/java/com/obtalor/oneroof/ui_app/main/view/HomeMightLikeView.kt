/*
 * Shows a horizontally scrolling strip of suggested house listings and fetches them when asked.
 * Construction inflates the layout, sets up the list with 10dp spacing and sends the adapter's
 * taps to the companion functions; loadData must then be called to fill it. Tapping an item
 * records a collect-list time and opens house details. Tapping its favourite button opens a folder
 * picker for logged-in users, or the CollectInput screen otherwise. The companion functions take
 * the view and adapter as parameters, so they use no instance state.
 */
package com.obtalor.oneroof.ui_app.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.dialog.DialogFolderList
import com.obtalor.oneroof.ui_app.collect.CollectInput
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.main.adapter.HomeSavedListingAdapter
import com.obtalor.oneroof.view.BaseCustomView
import com.obtalor.uikit.R
import okhttp3.Headers

class HomeMightLikeView : BaseCustomView {

    /**
     * Created empty; loadData replaces its contents through setNewData, and the click handlers
     * read rows from adapter.data by position.
     */
    private val adapter = HomeSavedListingAdapter(mutableListOf())

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // Passing true attaches the inflated layout to this view, so the returned view is this
        // container itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_home_might_like, this, true)
        if (view != null) {
            lateinit var btnMore: TextView
            lateinit var recyclerView: MyRecyclerView
            // The !! makes construction throw if the layout lacks either id.
            btnMore = view.findViewById<TextView>(R.id.btnMore)!!
            recyclerView = view.findViewById<MyRecyclerView>(R.id.recyclerView)!!
            val decoration = HorizontalDecoration(ScreenUtil.getPxByDp(10))
            recyclerView.setHorizontal()
            recyclerView.addItemDecoration(decoration)

            adapter.setOnItemClickListener { _, _, position -> openHouseDetails(view, adapter, position) }
            adapter.setOnItemChildClickListener { _, childView, position ->
                onItemChildClick(view, adapter, childView, position)
            }
            recyclerView.adapter = adapter
            btnMore.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Both the update call and the details screen use the id at index; a null id is sent to
         * updateCollectListTime as an empty string.
         */
        fun openHouseDetails(view: View, adapter: HomeSavedListingAdapter, index: Int) {
            HouseApi.updateCollectListTime(
                (adapter.data[index] as HouseListBean).id ?: ""
            )
            HouseDetails.start(
                view.context,
                (adapter.data[index] as HouseListBean).id,
                (adapter.data[index] as HouseListBean).type_id,
                null,
                null,
                null,
            )
        }

        fun onItemChildClick(
            view: View, adapter: HomeSavedListingAdapter, childView: View, index: Int
        ) {
            // Child clicks on any other view are ignored.
            if (childView.id == R.id.btnFavourite) {
                if (UserConfig.isLogin()) {
                    //加入收藏夹
                    (view.context as? BaseActivity)?.let {
                        DialogFolderList.newInstance((adapter.data[index] as HouseListBean).id).apply {
                            setListener { type, _, _ ->
                                if (type) {
                                    adapter.data[index].setIs_favourite(true)
                                    adapter.notifyItemChanged(index)
                                }
                            }
                        }.show(it.supportFragmentManager, "folderFragment")
                    }
                } else {
                    //弹回登陆输入账号
                    CollectInput.start(
                        view.context, (adapter.data[index] as HouseListBean).id,
                        (adapter.data[index] as HouseListBean).type_id
                    )
                }
            }
        }
    }


    fun loadData() {
        // An empty list gets a single HouseListBean(9) row while the request is in flight. A list
        // that already has rows keeps showing them until the response arrives.
        if (adapter.data.isEmpty()) {
            adapter.setNewData(mutableListOf(HouseListBean(9)))
        }
        HouseApi.mightLike(
            Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpSucceed(
                    flag: Int,
                    result: String?,
                    headers: Headers?,
                    beans: Any?
                ) {
                    @Suppress("UNCHECKED_CAST")
                    (beans as? Array<HouseListBean>)?.let {
                        adapter.setNewData(it.toMutableList())
                    } ?: run {
                        adapter.setNewData(mutableListOf())
                    }

                }

                // A failed request also clears the list, removing the placeholder row or any
                // earlier results.
                override fun HttpFail(flag: Int) {
                    adapter.setNewData(mutableListOf())
                }

            },
        )
    }


}
