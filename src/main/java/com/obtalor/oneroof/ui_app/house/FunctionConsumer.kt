/*
 * Adapts a Kotlin lambda to an RxJava Consumer; every kind value, 0, 1 or any other, passes the
 * accepted value, null included, unchanged to callback.
 */
package com.obtalor.oneroof.ui_app.house

import io.reactivex.functions.Consumer

class FunctionConsumer(val kind: Int, val callback: (Any?) -> Unit) : Consumer<Any> {
	override fun accept(any: Any?) {
		when (kind) {
			0 -> {
				callback.invoke(any)
			}
			1 -> {
				callback.invoke(any)
			}
			else -> {
				callback.invoke(any)
			}
		}
	}
}
