/*
 * Click handler used by two callers. For the activity retry overlay, it removes the retry view
 * from the content area and then runs the retry lambda. For radio items, it forwards to
 * RadioView.onChildClick. The constructor that is used sets mode, and in accept mode decides how
 * target and payload are cast.
 */
package com.obtalor.baseutils.aac

import android.view.ViewGroup
import android.widget.TextView
import com.obtalor.baseutils.bean.RadioBean
import com.obtalor.oneroof.view.radio.RadioView
import io.reactivex.functions.Consumer

class RetryClickConsumer : Consumer<Any> {
    private val mode: Int
    private val target: Any
    private val retryView: TextView
    private val payload: Any

    constructor(target: MvvmActivity<*>, retryView: TextView, payload: () -> Unit) {
        mode = MvvmActivity.NONE
        this.target = target
        this.retryView = retryView
        this.payload = payload
    }

    constructor(target: RadioBean<*>, payload: RadioView<*>, retryView: TextView) {
        // Every mode other than NONE takes the else branch in accept.
        mode = 1
        this.target = target
        this.payload = payload
        this.retryView = retryView

    }

    override fun accept(o: Any?) {
        when (mode) {
            MvvmActivity.NONE -> {
                val activity = target as MvvmActivity<*>
                val function = payload as () -> Unit
                activity.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
                    ?.removeView(retryView)
                function()
            }
            else -> {
                RadioView.onChildClick(target as RadioBean<Any?>, payload as RadioView<Any?>, retryView)
            }
        }
    }

}
