/*
 * Base class for hub-page views that holds the page's property type and section. It maps the
 * section name to a numeric code string for subclasses.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet

/**
 * hub page base view
 */
abstract class HubPageBaseView : BaseCustomView {

    protected var propertyType = "residential"  // 此页面在用的属性
    protected var pageSection = ""  // 此页面的类型

    /**
     * Two section names share "4". Any unlisted section, including the default empty one, gives
     * "0". For example, "house-land" gives "5".
     */
    protected fun getSectionCode(): String {
        return when (pageSection) {
            "apartments-terraces" -> "4"
            "newhomes" -> "4"
            "house-land" -> "5"
            "builders" -> "6"
            else -> "0"
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
