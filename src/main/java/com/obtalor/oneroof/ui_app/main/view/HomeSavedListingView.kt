/*
 * Shows the user's saved listings as a horizontal list on the home screen, with an empty-state
 * prompt and a "more" button that opens the folder list. The init block inflates the layout and
 * routes adapter clicks to companion helpers, which check login before opening a folder dialog,
 * the collect input screen or house details. loadData picks an empty view based on login state,
 * then requests up to 10 saved houses. The callback replaces the adapter data and shows the more
 * button only when 10 came back and the list is visible. onResume just calls loadData, so the list
 * is fetched again on each resume.
 */
package com.obtalor.oneroof.ui_app.main.view

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.HorizontalDecoration
import com.obtalor.baseutils.tagedittext.ImageCenterSpan
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.dialog.DialogFolderList
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.oneroof.ui_app.collect.CollectInput
import com.obtalor.oneroof.ui_app.folder.FolderList
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.main.adapter.HomeSavedListingAdapter
import com.obtalor.oneroof.view.BaseCustomView
import com.obtalor.uikit.R

import okhttp3.Headers

class HomeSavedListingView : BaseCustomView {
    companion object {
        /**
         * Offset passed to collectHouseList, so each load asks for the first page only.
         */
        const val DEFAULT_OFFSET = 0
        fun openFolderList(rootView: View) {
            if (UserConfig.isLogin(rootView.context, LoginActivity::class.java)) {
                FolderList.start(rootView.context)
            }
        }

        /**
         * Only the save-to child view is handled; clicks on any other child view do nothing.
         */
        fun onItemChildClick(
            rootView: View,
            adapter: HomeSavedListingAdapter,
            view: View,
            position: Int
        ) {
            if (view.id == R.id.cl_save_to) {//save
                if (UserConfig.isLogin()) {
                    (rootView.context as? BaseActivity)?.run {
                        val dialog = DialogFolderList.newInstance(adapter.data[position].id)
                        // The listener is bound to this adapter and position, so a later data
                        // reload can make the position refer to a different item.
                        dialog.setListener(FavouriteStatusListener(adapter, position, 0))
                        dialog.show(supportFragmentManager, "folderFragment")
                    }
                } else {
                    // Without login the item's id and type_id go to CollectInput instead of the
                    // folder dialog.
                    CollectInput.start(
                        rootView.context,
                        adapter.data[position].id,
                        adapter.data[position].type_id
                    )
                }
            }
        }

        fun onItemClick(rootView: View, adapter: HomeSavedListingAdapter, position: Int) {
            val item = adapter.data[position]
            // A null id is sent as an empty string rather than skipped.
            HouseApi.updateCollectListTime(item.id.orEmpty())
            HouseDetails.start(rootView.context, item.id, item.type_id, null, null, null)
        }
    }


    /**
     * Size of the last successful result. It stays 0 after a failure, and the button logic
     * compares it against the page limit of 10.
     */
    private var listingCount = 0
    private lateinit var btnMore: TextView
    private lateinit var recyclerView: MyRecyclerView
    private val adapter = HomeSavedListingAdapter(arrayListOf())

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_home_cards, this, true)
        if (view != null) {
            btnMore = view.findViewById<TextView>(R.id.btn_more)!!
            recyclerView = view.findViewById<MyRecyclerView>(R.id.recyclerView)!!
            recyclerView.setHorizontal()
            recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            // The inflated root is passed as rootView; with attachToRoot true the inflate call
            // returns this view, so its context is the view's own context.
            adapter.setOnItemClickListener { _, _, position -> HomeSavedListingView.onItemClick(view, adapter, position) }
            adapter.setOnItemChildClickListener { _, clickedView, position -> HomeSavedListingView.onItemChildClick(view, adapter, clickedView, position) }
            recyclerView.adapter = adapter
            btnMore.debounceClick {
                openFolderList(view)
            }
        }
    }

    fun loadData() {
        if (!UserConfig.isLogin()) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_collect_un_login, null, false)
            view.findViewById<View>(R.id.btn_tap)!!.debounceClick {
                LoginActivity.start(view.context, false)
            }
            adapter.setEmptyView(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.view_collect_empty, null, false)
            val tv = view.findViewById<TextView>(R.id.tv_desc)!!
            val content = with(SpannableStringBuilder()) {
                append("As you browse, look for the")
                val spanString = SpannableString("-")
                val imageSpan = ImageCenterSpan(MyApplication.getInstance(), R.mipmap.ic_collect_shadow)
                    spanString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(spanString)
                append("to save your favourite listings.")
                this
            }
            tv.text = content
            adapter.setEmptyView(view)
        }
        // Lets the adapter show the chosen empty view once the data list is empty.
        adapter.isUseEmpty(true)
        if (UserConfig.isLogin()) {
            if (adapter.data.isEmpty()) {
                // When nothing is loaded yet, one placeholder HouseListBean(9) is shown until the
                // response arrives. On later resumes the existing items stay until the callback
                // replaces them.
                adapter.setNewData(mutableListOf<HouseListBean>(HouseListBean(9)))
            }
            val parms = mutableMapOf<String, String>()
            // Ten is also the threshold for the more button, so a full page of 10 suggests more
            // saved items exist.
            parms["limit"] = "10"
            HouseApi.collectHouseList(DEFAULT_OFFSET, parms, Array<HouseListBean>::class.java, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    listingCount = 0
                    btnMore.visibility = View.GONE
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, t: Any?) {
                    // The cast is unchecked; a null or non-array result falls through to the same
                    // reset used on failure.
                    val result = t as? Array<HouseListBean>
                    if (result != null){
                        listingCount = result.size
                        adapter.setNewData(result.toMutableList())
                        // Example: 10 results with a visible list gives VISIBLE; 7 results, or 10
                        // with a hidden list, gives GONE.
                        btnMore.visibility = if (listingCount >= 10) {
                            if (recyclerView.visibility == View.VISIBLE) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        } else {
                            View.GONE
                        }
                    }else{
                        listingCount = 0
                        btnMore.visibility = View.GONE
                        adapter.setNewData(ArrayList())
                    }

                }
            })
        }
        // Runs right after the request is sent, so it uses the count from the previous load; the
        // callback overwrites it later. On the first load, or when logged out with no earlier
        // successful load, the count is 0 and the button is hidden.
        btnMore.visibility = if (listingCount >= 10) {
            if (recyclerView.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }
    }

    /**
     * The host must forward its resume event here; each call rebuilds the empty view and fetches
     * again.
     */
    fun onResume() {
        loadData()
    }

}
