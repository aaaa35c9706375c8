/*
 * Callback that hands back a chosen category's id, name and sub-id.
 */
package com.obtalor.oneroof.ui_app.commercial

interface CommercialCategoryListener {
    fun onBack(categoryId: String?, categoryName: String?, categorySubId: String?)
}
