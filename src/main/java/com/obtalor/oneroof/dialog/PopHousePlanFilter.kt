/*
 * Shows a full-screen picker for one count filter (car spaces, bedrooms or bathrooms, chosen by
 * the type string) and stores the choice in a shared MainSearchBean. setData needs recyclerView to
 * be bound by initListeners first. Its first call builds the six options and their adapter, and
 * every call then marks the options that match the bean's comma-separated value. Item taps go
 * through selectItem, which keeps "Any" exclusive of the numeric choices and refreshes the summary
 * text. Done writes the joined values and Clear nulls the field; both then call listener.onBack
 * before dismissing.
 */
package com.obtalor.oneroof.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.IdRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BasePopupWindow
import com.obtalor.baseutils.bean.FiltersBedBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.oneroof.adapter.FiltersBuyBedAdapter
import com.obtalor.uikit.R
import java.util.Arrays

class PopHousePlanFilter(mContext: Context) : BasePopupWindow(mContext) {

    private val context2 = mContext
    private lateinit var recyclerView: MyRecyclerView

    /**
     * Labels and values are parallel by index, and the "Any" entry carries an empty value.
     */
    private val labels = arrayOf("Any", "1", "2", "3", "4", "5+")
    private val values = arrayOf("", "1", "2", "3", "4", "5")

    /**
     * The adapter holds this same list, so selectItem and setData change it in place and then only
     * call notifyDataSetChanged.
     */
    private val options = arrayListOf<FiltersBedBean>()

    /**
     * This stays null until setData runs, so notifySearchBean and resetSearchBean do nothing
     * before then.
     */
    private var searchBean: MainSearchBean? = null

    /**
     * Any type other than car, bed or bath leaves the bean unchanged.
     */
    fun notifySearchBean() {
        searchBean?.let {
            when (type) {
                "car" -> it.carspaces = getSelectTitles(options)
                "bed" -> it.bedrooms = getSelectTitles(options)
                "bath" -> it.bathrooms = getSelectTitles(options)
            }
        }
    }

    /**
     * A null field makes the next setData select "Any" alone.
     */
    fun resetSearchBean() {
        searchBean?.let {
            when (type) {
                "car" -> it.carspaces = null
                "bed" -> it.bedrooms = null
                "bath" -> it.bathrooms = null
            }
        }
    }

    /**
     * Only the option at defaultIndex starts selected, and setData calls this once, guarded by
     * initialized.
     */
    private fun initOptions() {
        options.clear()
        for (index in labels.indices) {
            options.add(FiltersBedBean().apply {
                title = labels[index]
                content = values[index]
                if (index == defaultIndex) {
                    isSelect = true
                }
            })
        }
    }

    private var type = ""

    override fun getLayoutId() = R.layout.pop_house_plan_filter

    override fun initViews() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    override fun initData() {

    }

    override fun initListeners() {

        recyclerView = findView(R.id.recyclerView)

        debounceClick(findView(R.id.iv_close)) {
            dismiss()
        }
        // The bean is changed before onBack, so the listener reads the updated value.
        debounceClick(findView(R.id.layout_clear)) {
            resetSearchBean()
            listener?.apply {
                onBack()
            }
            dismiss()
        }
        debounceClick(findView(R.id.layout_done)) {
            notifySearchBean()
            listener?.apply {
                onBack()
            }
            dismiss()
        }
        debounceClick(findView(R.id.layout_content)) {

        }

        // Taps update the summary view pop_house_plan_filter_item_text, while setData writes to
        // pop_house_plan_filter_selected_text.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                selectItem(options, R.id.pop_house_plan_filter_item_text, position)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        });
    }

    /**
     * Tapping "Any" selects it alone, and tapping another option toggles that option and clears
     * "Any". If nothing is left selected, "Any" returns. If every numeric option ends up selected,
     * the list resets to "Any" alone: with 1 to 4 already on, tapping 5+ makes the count 5, which
     * equals 6 minus 1, so the list resets.
     */
    private fun selectItem(beanArrays: ArrayList<FiltersBedBean>, @IdRes textViewId: Int, position: Int) {
        if (position == defaultIndex) {
            for (k in beanArrays.indices) {
                beanArrays[k].isSelect = false
            }
            beanArrays[defaultIndex].isSelect = true
        } else {
            beanArrays[defaultIndex].isSelect = false

            if (beanArrays[position].isSelect) {
                beanArrays[position].isSelect = false
            } else {
                beanArrays[position].isSelect = true
            }

            var totalSelectCounts = 0
            for (k in beanArrays) {
                if (k.isSelect) {
                    totalSelectCounts++
                }
            }
            if (totalSelectCounts == 0) {
                beanArrays[defaultIndex].isSelect = true
            } else if (totalSelectCounts == beanArrays.size - 1) {
                beanArrays.forEach {
                    it.isSelect = false
                }
                beanArrays[defaultIndex].isSelect = true
            }
        }
        setText(textViewId, beanArrays)
    }

