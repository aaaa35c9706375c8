/*
 * Lets a caller whose view may be null attach the debounced click, and returns the Disposable so
 * the caller can dispose it later.
 */
package com.obtalor.baseutils.extension

import android.view.View
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The same debounced click as View.debounceClick, for a view that may be missing: a null view
 * gets no listener and gives null.
 */
fun debounceClick(view: View?, consumer: Consumer<in Any>): Disposable? {
    return view?.debounceClick(consumer)
}
