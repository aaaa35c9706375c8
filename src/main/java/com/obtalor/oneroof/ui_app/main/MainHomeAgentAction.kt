/*
 * A RxJava Consumer that ignores the emitted value and opens a screen chosen by the mode fixed at
 * construction. Mode 0 opens AgentSearchSuburb from the activity, and any other mode opens
 * AgentList titled with new_developments_all_nz.
 */
package com.obtalor.oneroof.ui_app.main

import com.obtalor.baseutils.BaseApplication
import com.obtalor.oneroof.ui_app.agent.AgentList
import com.obtalor.oneroof.ui_app.agent.AgentSearchSuburb
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer

class MainHomeAgentAction(val agent: MainHomeAgent, val mode: Int) : Consumer<Any> {

    override fun accept(t: Any?) {
        when (mode) {
            0 -> {
                AgentSearchSuburb.start(agent.activity, 0)
            }
            else -> {
                AgentList.start(agent.context, "", 0, 2, BaseApplication.getResString(R.string.new_developments_all_nz), "suburb", "")
            }
        }
    }

}
