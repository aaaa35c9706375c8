/*
 * Fixed analytics event names. FindAgentHomepage reuses the AnalyzePageType.FIND_AGENT value, and
 * the other two are plain string literals.
 */
package com.obtalor.oneroof.ui_app.main

import com.obtalor.baseutils.analyze.AnalyzePageType

/**
 * Event names logged as "page_action" by the home pages.
 */
object Constant {
    const val FindAgentHomepage = AnalyzePageType.FIND_AGENT
    const val MyNewsFindAgentCTA = "find_agent_cta"
    const val MyNewsSeeAllCTA = "see_all_cta"
}
