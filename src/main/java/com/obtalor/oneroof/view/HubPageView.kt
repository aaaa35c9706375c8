/*
 * Loads a hub page by slug and rebuilds its sections on each response. loadData reports start,
 * success and failure to the load listener and passes the page title to the title listener. render
 * clears the old children, maps each section type to its view in page order and, when asked,
 * inserts the home widget. clearSections and onDestroy release the children, and the widget alone
 * is resumed from the lifecycle.
 */
package com.obtalor.oneroof.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.obtalor.baseutils.api.ConfigApi
import com.obtalor.baseutils.bean.HubPageConfigBean
import com.obtalor.baseutils.model.HubPageType
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.oneroof.ui_app.main.view.HomeParentView
import com.obtalor.uikit.R
import okhttp3.Headers

/**
 * Renders a server-driven hub page (GET hub-page?slug=): one child view per section, in the
 * order the page lists them. Section texts arrive base64-encoded; each child decodes its own.
 */
class HubPageView : BaseCustomView {

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private var loadListener: HubPageListener? = null
    private var titleChangeListener: ((String) -> Unit)? = null
    private var homeParentView: HomeParentView? = null
    /**
     * The slug of the latest request; it is the key passed to cancelHttpRequest on the next load
     * and on destroy.
     */
    private var slug = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addView(NestedScrollView(context).apply { addView(container) })
    }

    fun setLoadListener(listener: HubPageListener?) {
        loadListener = listener
    }

    fun setTitleChangeListener(listener: (String) -> Unit) {
        titleChangeListener = listener
    }

    /**
     * tags is the vertical the page serves ("residential", "new_homes" …), handed to the sections
     * that search; tabId names the host tab for analytics; isReloadSearchWidget adds the home
     * widgets (recent activity, saved searches and listings) below the search section.
     */
    fun loadData(slug: String, tags: String = "residential", tabId: String? = null, isReloadSearchWidget: Boolean = false) {
        // Uses the previous slug, so it must run before the field is overwritten on the next line.
        cancelHttpRequest(this.slug)
        this.slug = slug
        loadListener?.onLoadStart()
        ConfigApi.homePage(slug, HubPageConfigBean::class.java, object : HttpListener {
            override fun HttpFail(code: Int) {
                // A response that arrives after onDestroy is dropped without touching listeners or
                // views.
                if (isDestroy()) return
                loadListener?.onLoadFail()
            }

            override fun HttpSucceed(code: Int, response: String?, headers: Headers?, json: Any?) {
                if (isDestroy()) return
                // Anything that did not parse as a HubPageConfigBean is reported as a load
                // failure.
                val bean = json as? HubPageConfigBean
                if (bean == null) {
                    loadListener?.onLoadFail()
                    return
                }
                // A missing title is passed as empty text, so the title listener is always called
                // on success.
                titleChangeListener?.invoke(bean.title ?: "")
                // An explicit tabId wins; otherwise the page's own dataLayer page type is used.
                render(bean, tags, tabId ?: bean.data?.dataLayer?.pageType, isReloadSearchWidget)
                loadListener?.onLoadSucceed(slug)
            }
        })
    }

    private fun render(bean: HubPageConfigBean, tags: String, pageType: String?, isReloadSearchWidget: Boolean) {
        // a reload keeps the home widget hidden where the host hid it (MainHomePoly's Estimate mode)
        val widgetVisibility = homeParentView?.visibility ?: View.VISIBLE
        clearSections()
        // news already shown by earlier hero sections of the same carousel, skipped by a reusing one
        val usedNews = mutableMapOf<String, Int>()
        var widgetAdded = false
        bean.data?.sections?.forEach { section ->
            val data = section.data ?: return@forEach
            val title = decodeBase64(data.title)
            val view: View? = when (section.type?.value) {
                HubPageType.AD.alias -> HubPageAdView(context).apply { setData(data, pageType) }
                HubPageType.GOOGLE_AD.alias -> HubPageGoogleAdView(context).apply { setData(data, pageType) }
                HubPageType.HERO_IMAGE.alias -> HubPageHeroImageView(context).apply { setData(data) }
                HubPageType.FIND_PROPERTY.alias -> HubPageFindPropertyView(context).apply { loadHomeSuburbConfig() }
                // Content boxes split on their decoded type: "news", "text", and any other value
                // goes to featured listings.
                HubPageType.CONTENT_BOX.alias -> when (decodeBase64(data.type)) {
                    "news" -> HubPageNewsView(context).apply { loadData(data, title, decodeBase64(data.carousel), tags, pageType) }
                    "text" -> HubPageTextView(context).apply { loadData() }
                    else -> HubPageFeaturedListingsView(context).apply { loadData(data, title, decodeBase64(data.carousel), pageType) }
                }
                HubPageType.EXPLORE_BY_TYPE.alias -> HubPageTypeView(context).apply {
                    loadData(title, decodeBase64(data.type), decodeBase64(data.titleType), tags, pageType)
                }
                HubPageType.EXPLORE_BY_REGION.alias -> HubPageRegionView(context).apply {
                    loadData(title, decodeBase64(data.type), decodeBase64(data.titleType), tags, pageType)
                }
                HubPageType.FEATURED_DEV.alias -> HubPageFeaturedNewHomesView(context).apply {
                    loadData(title, decodeBase64(data.isLandHome), pageType)
                }
                HubPageType.FEATURED_BUILDER.alias -> HubPageFeaturedBuilderView(context).apply { loadData(title, pageType) }
                HubPageType.NEWS_HERO.alias -> {
                    val carousel = decodeBase64(data.carousel)
                    // Example: the first hero on carousel c, or any hero not reusing, skips
                    // DEFAULT_LIMIT items. If its left and right columns ask for 2 and 3,
                    // usedNews[c] becomes DEFAULT_LIMIT + 5, and a later reusing hero on c skips
                    // that many, continuing where the first stopped.
                    val skip = if (data.reuse == true) usedNews[carousel] ?: HubPageNewsHero.DEFAULT_LIMIT else HubPageNewsHero.DEFAULT_LIMIT
                    val shown = ((data.left ?: emptyList()) + (data.right ?: emptyList()))
                        .sumOf { decodeBase64(it.data?.count).toIntOrNull() ?: 0 }
                    // Stored even when this hero does not reuse, so a non-reusing hero restarts
                    // the running total for its carousel.
                    usedNews[carousel] = skip + shown
                    HubPageNewsHero(context).apply { setData(data, skip, pageType) }
                }
                HubPageType.NEWS_BLOCK.alias -> HubPageNewsBlock(context).apply { setData(data, pageType) }
                HubPageType.TOPIC.alias -> HubPageTopicView(context).apply { setData(section.type?.label, data, pageType) }
                HubPageType.GUIDE.alias -> HubPageGuideView(context).apply { setData(data.list ?: emptyList(), pageType) }
                else -> null
            }
            // Section types with no case yield null and add nothing to the container.
            view?.let { container.addView(it) }
            // The widget goes right after the first find-property section, and widgetAdded stops a
            // second copy.
            if (isReloadSearchWidget && !widgetAdded && section.type?.value == HubPageType.FIND_PROPERTY.alias) {
                addHomeWidgets(tags, widgetVisibility)
                widgetAdded = true
            }
        }
        // When no find-property section was rendered, the widget is appended after all the
        // sections.
        if (isReloadSearchWidget && !widgetAdded) addHomeWidgets(tags, widgetVisibility)
    }

    /** The widget carries R.id.mWidgetView, the id by which MainHomePoly shows and hides it. */
    private fun addHomeWidgets(tags: String, visibility: Int) {
        homeParentView = HomeParentView(context).also {
            it.id = R.id.mWidgetView
            // Applies the visibility captured before the rebuild, so a widget the host had hidden
            // stays hidden.
            it.visibility = visibility
            container.addView(it)
            it.show(tags)
        }
    }

    private fun clearSections() {
        // The widget is destroyed through its own reference; the loop below handles the section
        // views that extend BaseCustomView.
        homeParentView?.onDestroy()
        homeParentView = null
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as? BaseCustomView)?.onDestroy()
        }
        container.removeAllViews()
    }

    /**
     * Only the home widget is resumed; section views get no resume call from here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        homeParentView?.onResume()
    }

    override fun onDestroy() {
        // Cancels the current slug's request before clearing the sections, then lets the base
        // class run its own teardown.
        cancelHttpRequest(slug)
        clearSections()
        super.onDestroy()
    }
}
