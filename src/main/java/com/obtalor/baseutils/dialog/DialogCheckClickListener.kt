package com.obtalor.baseutils.dialog

import io.reactivex.functions.Consumer

/**
 * [DialogCheck] click listener
 *
 * @property dialog the dialog the click acts on
 * @property action  see [DialogCheck.ACTION_DISMISS], [DialogCheck.ACTION_CONFIRM]
 */
class DialogCheckClickListener(private val dialog: DialogCheck, private val action: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        // Any action other than ACTION_DISMISS confirms, so an unknown value behaves like
        // ACTION_CONFIRM.
        when (action) {
            DialogCheck.ACTION_DISMISS -> dialog.dismiss()
            else -> dialog.confirmSelection()
        }
    }
}
