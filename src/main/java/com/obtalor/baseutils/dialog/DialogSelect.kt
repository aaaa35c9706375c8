/*
 * Shows a bottom-sliding single-choice list of strings. Tapping a row sends its position and text
 * to the callback and dismisses, while cancel dismisses without calling it. initData must run
 * before initListeners, which uses the views it assigns.
 */
package com.obtalor.baseutils.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obtalor.baseutils.R
import com.obtalor.baseutils.activity.BaseDialog
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView

/**
 * 底部弹出单选框
 *
 * @param mContext 弹出Dialog的上下文
 * @param list 数据类表格
 * @param mListener 选择的回调
 */
class DialogSelect(mContext: Context,
                   list: List<String>,
                   private val mListener: (position: Int, selected: String) -> Unit) : BaseDialog(mContext) {

    private lateinit var btn_cancel: View

    /** 选项列表 */
    private lateinit var recyclerView: MyRecyclerView

    //弹出框的adapter
    private val adapter: DialogSelectAdapter by lazy {
        DialogSelectAdapter(list)
    }

    /**
     * Calls the listener before dismissing, so the callback runs while the dialog is still
     * showing.
     */
    internal fun selectItem(position: Int){
        mListener(position, adapter.data[position])
        this.dismiss()
    }

    override fun getLayoutId(): Int{
        return R.layout.dialog_select
    }

    override fun initViews() {
        //设置底部滑动出现
        window?.apply {
            // The window is full width and content height, anchored to the bottom, with no window
            // background, so only the layout draws its backdrop.
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    override fun initData() {
        btn_cancel = findViewById<View>(R.id.btn_cancel)!!

        recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)!!

    }


    override fun loadData() {
    }

    override fun initListeners() {
        //设置recyclerview
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        // Reading adapter here creates it on first access.
        recyclerView.adapter = adapter

        //设置条目点击选中
        adapter.setOnItemClickListener{ _ , _, position ->
            selectItem(position)
        }

        //设置点击事件
        btn_cancel.debounceClick{this.dismiss()}
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
