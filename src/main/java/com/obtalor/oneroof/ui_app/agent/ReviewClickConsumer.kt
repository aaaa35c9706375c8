/*
 * Routes a debounced click to one of two review screens by a numeric action code, casting the
 * stored activity to the type that code expects.
 */
package com.obtalor.oneroof.ui_app.agent

import com.obtalor.baseutils.activity.BaseActivity
import io.reactivex.functions.Consumer

/** Click handler shared by [PublishAgentReview] and [AgentReviewAddress]; [action] selects what runs. */
class ReviewClickConsumer(private val target: BaseActivity, private val action: Int) : Consumer<Any> {
    override fun accept(t: Any?) {
        // 0 submits and 1 opens the address step on PublishAgentReview; any other value closes
        // AgentReviewAddress; a target of the wrong type throws ClassCastException.
        when (action) {
            0 -> (target as PublishAgentReview).onSubmitClick()
            1 -> (target as PublishAgentReview).onAddressClick()
            else -> (target as AgentReviewAddress).closeActivity()
        }
    }
}
