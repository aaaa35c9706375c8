/*
 * Names the website list kinds, each carrying the string used as the request key.
 */
package com.obtalor.oneroof.ui_app.utils

//网址列表类型（insights_advice=Insights & Advice；other_property=Other Property；about_us=About Us）
enum class WebsiteListType(val type: String) {
    InsightsAdvice("insights_advice"),
    OtherProperty("other_property"),
    AboutUs("about_us")
}
