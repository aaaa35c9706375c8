/*
 * Lists houses fetched by a uuid intent extra, with pull-to-refresh and paged load-more. start
 * launches it; initData closes it when the uuid is missing or empty, otherwise triggers a refresh.
 * refresh resets page to 0 and loadMore increments it before calling HouseApi.housesFromUuid, and
 * DataListener checks page == 0 to replace rather than append adapter data. Layout is a two-column
 * staggered grid when ScreenUtil.isPad is true and a vertical list otherwise, reapplied on
 * configuration changes.
 */
package com.obtalor.oneroof.ui_app.house

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.recyclerview.LoadMoreUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.adapter.HouseListAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

@Deprecated("")
class HouseUuid : BaseActivity() {

	// 页码
	private var page = 0
	// 标识
	private var uuid = ""

	private lateinit var recyclerView: MyRecyclerView
	private lateinit var refreshLayout: MySwipeRefreshLayout
	// 自定义Adapter
	private val adapter = HouseListAdapter(mutableListOf())

	// 设置DynamicConfig
	private fun setDynamicConfig() {
		// Cleared first because this also runs on each configuration change; without it
		// decorations would stack up with every rotation.
		recyclerView.removeAllItemDecoration()
		if (ScreenUtil.isPad()) {
			recyclerView.setStaggeredGridLayout(2)
			recyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10))
		} else {
			recyclerView.setVertical()
			recyclerView.setPadding(0, 0, 0, 0)
			recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
		}
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_house_uuid
	}

	override fun getToolBarConfig(): ToolBarConfig {
		return ToolBarConfig().apply {
			title = "Recommended listings"
			isChangeStatusBarTextColor = true
			statusBarBackgroundColorRes = R.color.colorWhite
			backgroundDrawableResource = R.color.colorGray_bg
		}
	}

	override fun initView(savedInstanceState: Bundle?) {
		recyclerView = findViewById(R.id.recyclerView)!!
		refreshLayout = findViewById(R.id.refreshLayout)!!
	}

	override fun initData(savedInstanceState: Bundle?) {
		// 参数
		uuid = intent.getStringExtra("uuid") ?: ""
		if (TextUtils.isEmpty(uuid)) {
			ToastUtil.show(R.string.tips_error)
			closeActivity()
			return
		}

		refreshLayout.autoRefresh()
	}

	override fun initListener() {
		setDynamicConfig()
		// 空数据
		adapter.emptyView = EmptyView.inflater(this)
		// The empty view stays off during the first load so it never flashes before data arrives;
		// DataListener turns it on once a page-0 response or failure comes in.
		adapter.isUseEmpty(false)
		// 预加载
		adapter.setPreLoadNumber(10)
		recyclerView.adapter = adapter

		// 刷新
		refreshLayout.setOnRefreshListener { refresh(this) }
		// 加载更多
		adapter.setOnLoadMoreListener({ loadMore(this) }, recyclerView)
	}

	companion object {
		fun start(mContext: Context?, uuid: String) {
			mContext?.run {
				val intent = Intent(this, HouseUuid::class.java)
				intent.putExtra("uuid", uuid)
				startActivity(intent)
				(mContext as? BaseActivity)?.openActivityAnim()
			}
		}

		/**
		 * page is raised before the request so the listener sees the new value, and HttpFail
		 * lowers it again so a retry asks for the same page, e.g. 2 fails, back to 1, retry
		 * requests 2.
		 */
		private fun loadMore(houseUuid: HouseUuid) {
			houseUuid.page++
			HouseApi.housesFromUuid(houseUuid.uuid, houseUuid.page, Array<HouseListBean>::class.java, DataListener(houseUuid))
		}

		private fun refresh(houseUuid: HouseUuid) {
			houseUuid.page = 0
			HouseApi.housesFromUuid(houseUuid.uuid, houseUuid.page, Array<HouseListBean>::class.java, DataListener(houseUuid))
		}
	}
	/**
	 * Reads owner.page when the response arrives, not when the request was sent, to pick
	 * first-page or later-page handling.
	 */
	private class DataListener(private val owner: HouseUuid) : HttpListener {
		override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
			if (owner.page == 0) {
				owner.adapter.isUseEmpty(true)
				owner.refreshLayout.isRefreshing = false
			}
			// If the result is null or not this array type, adapter data is left as it was, though
			// page-0 refresh state is already cleared above.
			val beans = b as? Array<HouseListBean?>
			beans?.run {
				if (owner.page == 0) {
					owner.adapter.setNewData(beans.toMutableList())
				} else {
					owner.adapter.addData(beans.toMutableList())
				}
				LoadMoreUtils.FinishLoading(headers, owner.adapter, beans, owner.adapter.data)
			}
		}

		override fun HttpFail(flag: Int) {
			if (owner.page == 0) {
				owner.adapter.isUseEmpty(true)
				// A failed first page shows an empty list with the empty view instead of keeping
				// earlier items.
				owner.adapter.setNewData(mutableListOf())
				owner.refreshLayout.isRefreshing = false
			} else {
				owner.page--
				owner.adapter.loadMoreFail()
			}
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		setDynamicConfig()
	}

}