    /**
     * Selected contents are joined with commas, so choosing 2 and 5+ gives "2,5". "Any" alone
     * gives "" because its content is empty.
     */
    private fun getSelectTitles(list: ArrayList<FiltersBedBean>): String {
        val sb = StringBuilder()
        for (bean in list) {
            if (bean.isSelect) {
                if (sb.isEmpty()) {
                    sb.append(bean.content)
                } else {
                    sb.append(",")
                    sb.append(bean.content)
                }
            }
        }
        return sb.toString()
    }

    /**
     * The loop starts at 1 and assumes "Any" sits at index 0. Choosing 1 and 5+ shows "1, 5+" in
     * green, and choosing nothing shows the any string in gray. The last call passes the
     * StringBuilder, so it resolves to another setText overload and does not recurse.
     */
    private fun setText(@IdRes textViewId: Int, beanArrays: ArrayList<FiltersBedBean>) {
        val sb = StringBuilder()
        sb.setLength(0)
        for (i in 1 until beanArrays.size) {
            if (beanArrays[i].isSelect) {
                if (sb.isEmpty()) {
                    sb.append(beanArrays[i].title)
                } else {
                    sb.append(", ")
                    sb.append(beanArrays[i].title)
                }
            }
        }
        if (sb.isEmpty()) {
            sb.append(BaseApplication.getResString(R.string.any))
            setTextColorRes(textViewId, R.color.colorGrayMore)
        } else {
            setTextColorRes(textViewId, R.color.colorGreen)
        }
        setText(textViewId, sb)
    }


    /**
     * Resets the owning activity window's alpha to 1 after the popup closes.
     */
    override fun dismiss() {
        super.dismiss()
        val lp: WindowManager.LayoutParams = (context2 as Activity).window.attributes
        lp.alpha = 1f
        val ownerActivity = if (context2 is Activity) context2 else null
        ownerActivity?.window?.apply {
            attributes = lp
        }
    }

    /**
     * Guards the one-time setup, so later setData calls keep the same options and adapter.
     */
    private var initialized = false

    /**
     * With type "bed" and bedrooms "2,4", only the options with content 2 and 4 end up selected,
     * and "Any" stays off because empty content is never matched.
     */
    fun setData(type: String, searchBean: MainSearchBean) {
        this.type = type
        this.searchBean = searchBean
        if (!initialized) {
            initOptions()

            recyclerView.setGridLayout(6)
            recyclerView.adapter = FiltersBuyBedAdapter(options)
            initialized = true
        }
        //设置是否默认选中
        val typeValue = when (type) {
            "car" -> searchBean.carspaces
            "bed" -> searchBean.bedrooms
            else -> searchBean.bathrooms
        }
        // Any type besides car or bed reads bathrooms here. A null or empty value routes through
        // selectItem, which selects "Any" alone.
        if (typeValue.isNullOrEmpty()) {
            selectItem(options, R.id.pop_house_plan_filter_selected_text, defaultIndex)
            recyclerView?.adapter?.notifyDataSetChanged()
        } else {
            for (bean in options) {
                // dropLastWhile strips trailing empty parts, so "2,4," splits to ["2","4"].
                val strings = typeValue.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (!TextUtils.isEmpty(bean.content) && Arrays.asList(*strings).contains(bean.content)) {
                    bean.isSelect = true
                } else {
                    bean.isSelect = false
                }
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            setText(R.id.pop_house_plan_filter_selected_text, options)
        }
    }

    /**
     * 默认选中第一个
     */
    companion object {
        /**
         * The setText loop starting at 1 relies on this being 0.
         */
        private const val defaultIndex = 0
    }

    /*--------------回调监听---------------------*/
    internal var listener: OnHousePlanFilterListener? = null

    /**
     * The listener hears onBack only from Clear and Done, and not from the close icon.
     */
    fun setListener(listener: OnHousePlanFilterListener?) {
        this.listener = listener
    }


    /**
     * Toggles the popup: it drops down under parent when hidden, and dismisses when already
     * showing.
     */
    fun showPopupWindow(parent: View) {
        if (!isShowing) {
            showAsDropDown(parent)
            val lp: WindowManager.LayoutParams = (context2 as Activity).window.attributes
            lp.alpha = 1f
            val ownerActivity = if (context2 is Activity) context2 else null
            ownerActivity?.window?.apply {
                attributes = lp
            }
        } else {
            dismiss()
        }
    }
}
