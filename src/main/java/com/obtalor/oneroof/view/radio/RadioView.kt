/*
 * Shows a list of RadioBean options as pill-shaped TextView children in a flow layout, styled by
 * each bean's isSelected flag. setData must run before the query and click helpers have anything
 * to act on. onChildClick moves the selection to a clicked bean, restyles the children and reports
 * the bean's alias and value to the registered listener.
 */
package com.obtalor.oneroof.view.radio

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.internal.FlowLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.aac.RetryClickConsumer
import com.obtalor.baseutils.bean.RadioBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.uikit.R

@SuppressLint("RestrictedApi")
abstract class RadioView<T> : FlowLayout {

    private val dip_10 by lazy { ScreenUtil.getPxByDp(10) }

    /**
     * Each pill wraps its text horizontally and has a fixed height of 30dp.
     */
    private val params by lazy { ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.getPxByDp(30)) }

    private var listener: ((alias: String, value: T?) -> Unit)? = null

    private var items: List<RadioBean<T>>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun firstChildPerformClick() {
        performClick(0)
    }

    /**
     * Returns the label of the first selected bean, or an empty string when no data is set or
     * nothing is selected.
     */
    fun getCheckLabel(): String = items?.run { filter { it.isSelected }.map { it }.toMutableList() }?.run { toMutableList().firstOrNull()?.label } ?: ""

    fun performClick(index: Int) {
        // An index at or beyond childCount is ignored instead of throwing.
        if (childCount > index) getChildAt(index)?.performClick()
    }

    /**
     * The list is kept by reference, so later selection changes write into the caller's beans.
     */
    fun setData(list: MutableList<RadioBean<T>>) {
        removeAllViews()
        items = list
        list.forEach { bean ->
            val child = TextView(context)
            child.layoutParams = params
            child.text = bean.label
            child.setTextColor(BaseApplication.getResColor(if (bean.isSelected) R.color.secondaryColor else R.color.colorGrayMore))
            child.setBackgroundResource(if (bean.isSelected) R.drawable.oval_radio_check else R.drawable.oval_radio)
            child.textSize = 12f
            child.setPadding(dip_10, 0, dip_10, 0)
            child.gravity = Gravity.CENTER
            // The consumer gets the same bean, view and child that onChildClick takes.
            child.debounceClick(RetryClickConsumer(bean, this, child))
            addView(child)
        }
    }


    fun setListener(listener: ((alias: String, value: T?) -> Unit)) {
        this.listener = listener
    }

    companion object {

        // Selects the clicked item and resets the style of all other children
        @JvmStatic
        fun <T> onChildClick(bean: RadioBean<T>, radioView: RadioView<T>, child: TextView) {
            // Clicking the bean that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (!bean.isSelected) {
                // The listener runs before the old selection is cleared.
                radioView.listener?.invoke(bean.alias, bean.value)
                radioView.items?.forEach { it.isSelected = false }
                // The safe cast skips any index where no TextView child is returned.
                for (i in 0..radioView.childCount) {
                    (radioView.getChildAt(i) as? TextView)?.run {
                        setTextColor(BaseApplication.getResColor(R.color.colorGrayMore))
                        setBackgroundResource(R.drawable.oval_radio)
                    }
                }
                // The bean was unselected on entry, so this always sets it to selected.
                bean.isSelected = !bean.isSelected
                child.setTextColor(BaseApplication.getResColor(R.color.secondaryColor))
                child.setBackgroundResource(R.drawable.oval_radio_check)
            }
        }

    }


}
