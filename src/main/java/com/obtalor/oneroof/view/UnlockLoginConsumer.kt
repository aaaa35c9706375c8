/*
 * Acts as an RxJava Consumer for an UnlockLoginView: kind 0 opens the login screen, and any other
 * kind submits the uuid request; the emitted value is ignored.
 */
package com.obtalor.oneroof.view

import com.obtalor.oneroof.ui_app.account.LoginActivity
import io.reactivex.functions.Consumer

class UnlockLoginConsumer(val view: UnlockLoginView, val kind: Int) :
    Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val unlockView = view
                LoginActivity.start(unlockView.getContext(), false)
            }
            else -> UnlockLoginView.submitUuidRequest(view)
        }
    }
}
