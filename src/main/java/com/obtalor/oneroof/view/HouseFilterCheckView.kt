/*
 * A title plus a switch bound to one field of a MainSearchBean. setData picks the field, labels
 * the row and sets the switch without notifying anyone. A user toggle writes "1" or null into the
 * field through setValue and then calls the refresh listener. The silent flag keeps switch changes
 * made by code apart from those made by the user.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.ShSwitchView

/**
 * One on/off filter of the search forms: "surrounding suburbs" (searchBean.surrounding) or
 * listings with a virtual tour (searchBean.digitalTours). "1" means on, null off.
 */
class HouseFilterCheckView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class TYPE { SURROUNDING, VIRTUAL }

    private val titleView = TextView(context)
    private val switchView = ShSwitchView(context)
    /**
     * Null until setData runs, and setValue ignores changes while it is null, so toggling before
     * binding writes nothing.
     */
    private var checkType: TYPE? = null
    /**
     * The caller's bean is held by reference and changed in place.
     */
    private var searchBean: MainSearchBean? = null
    private var refreshListener: (() -> Unit)? = null
    private var silent = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = ScreenUtil.getPxByDp(15)
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView, LayoutParams(ScreenUtil.getPxByDp(50), ScreenUtil.getPxByDp(30)))
        switchView.setOnSwitchStateChangeListener { isOn ->
            setValue(if (isOn) "1" else null)
            // Only user toggles reach the listener, because setSilently raises silent around its
            // own setOn call.
            if (!silent) refreshListener?.invoke()
        }
    }

    fun setData(checkType: TYPE, searchBean: MainSearchBean?) {
        this.checkType = checkType
        this.searchBean = searchBean
        titleView.text = if (checkType == TYPE.SURROUNDING) "Include surrounding suburbs" else "Virtual tours only"
        val value = if (checkType == TYPE.SURROUNDING) searchBean?.surrounding else searchBean?.digitalTours
        // Both "1" and "true" count as on. If setOn reports through the listener, a stored "true"
        // is rewritten as "1" with no refresh.
        setSilently(value == "1" || value == "true")
    }

    fun setRefreshListener(refreshListener: (() -> Unit)?) {
        this.refreshListener = refreshListener
    }

    /** Turns the filter off without notifying the listener. */
    fun clear() {
        setSilently(false)
        // Written directly so the field ends up null even if setOn(false) did not report through
        // the listener.
        setValue(null)
    }

    private fun setSilently(on: Boolean) {
        silent = true
        switchView.setOn(on)
        // Reset right after, so the next user toggle is reported again.
        silent = false
    }

    private fun setValue(value: String?) {
        when (checkType) {
            TYPE.SURROUNDING -> searchBean?.surrounding = value
            TYPE.VIRTUAL -> searchBean?.digitalTours = value
            null -> {}
        }
    }
}
