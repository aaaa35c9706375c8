/*
 * Logs a value delivered to an observer, treating it as a HubPageConfigBean success when flag is 0
 * and as a Throwable failure for any other flag.
 */
package com.obtalor.oneroof.ui_app.utils

import androidx.lifecycle.Observer
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.print.LogUtils

class FlaggedObserver(val flag: Int): Observer<Any> {
    override fun onChanged(t: Any?) {
        when (flag) {
            0 -> {
                t as HubPageConfigBean
                LogUtils.logChat("mViewModel---> succeed:$t")
            }
            else -> {
                t as Throwable
                LogUtils.logChat("mViewModel---> fail:$t")
            }
        }
    }
}
