/*
 * Closes one of several dialog kinds when an event is emitted. The type tells which class to cast
 * the untyped dialog to, and type 1 also logs a clear-filter analytics event.
 */
package com.obtalor.oneroof.dialog

import com.obtalor.baseutils.analyze.AnalyzeUtils
import io.reactivex.functions.Consumer

/**
 * 说明：各弹出框的关闭
 *
 */
class DismissConsumer(private val dialog: Any, private val type: Int) : Consumer<Any> {
    override fun accept(any: Any) {
        // If the type does not match the dialog's real class, the cast throws ClassCastException
        // instead of dismissing.
        when (type) {
            0 -> (dialog as PopVirtualRight).dismiss()
            1 -> {
                (dialog as PopVirtualTop).dismiss()
                // 埋点 筛选: 清除
                AnalyzeUtils.logEvent("VOH_Search results page_Clear filter")
            }
            2 -> (dialog as PropertyHistoryDialog).dismiss()
            3 -> (dialog as TipsAgentRate).dismiss()
            4 -> (dialog as TipsHouseLocalCouncil).dismiss()
            5 -> (dialog as TipsKeywords).dismiss()
            else -> (dialog as TipsSaved).dismiss()
        }
    }
}
