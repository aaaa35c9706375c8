/*
 * Gives out Rx transformers for Completable, Maybe and Observable streams; each method passes its
 * times argument, default 0, to a class from the transformers package and returns the result.
 */
package com.obtalor.baseutils.extension

import transformers.AgentClickListener
import transformers.DividerVisibilityProvider
import transformers.ItemClickListener
import io.reactivex.CompletableTransformer
import io.reactivex.MaybeTransformer
import io.reactivex.ObservableTransformer

object RxSchedulers {
    fun completableIoSchedulers(times: Long = 0): CompletableTransformer {
        return ItemClickListener(times)
    }

    /**
     * The element type T is the same going in and out.
     */
    fun <T> maybeIoSchedulers(times: Long = 0): MaybeTransformer<T, T> {
        return AgentClickListener(times)
    }

    fun <T> observableIoSchedulers(times: Long = 0): ObservableTransformer<T, T> {
        return DividerVisibilityProvider(times)
    }
}
