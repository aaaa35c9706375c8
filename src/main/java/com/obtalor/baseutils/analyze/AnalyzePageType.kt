/*
 * String page-type identifiers for analytics: one for each homepage section, plus news.
 */
package com.obtalor.baseutils.analyze

object AnalyzePageType {
    const val RESIDENTIAL = "oneroof_homepage"
    const val BUSINESS = "business_homepage"
    const val COMMERCIAL = "commercial_homepage"
    const val NEW_HOMES = "new_homes_homepage"
    const val FIND_AGENT = "find_an_agent_homepage"
    const val FARM = "rural_homepage"
    const val NEWS = "news"


}
