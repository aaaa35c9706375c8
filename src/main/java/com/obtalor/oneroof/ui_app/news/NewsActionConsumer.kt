package com.obtalor.oneroof.ui_app.news

import com.obtalor.baseutils.activity.BaseActivity
import io.reactivex.functions.Consumer

/**
 * Rx [Consumer] shared by the news screens. The [kind] selects which branch to run:
 *   - 0 = [NewsCategory.onSearchClick], cast from [activity].
 *   - anything else = `NewsCategory.start(...)` from a [NewsList], cast from [activity].
 */
class NewsActionConsumer(
    private val activity: BaseActivity,
    private val kind: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            // kind must match the activity's type. A mismatch makes either cast throw
            // ClassCastException.
            0 -> (activity as NewsCategory).onSearchClick()
            else -> NewsCategory.start(activity as NewsList)
        }
    }
}
