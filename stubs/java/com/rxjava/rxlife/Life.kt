// Stand-in for RxLife (not served by any registry): only the members this app calls.
package com.rxjava.rxlife

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable

/**
 * Ties each subscription to [owner]: it is disposed (no further events, no completion) when the
 * owner is destroyed, or at once when it already is. Subscribe on the main thread.
 */
fun <T> Observable<T>.life(owner: LifecycleOwner): Observable<T> = Observable.defer {
    var observer: LifecycleEventObserver? = null
    doOnSubscribe { d ->
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            d.dispose()
        } else {
            val o = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) d.dispose()
            }
            observer = o
            owner.lifecycle.addObserver(o)
        }
    }.doFinally {
        val o = observer ?: return@doFinally
        observer = null
        if (Looper.myLooper() == Looper.getMainLooper()) {
            owner.lifecycle.removeObserver(o)
        } else {
            Handler(Looper.getMainLooper()).post { owner.lifecycle.removeObserver(o) }
        }
    }
}
