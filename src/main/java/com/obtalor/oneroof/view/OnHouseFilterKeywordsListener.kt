/*
 * Callbacks for loaded house filter details and a chosen filter with its tag label.
 */
package com.obtalor.oneroof.view

import com.obtalor.baseutils.bean.HouseFilterDetailsBean

interface OnHouseFilterKeywordsListener {

    fun loadSucceed(beans: MutableList<HouseFilterDetailsBean>)

    fun onSelect(filter: String, tagLabel: String)
}
