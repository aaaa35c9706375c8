package com.obtalor.oneroof.dialog

import android.os.Bundle
import android.view.ViewGroup
import com.obtalor.baseutils.activity.BaseDialogFragment
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.bean.PropertyTrackConfigBean
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.okhttp.HttpRequest
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.dialog.adapter.PropertyTrackTypeAdapter
import com.obtalor.uikit.R
import okhttp3.Headers

class DialogPropertyTrackType : BaseDialogFragment() {

    companion object {
        const val TAG = "DialogPropertyTrackIndex"
        fun newInstance() = DialogPropertyTrackType()
    }

    override fun getLayoutId(): Int = R.layout.dialog_property_track_type

    /**
     * Starts empty and is filled only by the refresh below.
     */
    private val adapter: PropertyTrackTypeAdapter by lazy {
        PropertyTrackTypeAdapter(ArrayList())
    }

    private lateinit var recyclerView: MyRecyclerView
    internal lateinit var refreshLayout: MySwipeRefreshLayout

    override fun initViews() {

    }

    /**
     * Both views must be bound before initListeners calls autoRefresh on refreshLayout.
     */
    override fun initData(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.refreshLayout) as MySwipeRefreshLayout
    }

    /**
     * The config is loaded through the refresh listener set in viewLoaded.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        //刷新
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {

        recyclerView.setVertical()
        recyclerView.addItemDecoration(
            VerticalDecoration(ScreenUtil.getPxByDp(15))
        )
        adapter.apply {
            // Each item is a Pair of key and value, and the key is what gets checked.
            setOnItemClickListener { _, _, position ->
                this@DialogPropertyTrackType.adapter.check((data[position] as Pair<*, *>).first as String)
            }
        }
        recyclerView.adapter = adapter

        //关闭
        findViewById(R.id.iv_close).debounceClick {
            dismissDialog()
        }

        //刷新
        refreshLayout.setOnRefreshListener {
            HttpRequest.getPropertyTrackConfig(object : HttpListener {
                // On failure the spinner stops and the current list stays.
                override fun HttpFail(flag: Int) {
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, bean: Any?) {
                    refreshLayout.isRefreshing = false
                    // A missing bean or trackType gives an empty list, which clears the items
                    // shown.
                    val list = ArrayList<Pair<String, String>>()
                    (bean as? PropertyTrackConfigBean)?.trackType?.forEach {
                        // Items are added in the iteration order of trackType.
                        list.add(Pair(it.key, it.value))
                    }
                    adapter.setNewData(list)
                }
            })
        }

        //确定
        findViewById(R.id.btn_confirm).debounceClick {
            // The callback receives whatever getCheckId returns before the dialog is dismissed,
            // even if nothing was checked.
            callback?.invoke(adapter.getCheckId())
            dismissDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // Same width rule as the sale dialog: tablet width, or screen width less 30dp.
        dialog?.window?.setLayout(
            if(ScreenUtil.isPad()) ScreenUtil.getPadDialogWidth() else ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private var callback: ((String) -> Unit)? = null

    fun setListener(listener: ((String) -> Unit)?) {
        this.callback = listener
    }
}
