/*
 * Single-method callback interface; implementers respond when onBack is called.
 */
package com.obtalor.oneroof.dialog

/** Filter listener */
interface OnBuilderFilterListener {
    fun onBack()
}
