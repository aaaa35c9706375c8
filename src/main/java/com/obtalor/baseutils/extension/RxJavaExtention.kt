/*
 * Wraps a view's clicks in an Rx stream that lets through only the first click in each time window
 * and delivers it on the main thread; dispose the result to stop listening.
 */
package com.obtalor.baseutils.extension

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * view-on-click: auto debounce
 */
fun View.debounceClick(consumer: Consumer<in Any>): Disposable {
    // Uses a default window of 250 ms.
    return debounceClick(250L, consumer)
}
fun View.debounceClick(time: Long, consumer: Consumer<in Any>): Disposable {
    return RxView
        .clicks(this)
        .throttleFirst(time,TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer)
}
