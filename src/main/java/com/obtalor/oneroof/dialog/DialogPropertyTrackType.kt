/*
 * Lists track types in a recycler view inside a dialog fragment and lets the user check one. A tap
 * passes the item's Pair first value to adapter.check. Confirm hands adapter.getCheckId() to the
 * single String callback and then dismisses. Loading starts with refreshLayout.autoRefresh(); the
 * refresh listener is a JsFragmentActionTask built with this fragment.
 */
package com.obtalor.oneroof.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.obtalor.baseutils.activity.BaseDialogFragment
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.MySwipeRefreshLayout
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.dialog.adapter.PropertyTrackTypeAdapter
import com.obtalor.uikit.R

class DialogPropertyTrackType : BaseDialogFragment() {

    companion object {
        const val TAG = "DialogPropertyTrackIndex"
        fun newInstance() = DialogPropertyTrackType()
    }

    override fun getLayoutId(): Int = R.layout.dialog_property_track_type

    /**
     * It is created lazily with an empty list. It is internal, like refreshLayout, so other code
     * in the same module can reach it.
     */
    internal val adapter: PropertyTrackTypeAdapter by lazy {
        PropertyTrackTypeAdapter(ArrayList())
    }

    /**
     * Both views are assigned in initData; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: MyRecyclerView
    internal lateinit var refreshLayout: MySwipeRefreshLayout

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView = findView(R.id.recyclerView)
        refreshLayout = findView(R.id.refreshLayout)
    }

    /**
     * The config is loaded through the refresh listener set in loadData.
     */
    override fun initListeners(savedInstanceState: Bundle?) {
        //刷新
        refreshLayout.autoRefresh()
    }

    override fun loadData() {

        recyclerView.setVertical()
        // Adds 15dp of vertical spacing between rows.
        recyclerView.addItemDecoration(
            VerticalDecoration(ScreenUtil.getPxByDp(15))
        )
        adapter.apply {
            // Every item must be a Pair whose first value is a String; any other shape makes the
            // casts throw ClassCastException.
            setOnItemClickListener { _, _, position ->
                this@DialogPropertyTrackType.adapter.check((data[position] as Pair<*, *>).first as String)
            }
        }
        recyclerView.adapter = adapter

        //关闭
        findView<View>(R.id.iv_close).debounceClick { onCancelClick() }

        //刷新
        refreshLayout.setOnRefreshListener(JsFragmentActionTask(this))

        //确定
        findView<View>(R.id.btn_confirm).debounceClick { onConfirmClick() }
    }

    /**
     * Closing only dismisses, so the callback is not called.
     */
    fun onCancelClick() = dismissDialog()

    fun onConfirmClick() {
        // The current check id is read before dismissing; with no listener set, it is dropped.
        callback?.invoke(adapter.getCheckId())
        dismissDialog()
    }

    override fun onStart() {
        super.onStart()
        // Same sizing as the sale dialog: pad dialog width on tablets, otherwise screen width
        // minus 30dp.
        dialog?.window?.setLayout(
            if(ScreenUtil.isPad()) ScreenUtil.getPadDialogWidth() else ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(30),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * There is one String listener; setListener replaces it, and null clears it.
     */
    private var callback: ((String) -> Unit)? = null

    fun setListener(listener: ((String) -> Unit)?) {
        this.callback = listener
    }
}
