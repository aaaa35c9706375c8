/*
 * Runs one of several screen actions each time it receives an item, ignoring the item itself; an
 * integer code fixed at construction picks the action. The target and data are kept untyped and
 * cast inside accept according to that code, so the caller must pair each code with matching
 * object types or the cast throws ClassCastException.
 */
package com.obtalor.oneroof.ui_app.location

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.bean.NewsTagBean
import com.obtalor.baseutils.view.SearchEditText
import com.obtalor.oneroof.ui_app.news.NewsList
import com.obtalor.oneroof.view.HouseFilterFlowType
import com.obtalor.oneroof.view.HouseFilterFlowView
import com.obtalor.oneroof.view.HouseLocalCouncilView
import com.obtalor.oneroof.view.adapter.HubPageNewsAdapter

import io.reactivex.functions.Consumer

class ActionConsumer : Consumer<Any> {
    private val mTarget: Any
    private val mData: Any?
    private val mAction: Int

    constructor(target: Any, data: Any?, action: Int) {
        mTarget = target
        mAction = action
        mData = data
    }

    override fun accept(o: Any) {
        when (mAction) {
            0 -> (mData as SearchByLocation).openSuburbSearch((mTarget as SearchEditText).context)

            // The safe cast and the null-safe listener call mean that a missing tag, a tag of
            // another type or an absent listener does nothing.
            1 -> {
                ((mTarget as TextView).tag as? HouseFilterFlowType)?.let { (mData as HouseFilterFlowView).listener?.onClick(it) }
            }

            2 -> {
                HouseLocalCouncilView.showCouncilTips(
                    mTarget as HouseLocalCouncilView,
                    mData as View
                )
            }

            // In this branch the roles swap: the target is the tag bean and the data is the
            // TextView that only supplies the context.
            3 -> {
                val bean = mTarget as NewsTagBean
                val view = mData as TextView
                // Open the news list filtered by this tag
                if (!TextUtils.isEmpty(bean.id)) {
                    // TextUtils.isEmpty treats null as empty, so a null id never gets here; the
                    // fallbacks only satisfy non-null parameters, and a null label becomes an
                    // empty string.
                    NewsList.start(
                        view.context,
                        NewsList.SearchType.TAG,
                        bean.id ?: "",
                        bean.label ?: ""
                    )
                }
            }

            else -> (mTarget as HubPageNewsAdapter).startNewsDetails(mData as NewListBean)
        }
    }
}
