/*
 * Turns a label picked in a string dialog into a price or region filter value on a
 * HubPageFindPropertyView, then shows loading and reloads its suburbs.
 */
package com.obtalor.oneroof.view

import android.text.TextUtils
import com.obtalor.baseutils.listener.OnStringBackListener

/** Applies the picked price (kind 0) or region label as a filter value and reloads suburbs. */
class HomeSuburbStringListener(
    val view: HubPageFindPropertyView,
    val kind: Int
) : OnStringBackListener {

    override fun onStringBack(s: String?) {
        val home = view

        when(kind) {
            0 -> {
                // Each entry whose label equals s overwrites the value, so the last match wins;
                // with no match or a null config the old value stays, and the reload below still
                // runs.
                home.config?.price
                    ?.filter {
                        TextUtils.equals(it.label, s)
                    }
                    ?.map {
                        home.priceValue = it.value ?: ""
                    }
            }
            else -> {
                home.config?.regionId
                    ?.filter {
                        TextUtils.equals(it.label, s)
                    }
                    ?.map {
                        home.regionIdValue = it.value ?: ""
                    }
            }
        }
        home.showDialogLoading()
        home.loadHomeSuburb()
    }

}
