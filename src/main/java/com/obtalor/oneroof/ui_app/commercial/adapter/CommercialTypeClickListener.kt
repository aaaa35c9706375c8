/*
 * Receives the category a user tapped in a type grid, passed up from the nested adapters.
 */
package com.obtalor.oneroof.ui_app.commercial.adapter

import com.obtalor.baseutils.bean.HouseCategoryBean

interface CommercialTypeClickListener {
    fun onClick(bean: HouseCategoryBean)
}
