/*
 * Routes a TipsData click by type: 0 dismisses the tip, and any other value opens property
 * valuations.
 */
package com.obtalor.oneroof.dialog

import io.reactivex.functions.Consumer

/**
 * 说明：TipsData 的点击事件处理
 *
 */
class TipsDataConsumer(private val tips: TipsData, private val type: Int) : Consumer<Any> {
    override fun accept(any: Any) {
        when (type) {
            0 -> tips.dismiss()
            else -> tips.openPropertyValuations()
        }
    }
}
