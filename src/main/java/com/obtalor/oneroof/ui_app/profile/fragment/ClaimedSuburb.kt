/*
 * Lists the user's tracked suburbs with pull-to-refresh and paged loading. Tapping a row opens
 * that suburb's details, and a row's child view cancels tracking. Refresh resets the page to 0 and
 * replaces the shared list. Load-more increments the page and appends, and rolls the increment
 * back on failure. Both success paths pass the response headers to LoadMoreUtils to settle the
 * adapter's load-more state. A successful cancel starts a full refresh instead of removing the row
 * locally.
 */
package com.obtalor.oneroof.ui_app.profile.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.SuburbApi
import com.obtalor.baseutils.bean.TrackSuburbBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.ui_app.profile.adapter.ClaimedSuburbAdapter
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails
import com.obtalor.uikit.R

class ClaimedSuburb : BaseFragment()
{
    companion object
    {
        fun newInstance(): ClaimedSuburb
        {
            return ClaimedSuburb()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    lateinit var refreshLayout: MySwipeRefreshLayout
    private val list = ArrayList<TrackSuburbBean>()
    /**
     * The adapter is built on this same list instance, so changing the list and then calling
     * notifyDataSetChanged updates the rows.
     */
    val adapter = ClaimedSuburbAdapter(list)
    /**
     * Index of the last page requested successfully; 0 is the first page.
     */
    var page = 0

    fun cancelSuburbTrack(position: Int)
    {
        showLoadingDialog()
        // The position indexes the shared list, so the id must be read before any reload replaces
        // its contents.
        SuburbApi.suburbTrackCancel(list[position].id, object : HttpListener
        {
            override fun HttpFail(flag: Int)
            {
                dismissLoadingDialog()
            }

            override fun HttpSucceed(flag: Int, data: String?, headers: okhttp3.Headers?, t: Any?)
            {
                dismissLoadingDialog()
                ToastUtil.show(R.string.tips_delete_Successfully)
                // Reloads from page 0 so the cancelled suburb drops out, using the server's list.
                refreshLayout.autoRefresh()
            }
        })
    }

    fun loadNextPage()
    {
        // Incremented before the request, so after two load-mores from a fresh refresh page is 2.
        // A failure decrements it so the same page is retried.
        page++
        SuburbApi.suburbTrackList(0, page, Array<TrackSuburbBean>::class.java, object : HttpListener
        {
            override fun HttpFail(flag: Int)
            {
                page--
                adapter.loadMoreFail()
            }

            override fun HttpSucceed(flag: Int, data: String, headers: okhttp3.Headers, t: Any?)
            {
                // The response can arrive after the fragment's view is gone, and then no view or
                // adapter state is touched.
                if (view == null || activity == null) return
                // If the result is not an array, nothing is appended and load-more is not marked
                // finished.
                val beans = t as? Array<TrackSuburbBean>
                beans?.let {
                    list.addAll(it)
                    LoadMoreUtils.FinishLoading(headers, adapter, it, list)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    fun reloadSuburbs()
    {
        page = 0
        SuburbApi.suburbTrackList(0, page, Array<TrackSuburbBean>::class.java, object : HttpListener
        {
            override fun HttpFail(flag: Int)
            {
                refreshLayout.isRefreshing = false
            }

            override fun HttpSucceed(flag: Int, data: String, headers: okhttp3.Headers, t: Any?)
            {
                if (view == null || activity == null) return
                // The empty view is kept off until the first successful load, so the placeholder
                // does not flash before data arrives.
                adapter.isUseEmpty(true)
                refreshLayout.isRefreshing = false
                val beans = t as? Array<TrackSuburbBean>
                beans?.let {
                    // Clearing happens only once a valid array is in hand, so a failed cast keeps
                    // the old rows on screen.
                    list.clear()
                    list.addAll(it)
                    LoadMoreUtils.FinishLoading(headers, adapter, it, list)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    fun openSuburbDetail(position: Int)
    {
        SuburbProfileDetails.start(activity, list[position].id, list[position].label)
    }

    override fun getLayoutId(): Int
    {
        return R.layout.include_refresh
    }

    override fun initViews(savedInstanceState: Bundle?)
    {
        recyclerView = findViewById(R.id.recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.refreshLayout) as MySwipeRefreshLayout
    }

    override fun initData(savedInstanceState: Bundle?)
    {
        refreshLayout.autoRefresh()
    }

    override fun initListeners()
    {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent), ScreenUtil.getPxByDp(10))
        recyclerView.adapter = adapter
        val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_nothing, null)
        adapter.addHeaderView(headerView)
        headerView.findViewById<View>(R.id.submit)?.debounceClick { }
        adapter.setEmptyView(EmptyView.inflater(requireContext()))
        adapter.isUseEmpty(false)
        // Lets the header stay visible together with the empty view when the list has no rows.
        adapter.setHeaderAndEmpty(true)
        refreshLayout.setOnRefreshListener { reloadSuburbs() }
        adapter.setOnLoadMoreListener({ loadNextPage() }, recyclerView)
        adapter.setOnItemClickListener { _, _, position -> openSuburbDetail(position) }
        adapter.setOnItemChildClickListener { _, _, position -> cancelSuburbTrack(position) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK reloads the list, whatever the request code was.
        when (resultCode) {
            Activity.RESULT_OK -> refreshLayout.autoRefresh()
        }
    }

    override fun screenAnalyze()
    {
        super.screenAnalyze()
        // Records a screen view under the profile section's tracked suburbs detail screen.
        AnalyzeUtils.logViewedScreen(
            "profile",
            "tracked suburbs",
            "detail"
        )
    }
}
