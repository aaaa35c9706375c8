/*
 * Adds no behaviour to RadioView: it fixes the item type to a nullable list of demographic value
 * beans and forwards the three standard view constructors.
 */
package com.obtalor.oneroof.view.radio

import android.content.Context
import android.util.AttributeSet
import com.obtalor.baseutils.bean.HouseDemographicsValueBean

/**
 * Radio row of the demographics sections (age, income, ownership …); each item carries the rows
 * of its section.
 */
class StatisticsRadioView : RadioView<List<HouseDemographicsValueBean>?> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
