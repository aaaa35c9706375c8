/*
 * Turns each received item into one call on a SearchSuburbNew screen, chosen by an action code
 * fixed at construction, and ignores the item itself. Codes 0 to 4 each map to a specific screen
 * method, and any other code shows the input.
 */
package com.obtalor.oneroof.ui_app.location

import com.obtalor.baseutils.permission.MPermission

import io.reactivex.functions.Consumer

class SearchSuburbActionConsumer(target: SearchSuburbNew, action: Int) : Consumer<Any> {

    private val mTarget: SearchSuburbNew = target
    private val mAction: Int = action

    override fun accept(o: Any?) {
        when (mAction) {
            0 -> {
                mTarget.openLocationSelect()
            }

            // Coarse and fine location are requested together in one call under request code 100.
            1 -> {
                // Ask for location permissions
                MPermission.with(mTarget).setRequestCode(100)
                    .permissions(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                    ).request()
            }

            2 -> {
                mTarget.clearAllTags()
            }

            3 -> {
                mTarget.closeActivity()
            }

            4 -> {
                mTarget.applyRefine()
            }

            else -> {
                mTarget.showInput()
            }
        }
    }
}
