/*
 * Maps an emitted click onto a PopBuilderFilter action chosen by type: 0 dismisses, 1 resets and
 * closes, and any other value applies and closes.
 */
package com.obtalor.oneroof.dialog

import io.reactivex.functions.Consumer

/**
 * 说明：PopBuilderFilter 的点击事件处理
 *
 */
class DebouncedClickListener(private val dialog: PopBuilderFilter, private val type: Int) : Consumer<Any> {
    override fun accept(any: Any) {
        when (type) {
            0 -> dialog.dismiss()
            1 -> PopBuilderFilter.resetAndClose(dialog)
            else -> PopBuilderFilter.applyAndClose(dialog)
        }
    }
}
