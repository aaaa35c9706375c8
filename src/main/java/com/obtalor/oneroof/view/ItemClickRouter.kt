/*
 * Routes item clicks from many list adapters through one listener class. The constructor stores
 * two objects and a kind, and onItemClick casts them to the types that kind expects before calling
 * the matching view or adapter handler. The adapter passed to onItemClick is ignored: each handler
 * reads data from the stored objects and uses position as the index. A kind without a branch does
 * nothing, and an object of the wrong type for its kind throws a ClassCastException.
 */
package com.obtalor.oneroof.view

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obtalor.baseutils.bean.HubPageTopicBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NewHomesTypeBean
import com.obtalor.oneroof.activity.DynamicLinkUtils
import com.obtalor.oneroof.ui_app.main.NewHomesAlone
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedBuilderAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedNewHomesAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeSuburbAdapter
import com.obtalor.oneroof.ui_app.main.adapter.NewHomesTypeAdapter
import com.obtalor.oneroof.view.adapter.HouseMapEntranceAdapter
import com.obtalor.oneroof.view.adapter.HubPageTopicAdapter
import com.obtalor.oneroof.view.adapter.HubPageTopicNewsAdapter
import com.obtalor.oneroof.view.adapter.HubPageTopicTabAdapter

/** Shared item-click callback; [kind] selects which handler runs. */
class ItemClickRouter(
    val first: Any,
    val second: Any,
    val kind: Int
) :
    BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val index = position
        val obj = second
        val obj2 = first
        when (kind) {
            1 -> HouseMapEntrance.onTabClick(
                obj2 as HouseMapEntrance,
                obj as HouseMapEntranceAdapter,
                index
            )
            2 -> HubPageFeaturedBuilderView.onItemClick(
                obj2 as HomeFeaturedBuilderAdapter,
                obj as HubPageFeaturedBuilderView,
                index
            )
            3 -> HubPageFeaturedListingsView.onItemClick(
                obj2 as HomeFeaturedListingAdapter,
                obj as HubPageFeaturedListingsView,
                index
            )
            4 -> HubPageFeaturedNewHomesView.onItemClick(
                obj2 as HomeFeaturedNewHomesAdapter,
                obj as HubPageFeaturedNewHomesView,
                index
            )
            // The suburb adapter and the index go to the find-property view, which starts the
            // search itself.
            5 -> (obj as HubPageFindPropertyView).startSuburbSearch(obj2 as HomeSuburbAdapter, index)
            7 -> (obj as HubPageNewsView).onNewsItemClick(index)
            8 -> (obj as HubPageRegionView).onSuburbItemClick(index)
            9 -> {
                val tabAdapter = obj2 as HubPageTopicTabAdapter
                val topicView = obj as HubPageTopicView
                // A topic tab with no link only switches tabs in the view; a tab with a link opens
                // it through DynamicLinkUtils instead.
                if (TextUtils.isEmpty((tabAdapter.getData()[index] as HubPageTopicBean).link)) {
                    topicView.tabCheck(index)
                } else {
                    val context = topicView.getContext()
                    val link = (tabAdapter.getData()[index] as HubPageTopicBean).link
                    // The !! cannot fail here, because TextUtils.isEmpty is true for null, so a
                    // null link already took the tabCheck branch.
                    DynamicLinkUtils.start(context, link!!, false)
                }
            }
            // Kind 11 expects the view in first and the adapter in second, the reverse of most
            // others.
            11 -> {
                val homeTypeView = obj2 as HubPageTypeView
                val homesTypeAdapter = obj as NewHomesTypeAdapter
                val context = homeTypeView.getContext()

                // Builds a new-homes search from the tapped type: homeTags and typeId are fixed,
                // while historyType and the logged screen depend on the type's flags.
                val searchBean = MainSearchBean()

                val typeBean = homesTypeAdapter.getData()[index] as NewHomesTypeBean

                searchBean.homeTags = "new_homes"

                searchBean.typeId = "1"
                // isBuilder is tested before isLandHome, so a type with both flags set counts as a
                // builder, and a type with neither flag falls through to historyType "4".
                if (typeBean.isBuilder) {
                    searchBean.historyType = "6"
                    com.obtalor.baseutils.analyze.AnalyzeUtils.logViewedScreen(
                        "new homes",
                        "home builders",
                        "homepage"
                    )
                } else if (typeBean.isLandHome) {
                    searchBean.historyType = "5"
                    com.obtalor.baseutils.analyze.AnalyzeUtils.logViewedScreen(
                        "new homes",
                        "house & land",
                        "homepage"
                    )
                } else {
                    searchBean.historyType = "4"
                    com.obtalor.baseutils.analyze.AnalyzeUtils.logViewedScreen(
                        "new homes",
                        "new apartments & terrace housing",
                        "homepage"
                    )
                }

                // The type's label becomes the title of the NewHomesAlone screen that opens.
                searchBean.title = typeBean.label

                NewHomesAlone.start(context, searchBean)
            }
            // Here first is the topic adapter that starts the details, and second is the news
            // adapter passed to it along with the index.
            14 -> (obj2 as HubPageTopicAdapter).startNewsDetailsAt(obj as HubPageTopicNewsAdapter, index)
        }
    }

}
