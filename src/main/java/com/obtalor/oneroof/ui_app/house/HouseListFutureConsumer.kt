/*
 * RxJava Consumer that ignores the emitted value and runs one HouseListFuture action picked by
 * kind; kind 2 also logs save_search, and kinds above 2 call onShowListClick.
 */
package com.obtalor.oneroof.ui_app.house

import com.obtalor.baseutils.analyze.AnalyzeUtils
import io.reactivex.functions.Consumer

class HouseListFutureConsumer(val future: HouseListFuture, val kind: Int) : Consumer<Any> {
	override fun accept(any: Any?) {
		with(future) {
			when (kind) {
				0 -> {
					onSortClick()
				}
				1 -> {
					onLocationClick()
				}
				2 -> {
					savedSearch()
					AnalyzeUtils.logEvent("save_search")
				}
				else -> {
					onShowListClick()
				}
			}
		}
	}
}
