/*
 * Shows a bottom-sliding multi-select list of label/value pairs. Tapping a row toggles its value
 * in mSelectValues, a list shared with DialogCheckAdapter, which reads it to draw each row's icon.
 * Confirm hands the selected pairs to the callback and dismisses, while cancel only dismisses.
 * initData must run before loadData and initListeners, because both read the lateinit views it
 * assigns.
 */
package com.obtalor.baseutils.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.obtalor.baseutils.R
import com.obtalor.baseutils.activity.BaseDialog
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView

/**
 * 底部弹出多选框，多选框可以取消或者确认
 *
 * @param mContext 弹出Dialog的上下文
 * @param list 数据类表格
 * @param mSelectValues 已选中的值
 * @param mTitle 标题
 * @param mListener 点击确认的回调
 */
class DialogCheck(mContext: Context,
                  list: List<Pair<String, String>>,
                  private val mSelectValues: MutableList<String>,
                  private val mTitle: CharSequence,
                  private val mListener: (List<Pair<String, String>>) -> Unit) : BaseDialog(mContext) {

    private lateinit var tv_title: TextView
    private lateinit var btn_cancel: View
    private lateinit var btn_confirm: View

    /** 选项列表 */
    private lateinit var recyclerView: MyRecyclerView

    //弹出框的adapter
    private val adapter: DialogCheckAdapter by lazy {
        // Built on first use and holding the same mSelectValues list, so the toggles made here are
        // what it draws.
        DialogCheckAdapter(list, mSelectValues)
    }

    /**
     * Flips the row's value (second) in mSelectValues, which is the caller's list edited in place,
     * then redraws only that row. If the value 'a' is absent, one tap adds it and a second tap
     * removes it.
     */
    internal fun toggleItem(position: Int){
        val item = adapter.data[position]
        if(mSelectValues.contains(item.second))mSelectValues.remove(item.second)
        else mSelectValues.add(item.second)

        adapter.notifyItemChanged(position)


    }

    internal fun confirmSelection(){
        // Filters the full data rather than mSelectValues, so the result follows list order:
        // selecting 'c' and then 'a' yields the 'a' pair before the 'c' pair.
        val result = adapter.data
                .filter { mSelectValues.contains(it.second) }
                .toMutableList()

        mListener(result)
        this.dismiss()
    }

    override fun getLayoutId(): Int{
        return R.layout.dialog_check
    }

    override fun initViews() {
        //设置底部滑动出现
        window?.apply {
            setWindowAnimations(R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    override fun initData() {
        tv_title = findViewById<TextView>(R.id.tv_title)!!
        btn_cancel = findViewById<View>(R.id.btn_cancel)!!
        btn_confirm = findViewById<View>(R.id.btn_confirm)!!

        recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView)!!

    }


    override fun loadData() {
        // An empty title leaves the layout's default title text.
        if (!TextUtils.isEmpty(mTitle)){
            tv_title.text = mTitle
        }
    }

    override fun initListeners() {
        //设置recyclerview
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        recyclerView.adapter = adapter

        //设置条目点击切换选中状态
        adapter.setOnItemClickListener{ _ , _, position ->
            toggleItem(position)
        }

        //设置点击事件
        btn_cancel.debounceClick(DialogCheckClickListener(this, DialogCheck.ACTION_DISMISS))
        // DialogCheckClickListener confirms for any action other than ACTION_DISMISS.
        btn_confirm.debounceClick(DialogCheckClickListener(this, DialogCheck.ACTION_CONFIRM))
    }

    companion object {
        const val ACTION_DISMISS = 0
        const val ACTION_CONFIRM = 1
    }
}
