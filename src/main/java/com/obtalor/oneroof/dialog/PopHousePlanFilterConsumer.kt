/*
 * Handles PopHousePlanFilter clicks by type: 0 only dismisses, 1 resets the search bean and any
 * other value applies it. Both of those then notify the listener, if set, and dismiss.
 */
package com.obtalor.oneroof.dialog

import io.reactivex.functions.Consumer

/**
 * 说明：PopHousePlanFilter 的点击事件处理
 *
 */
class PopHousePlanFilterConsumer(private val dialog: PopHousePlanFilter, private val type: Int) : Consumer<Any> {
    override fun accept(any: Any) {
        when (type) {
            0 -> dialog.dismiss()
            1 -> dialog.run { resetSearchBean(); listener?.onBack(); dismiss() }
            else -> dialog.run { notifySearchBean(); listener?.onBack(); dismiss() }
        }
    }
}
