package com.obtalor.oneroof.ui_app.main

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.braze.jy
import com.braze.models.cards.ICardListener
import com.braze.ui.feed.view.BaseFeedCardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.obtalor.baseutils.listener.OnScrollViewListener
import com.obtalor.baseutils.listener.OnStringBackListener
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.utils.ShSwitchView
import com.obtalor.baseutils.view.SearchEditText
import com.obtalor.oneroof.ui_app.main.view.HomeParentType
import com.obtalor.oneroof.ui_app.main.view.HomeParentView
import com.obtalor.oneroof.ui_app.something.NewDevelopmentSearch
import com.obtalor.oneroof.view.AgentFilterView
import com.obtalor.oneroof.view.GoogleAdView
import com.obtalor.oneroof.view.HouseFilterCheckView
import com.obtalor.oneroof.view.HouseFilterKeywordsView
import com.obtalor.oneroof.view.HouseLocalCouncilView
import com.obtalor.oneroof.view.HubPageRegionView
import com.obtalor.oneroof.view.HubPageTypeView
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.oneroof.view.MapHouseView
import com.obtalor.oneroof.view.adapter.HubPageNewsAdapter
import com.obtalor.oneroof.view.adapter.HubPageNewsItemType
import com.twitter.sdk.android.tweetcomposer.ComposerView
import com.twitter.sdk.android.tweetcomposer.internal.util.ObservableScrollView
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/**
 * 按 kind 分派到各页面、视图的监听器
 */
class MainHomeListener(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, OnStringBackListener, SearchEditText.OnSearchListener,
    BaseQuickAdapter.OnItemClickListener, NativeAd.OnNativeAdLoadedListener,
    ShSwitchView.OnSwitchStateChangeListener, BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.SpanSizeLookup, OnScrollViewListener, ObservableScrollView.ScrollViewListener,
    OnCompleteListener<Any?>, EventListener.Factory, ICardListener, FileDownloadTask.Callback {

    /**
     * The target must be an EventListener, or the cast throws ClassCastException when a call is
     * created.
     */
    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Assumes a two-column grid. On a tablet a medium hero item takes 1 of 2 spans, so two sit
     * side by side. Every other item, and every item on a phone, fills both spans.
     */
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
        val adapter = target as HubPageNewsAdapter
        //平板上中等新闻占一列，其余占满两列
        return if (ScreenUtil.isPad() && adapter.getItemViewType(position) == HubPageNewsItemType.NEWS_HERO_MEDIUM.ordinal) 1 else 2
    }

    override fun onCardUpdate() {
        BaseFeedCardView.b(target as BaseFeedCardView<*>)
    }

    /**
     * Unchecked cast: only the List itself is checked at runtime, not the element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.a(target as List<ModelManager.TaskHandler>, file)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        HouseLocalCouncilView.onCouncilItemChildClick(target as HouseLocalCouncilView, view)
    }

    /**
     * Kind 8 is the agent filter and kind 11 is the keywords view. Any other kind treats the
     * target as a MapHouseView.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (kind) {
            8 -> AgentFilterView.onAgentItemClick(target as AgentFilterView, view, position)
            11 -> HouseFilterKeywordsView.onKeywordClick(target as HouseFilterKeywordsView, position)
            else -> MapHouseView.onHouseItemClick(target as MapHouseView, position)
        }
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        GoogleAdView.handleNativeAd(target as GoogleAdView, ad)
    }

    /**
     * Kinds 0 to 4 each have their own page. Any other kind is treated as NewHomesConfig, so a
     * wrong kind fails at the cast.
     */
    override fun onRefresh() {
        when (kind) {
            0 -> MainHomeAgent.refreshData(target as MainHomeAgent)
            1 -> MainHomeConfig.refreshData(target as MainHomeConfig)
            2 -> MainHomeNews.refreshData(target as MainHomeNews)
            3 -> MainHomePoly.refreshData(target as MainHomePoly)
            4 -> NewHomesAlone.refreshData(target as NewHomesAlone)
            else -> NewHomesConfig.refreshData(target as NewHomesConfig)
        }
    }

    override fun onScrollChanged(scrollY: Int) {
        ComposerView.c(target as ComposerView, scrollY)
    }

    override fun onSearchTextChange() {
        NewDevelopmentSearch.onSearchTextChanged(target as NewDevelopmentSearch)
    }

    /**
     * TextUtils.equals is null-safe, so a null s matches only entries whose key is also null.
     */
    override fun onStringBack(s: String?) {
        when (kind) {
            6 -> {
                val view = target as HomeParentView
                val selected = HomeParentType.values().firstOrNull { TextUtils.equals(s, it.select) }
                // Redraws only when the type actually changes, so picking the current type again
                // does nothing.
                if (selected != null && view.type != selected) {
                    view.type = selected
                    view.setTitle()
                    view.setContent()
                }
            }
            14 -> {
                val view = target as HubPageRegionView
                // The filter and map are run only for their side effect. If several entries match,
                // the last one wins. If none match, the old region stays selected but the content
                // is still cleared and reloaded.
                view.regionList.filter { TextUtils.equals(s, it.first) }.map { view.selectedRegion = it.second }
                view.showDialogLoading()
                view.clearContent()
                view.loadHomeSuburb()
            }
            else -> {
                val view = target as HubPageTypeView
                view.typeList.filter { TextUtils.equals(s, it.first) }.map { view.selectedType = it.second }
                view.showDialogLoading()
                view.clearContent()
                view.loadCommercialMainType()
            }
        }
    }

    override fun onSwitchStateChange(isOn: Boolean) {
        HouseFilterCheckView.onSwitchChanged(target as HouseFilterCheckView)
    }

    /**
     * Kind 19 goes to jy. Every other kind expects a CompletableDeferred as the target.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            19 -> jy.a(target as jy, task)
            else -> {
                val exception = task.exception
                val deferred = target as CompletableDeferred<Any?>
                // A task exception takes priority. Cancellation is checked before task.result is
                // read, so a cancelled task cancels the deferred instead of completing it with a
                // value.
                if (exception == null) {
                    if (task.isCanceled) {
                        deferred.cancel()
                    } else {
                        deferred.complete(task.result)
                    }
                } else {
                    deferred.completeExceptionally(exception)
                }
            }
        }
    }

    /**
     * Only the new y offset is forwarded; x and the old offsets are ignored.
     */
    override fun onScrollChanged(view: com.obtalor.baseutils.view.ObservableScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
        HubPageView.onScrollYChanged(target as HubPageView, y)
    }
}
