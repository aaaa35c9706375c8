/*
 * Opens the app screen that a shared or deep link points to, by asking the server to decode the
 * link and then choosing a screen from the reply. decode shows a loading dialog when the context
 * is a BaseActivity and calls HouseApi.dynamicLinksDecode, and each callback dismisses the dialog
 * before doing anything else. The success callback switches on the decoded type and either starts
 * a screen directly or first builds a MainSearchBean with fixed tags and history types. A failed
 * request, an unparsed reply, an unknown type, or a null value in any branch that checks it hands
 * the raw url to DynamicLinkUtils.start with false. Every launch first goes through
 * resolveActiveContext, so nothing starts from a finishing or destroyed activity.
 */
package com.obtalor.oneroof.activity

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.DynamicLinkBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.oneroof.ui_app.account.PasswordEmail
import com.obtalor.oneroof.ui_app.account.VerifyEmail
import com.obtalor.oneroof.ui_app.agent.AgentDetails
import com.obtalor.oneroof.ui_app.agent.AgentList
import com.obtalor.oneroof.ui_app.folder.FolderShareContent
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.house.HouseListFuture
import com.obtalor.oneroof.ui_app.house.HouseUuid
import com.obtalor.oneroof.ui_app.location.SearchByLocation
import com.obtalor.oneroof.ui_app.main.HubPageActivity
import com.obtalor.oneroof.ui_app.main.NewHomesAlone
import com.obtalor.oneroof.ui_app.new_homes.BuildersDetails
import com.obtalor.oneroof.ui_app.new_homes.NewHomesBuilders
import com.obtalor.oneroof.ui_app.news.NewsDetails
import com.obtalor.oneroof.ui_app.news.NewsList
import com.obtalor.oneroof.ui_app.office.OfficeDetails
import com.obtalor.oneroof.ui_app.property.HouseInfoMap
import com.obtalor.oneroof.ui_app.property.PropertyDetails
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.uikit.R
import okhttp3.Headers

/**
 * Holds the context to launch from and the link to decode. The context may be null: decode still
 * sends the request, but no screen is launched.
 */
class DynamicLinkHelper(
    val mContext: Context?,
    val url: String
) {

    // Returns the context only while its activity is neither finishing nor destroyed.
    private fun resolveActiveContext(): Context? {
        // With no context there is nothing to start a screen from, so callers skip the launch.
        if (mContext == null) {
            return null
        }
        if (mContext is Activity && mContext.isFinishing) {
            return null
        }
        // These checks run when a callback fires, not when the helper is built, because the reply
        // can arrive after the user has left the screen.
        if (mContext is Activity && mContext.isDestroyed) {
            return null
        }
        return mContext
    }

    /**
     * Returns at once after sending the request; all navigation happens later in the HttpListener
     * callbacks.
     */
    fun decode() {
        if (mContext is BaseActivity) {
            // The dialog is shown only for a BaseActivity, and both callbacks dismiss it under the
            // same check, so showing and dismissing stay paired.
            mContext.showDialogLoading()
        }
        // The success handler reads the parsed result from its other parameter and casts it to
        // DynamicLinkBean.
        HouseApi.dynamicLinksDecode(url, DynamicLinkBean::class.java, object : HttpListener {
            // The failure flag is ignored; if the context is still active, the raw url goes to
            // DynamicLinkUtils.start with false.
            override fun HttpFail(flag: Int) {
                if (mContext is BaseActivity) {
                    mContext.dismissLoading()
                }
                resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
            }

            override fun HttpSucceed(flag: Int, data: String, headers: Headers, other: Any?) {
                if (mContext is BaseActivity) {
                    mContext.dismissLoading()
                }
                // If the activity went away while the request ran, nothing is launched at all, not
                // even the raw-url fallback.
                val context = resolveActiveContext() ?: return
                // This is a safe cast, so a null or differently typed result gives a null bean,
                // and the same fallback as a failed request runs.
                val bean = other as? DynamicLinkBean
                if (bean == null) {
                    resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                    return
                }
                // main-residential uses MainActivity's default overload, and the other main-*
                // types pass a tab key plus two empty strings. Unknown types, including a null
                // type, reach the else branch.
                when (bean.type) {
                    "main-residential" -> MainActivity.start(context)
                    "main-agent" -> MainActivity.start(context, "find_agent_main", "", "")
                    "main-commercial" -> MainActivity.start(context, "commercial_main", "", "")
                    "main-new-homes" -> MainActivity.start(context, "homesNewHomes", "", "")
                    "main-news" -> MainActivity.start(context, "news_main", "", "")
                    "main-profile" -> MainActivity.start(context, "profile_main", "", "")
                    "main-notification" -> MainActivity.start(context, "notification", "", "")
                    "main-estimate" -> MainActivity.start(context, "estimate_main", "", "")
                    "main-transaction" -> {
                        // main-transaction opens the location search with typeId "-99",
                        // residential tags and historyType "0". The transaction branch passes the
                        // same "-99" to HouseDetails.
                        val searchBean = MainSearchBean()
                        searchBean.typeId = "-99"
                        searchBean.homeTags = "residential"
                        searchBean.historyType = "0"
                        SearchByLocation.start(context, searchBean)
                    }
                    "suburb-index" -> {
                        // suburb-index uses an empty typeId and historyType "7".
                        val searchBean = MainSearchBean()
                        searchBean.typeId = ""
                        searchBean.homeTags = "residential"
                        searchBean.historyType = "7"
                        SearchByLocation.start(context, searchBean)
                    }
                    "new-homes-builders" -> {
                        // The three new-homes types share typeId "1" and the "new_homes" tag and
                        // differ only by historyType: builders 6, land 5 and apartments 4.
                        // builders-list also uses 6.
                        val searchBean = MainSearchBean()
                        searchBean.typeId = "1"
                        searchBean.homeTags = "new_homes"
                        searchBean.historyType = "6"
                        NewHomesAlone.start(context, searchBean)
                    }
                    "new-homes-land" -> {
                        val searchBean = MainSearchBean()
                        searchBean.typeId = "1"
                        searchBean.homeTags = "new_homes"
                        searchBean.historyType = "5"
                        NewHomesAlone.start(context, searchBean)
                    }
                    "new-homes-apartments" -> {
                        val searchBean = MainSearchBean()
                        searchBean.typeId = "1"
                        searchBean.homeTags = "new_homes"
                        searchBean.historyType = "4"
                        NewHomesAlone.start(context, searchBean)
                    }
                    "hub-page" -> {
                        // Branches that need fields from value fall back to the raw url when value
                        // is null. Individual fields can still be null after this check; they are
                        // passed as they are or defaulted to an empty string.
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        HubPageActivity.start(context, bean.value?.slug ?: "")
                    }
                    "web" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        WebActivity.start(context, bean.value?.url, null)
                    }
                    "news" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        NewsDetails.start(context, bean.value?.id)
                    }
                    "news-list" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // A news-list link opens a category search, with id and label each
                        // becoming "" when missing.
                        NewsList.start(context, NewsList.SearchType.CATEGORY, bean.value?.id ?: "", bean.value?.label ?: "")
                    }
                    "agent-lease" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // A lease agent passes 1 as the third argument, while agent-sales uses the
                        // two-argument overload.
                        AgentDetails.start(context, bean.value?.id, 1)
                    }
                    "agent-sales" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        AgentDetails.start(context, bean.value?.id)
                    }
                    "house" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        HouseDetails.start(context, bean.value?.id)
                    }
                    "verification-email" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // Verification and password-reset links carry a key rather than an id.
                        VerifyEmail.start(context, bean.value?.key)
                    }
                    "forget-password" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        PasswordEmail.start(context, bean.value?.key)
                    }
                    "transaction" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // A transaction link opens HouseDetails with "-99" and three nulls instead
                        // of the plain two-argument call that a house link uses.
                        HouseDetails.start(context, bean.value?.id, "-99", null, null, null)
                    }
                    "office" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        OfficeDetails.start(context, bean.value?.id)
                    }
                    "office-list" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // Only the first location is used. With none, the label becomes the
                        // localized all-NZ string, while id and level are passed as null.
                        val location = bean.value?.locations?.firstOrNull()
                        val label = if (location == null) BaseApplication.getResString(R.string.new_developments_all_nz) else location.label
                        // office-list fixes the third and fourth arguments at 2 and 2.
                        AgentList.start(
                            context,  location?.id, 2, 2, label, location?.level,  bean.value?.filter
                        )
                    }
                    "agent-list" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        val location = bean.value?.locations?.firstOrNull()
                        // Maps the link's typeId string to AgentList's numeric category: for
                        // example, "3" gives 5 and "5" gives 1, while null or any unlisted value
                        // gives 0. Unlike office-list, the label here is passed as is and may be
                        // null.
                        val agent = when(bean.value?.typeId){
                            "2" -> 4
                            "3" -> 5
                            "4" -> 6
                            "5" -> 1
                            else -> 0
                        }
                        AgentList.start(
                            context,  location?.id, agent, 2, location?.label, location?.level,  bean.value?.filter
                        )
                    }
                    "builders" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        BuildersDetails.start(context, bean.value?.id ?: "")
                    }
                    "builders-list" -> {
                        // Each location becomes a SearchAreaDb built from its id, label, level,
                        // lng and lat. When value is null the list stays empty, and the check
                        // below then takes the fallback anyway.
                        val list = mutableListOf<SearchAreaDb>()
                        bean.value?.locations?.forEach {
                            val area =
                                SearchAreaDb(it.id, it.label, it.level, it.lng, it.lat)
                            list.add(area)
                        }
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        val searchBean = MainSearchBean()
                        searchBean.list = list
                        searchBean.typeId = "1"
                        searchBean.homeTags = "new_homes"
                        searchBean.historyType = "6"
                        NewHomesBuilders.start(context, searchBean)
                    }
                    "houses-uuid" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        HouseUuid.start(context, bean.value?.uuid ?: "")
                    }
                    "share-folder" -> {
                        // share-folder has no null check, so a null value passes a null token to
                        // FolderShareContent.
                        FolderShareContent.start(context, bean.value?.token)
                    }
                    "house-list" -> {
                        // This builds the location list in the same way as builders-list, before
                        // the same null check.
                        val list = mutableListOf<SearchAreaDb>()
                        bean.value?.locations?.forEach {
                            val area =
                                SearchAreaDb(it.id, it.label, it.level, it.lng, it.lat)
                            list.add(area)
                        }
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        val searchBean = MainSearchBean()
                        searchBean.list = list
                        // The map rect and zoom, the sort order, the keywords (taken from
                        // description), the filter and the surrounding flag all come straight from
                        // the link.
                        searchBean.rect = bean.value?.rect
                        searchBean.zoom = bean.value?.zoom
                        searchBean.sort = bean.value?.order
                        searchBean.keywords = bean.value?.description
                        searchBean.filter = bean.value?.filter
                        // isLandHome is true only when the string is exactly "1"; TextUtils.equals
                        // treats null as unequal, so a null value gives false.
                        searchBean.isLandHome = TextUtils.equals(bean.value?.isLandHome, "1")
                        searchBean.surrounding = bean.value?.surrounding
                        // Unlike the other search branches, this one keeps the link's typeId and
                        // falls back to "1" only when it is missing.
                        searchBean.typeId = bean.value?.typeId ?: "1"
                        searchBean.homeTags = "residential"
                        searchBean.historyType = "0"
                        HouseListFuture.start(context, searchBean)
                    }
                    "estimate" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // An estimate link opens PropertyDetails with the id, the label and 0.
                        PropertyDetails.start(context, bean.value?.id, bean.value?.label, 0)
                    }
                    "estimate-map" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // The last argument is "property" only when level equals "property"
                        // exactly. Any other level, including null, gives "suburb", since equals
                        // on a null receiver returns false here.
                        HouseInfoMap.start(
                            context,
                            bean.value?.id, bean.value?.lat, bean.value?.lng,
                            bean.value?.label, bean.value?.level,
                                if (bean.value?.level.equals("property")) "property" else "suburb"
                        )
                    }
                    "suburb-profile" -> {
                        if (bean.value == null) {
                            resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                            return
                        }
                        // A suburb-profile link opens the profile by id and label, either of which
                        // may be null.
                        SuburbProfileDetails.start(context, bean.value?.id, bean.value?.label)
                    }
                    else -> {
                        // A type that matches no branch gets the same raw-url fallback as a failed
                        // request.
                        resolveActiveContext()?.let { DynamicLinkUtils.start(it, url, false) }
                        return
                    }
                }
            }
        })
    }
}
