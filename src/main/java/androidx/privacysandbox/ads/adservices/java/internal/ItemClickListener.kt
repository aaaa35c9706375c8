/*
 * Routes callbacks from several unrelated libraries into static handlers elsewhere in the app
 * through one class. These include future resolvers, window insets, guarded critical sections,
 * task completion, Graph JSON responses, list item and child clicks, and shake detection. Each
 * instance carries two captured values and a case number. Each interface method casts those values
 * to the types its case expects and passes them on with the callback's own arguments. Only
 * execute, onCompleted, onItemChildClick and onItemClick consult caseId. If a case number is
 * paired with values of the wrong types, the cast throws a ClassCastException, so creators must
 * keep caseId, target and argument consistent.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.content.Intent
import android.view.View

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.internal.FetchedAppSettings
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewManager
import com.obtalor.baseutils.bean.AgentRateBean
import com.obtalor.baseutils.bean.AgentReviewAddressBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.bean.NewListBean
import com.obtalor.baseutils.bean.RegionBean
import com.obtalor.baseutils.db.SearchAreaDb
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.utils.SuburbUtils
import com.obtalor.oneroof.MyApplication
import com.obtalor.oneroof.activity.enquiry.MainAgentLogin
import com.obtalor.oneroof.adapter.HouseFilterAdapter
import com.obtalor.oneroof.adapter.HouseFilterChildAdapter
import com.obtalor.oneroof.dialog.DialogPropertyTrackType
import com.obtalor.oneroof.dialog.DialogShare
import com.obtalor.oneroof.dialog.PopAgentFilter
import com.obtalor.oneroof.dialog.PopHouseFilter
import com.obtalor.oneroof.dialog.adapter.HouseSortFilterAdapter
import com.obtalor.oneroof.dialog.adapter.PropertyTrackTypeAdapter
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.oneroof.ui_app.account.LoginFacebookPass
import com.obtalor.oneroof.ui_app.agent.AgentReviewAddress
import com.obtalor.oneroof.ui_app.agent.AgentReviewList
import com.obtalor.oneroof.ui_app.agent.AgentReviewsView
import com.obtalor.oneroof.ui_app.agent.PublishAgentReview
import com.obtalor.oneroof.ui_app.agent.adapter.AgentReviewAdapter
import com.obtalor.oneroof.ui_app.agent.adapter.AgentReviewAddressAdapter
import com.obtalor.oneroof.ui_app.commercial.CommercialList
import com.obtalor.oneroof.ui_app.commercial.CommercialMainHouse
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialAreaAdapter
import com.obtalor.oneroof.ui_app.house.HouseDetails
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew
import com.obtalor.oneroof.ui_app.location.adapter.SearchSuburbNewAdapter
import com.obtalor.oneroof.ui_app.main.MainHomeAgent
import com.obtalor.oneroof.ui_app.main.MainHomeCommercial
import com.obtalor.oneroof.ui_app.main.NewHomesAlone
import com.obtalor.oneroof.ui_app.main.adapter.HomeCommercialTypeAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedListingAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeFeaturedNewHomesAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeNewsAdapter
import com.obtalor.oneroof.ui_app.main.adapter.HomeSuburbAdapter
import com.obtalor.oneroof.ui_app.news.NewsCategory
import com.obtalor.oneroof.ui_app.news.NewsDetails
import com.obtalor.oneroof.ui_app.news.adapter.NewsCategoryAdapter
import com.obtalor.oneroof.ui_app.openhome.OpenHomeInput
import com.obtalor.oneroof.ui_app.profile.UserProfileInfo
import com.obtalor.oneroof.ui_app.suburb_analyze.SuburbProfileDetails

import kotlinx.coroutines.Deferred

import org.json.JSONObject

/**
 * Shared callback object; [caseId] selects which handler the callback forwards to,
 * with [target] and [argument] as that handler's captured values.
 */
class ItemClickListener(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val caseId: Int
) : CallbackToFutureAdapter.Resolver<Any?>, OnApplyWindowInsetsListener,
    ViewIndexingTrigger.OnShakeListener, SynchronizationGuard.CriticalSection<Any?>, OnCompleteListener<Any?>,
    GraphRequest.GraphJSONObjectCallback, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Ignores caseId: target must be a Deferred, and it is handed with argument and the completer
     * to CoroutineAdapterKt.a, whose return value is given back to CallbackToFutureAdapter
     * unchanged.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return CoroutineAdapterKt.a(target as Deferred<*>, argument, completer)
    }

    /**
     * Runs as a guarded critical section, and the chosen Uploader helper's result is returned
     * unchanged to the guard.
     */
    override fun execute(): Any? {
        // Case 3 casts argument to an Iterable for Uploader.e. Every other caseId falls to
        // Uploader.h with argument cast to a Map, so a wrong pairing fails at that cast instead of
        // being skipped.
        return when (caseId) {
            3 -> Uploader.e(target as Uploader, argument as Iterable<*>)
            else -> Uploader.h(target as Uploader, argument as Map<*, *>)
        }
    }

    /**
     * Insets are not handled here: target (a View) and the wrapper in argument go to
     * DefaultInAppMessageViewWrapper.b with the callback's view and insets, and its result is what
     * the platform receives.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return DefaultInAppMessageViewWrapper.b(target as View, argument as DefaultInAppMessageViewWrapper, view, insets)
    }

    /**
     * Called when the task finishes, whether it succeeded or not, so launchReviewOrStore gets the
     * task itself to inspect its outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        MyApplication.launchReviewOrStore(target as MyApplication, argument as ReviewManager, task)
    }

    /**
     * obj may be null when the Graph request produced no object, and it is forwarded as it is;
     * resp is never used.
     */
    override fun onCompleted(obj: JSONObject?, resp: GraphResponse?) {
        // Cases 6, 11, 12 and 27 expect the screen as target and a String as argument. Any other
        // caseId reverses the order: target is the String and argument the UserProfileInfo, so
        // caseId 0 casts target to String.
        when (caseId) {
            6 -> MainAgentLogin.loginWithFacebook(target as MainAgentLogin, argument as String, obj)
            11 -> LoginActivity.handleFacebookProfile(target as LoginActivity, argument as String, obj)
            12 -> LoginFacebookPass.onFacebookProfile(target as LoginFacebookPass, argument as String, obj)
            27 -> OpenHomeInput.loginWithFacebook(target as OpenHomeInput, argument as String, obj)
            else -> UserProfileInfo.bindFacebook(target as String, argument as UserProfileInfo, obj)
        }
    }

    /**
     * Acts only on taps on two child views, found by comparing view.id with two fixed id values;
     * taps on any other child do nothing. position indexes the adapter's data directly, so it must
     * be in range and the item must be an AgentRateBean.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (caseId) {
            // In case 14 the AgentReviewList screen itself serves as the context for both the
            // dialog and the login check.
            14 -> {
                val reviewAdapter = target as AgentReviewAdapter
                val reviewList = argument as AgentReviewList
                val bean = reviewAdapter.data[position] as AgentRateBean
                val id = view.id
                // The first id leads to the review publisher. The second opens a share dialog with
                // the bean's shareLink, three empty strings and a fixed "agent_review" tag.
                if (id != 2131363035) {
                    if (id == 2131363042) {
                        DialogShare(reviewList, "", "", "", bean.shareLink, "agent_review").show()
                    }
                } else {
                    // The publisher starts only when UserConfig.isLogin returns true. The review's
                    // agentId and id come from the bean, and the agent name comes from the
                    // adapter.
                    if (UserConfig.isLogin(reviewList, LoginActivity::class.java, false, true)) {
                        PublishAgentReview.start(reviewList, bean.agentId, reviewAdapter.agentName, bean.id)
                    }
                }
            }
            else -> {
                // Does the same as case 14, but the owner here is a view, so the context is taken
                // from AgentReviewsView.context.
                val reviewAdapter = target as AgentReviewAdapter
                val reviewsView = argument as AgentReviewsView
                val bean = reviewAdapter.data[position] as AgentRateBean
                val id = view.id
                if (id != 2131363035) {
                    if (id == 2131363042) {
                        DialogShare(reviewsView.context, "", "", "", bean.shareLink, "agent_review").show()
                    }
                } else if (UserConfig.isLogin(reviewsView.context, LoginActivity::class.java, false, true)) {
                    PublishAgentReview.start(reviewsView.context, bean.agentId, reviewAdapter.agentName, bean.id)
                }
            }
        }
    }

    /**
     * Every case casts target and argument to a fixed adapter and screen pair. Most cases forward
     * only the position to a static handler, and the rest act inline on the tapped bean.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (caseId) {
            7 -> HouseFilterAdapter.onChildItemClick(
                target as HouseFilterChildAdapter,
                argument as HouseFilterAdapter,
                position)
            8 -> DialogPropertyTrackType.onItemChecked(
                target as DialogPropertyTrackType,
                argument as PropertyTrackTypeAdapter,
                position)
            9 -> PopAgentFilter.toggleChildSelection(
                target as HouseFilterChildAdapter,
                argument as PopAgentFilter,
                position)
            10 -> PopHouseFilter.onSortItemClick(
                target as HouseSortFilterAdapter,
                argument as PopHouseFilter,
                position)
            // Sends the chosen address back to whichever screen launched AgentReviewAddress.
            13 -> {
                val addressAdapter = target as AgentReviewAddressAdapter
                val addressActivity = argument as AgentReviewAddress
                val bean = addressAdapter.data[position] as AgentReviewAddressBean
                val intent = Intent()
                val address = bean.address
                // A null address is sent as an empty string, so the "address" extra is always
                // present.
                intent.putExtra("address", address ?: "")
                // propertyId is attached as a string only when it is positive: 57 gives "57",
                // while 0 or a negative value leaves the extra out.
                if (bean.propertyId > 0) {
                    intent.putExtra("propertyId", bean.propertyId.toString())
                }
                // The result code 4098 is set before closeActivity runs, so it is already in place
                // when the screen closes.
                addressActivity.setResult(4098, intent)
                addressActivity.closeActivity()
            }
            // Each null check stops silently. No data list, no bean at position, or a fragment
            // with a null activity all mean no navigation happens.
            16 -> {
                val areaAdapter = target as CommercialAreaAdapter
                val house = argument as CommercialMainHouse
                val data = areaAdapter.data
                if (data != null) {
                    val bean = data[position] as RegionBean?
                    if (bean != null) {
                        val activity: FragmentActivity? = house.activity
                        if (activity != null) {
                            // Builds a search limited to the one tapped region, carrying the
                            // screen's typeId and a title computed by SuburbUtils from that
                            // one-item list.
                            val searchBean = MainSearchBean()
                            searchBean.setTypeId(house.typeId)
                            val list = ArrayList<SearchAreaDb>()
                            list.add(SearchAreaDb(bean.id, bean.label, bean.level, bean.lng, bean.lat))
                            searchBean.setList(list)
                            searchBean.setTitle(SuburbUtils.getTitle(list))
                            CommercialList.start(activity, searchBean)
                        }
                    }
                }
            }
            17 -> SearchSuburbNew.onDropdownItemClick(
                target as SearchSuburbNewAdapter,
                argument as SearchSuburbNew,
                position)
            18 -> MainHomeAgent.onNewsItemClick(
                target as HomeNewsAdapter,
                argument as MainHomeAgent,
                position)
            // Cases 19 and 20 pass fragment.activity straight through without the null check used
            // in case 16.
            19 -> {
                val listingAdapter = target as HomeFeaturedListingAdapter
                val fragment: Fragment = argument as MainHomeCommercial
                val bean = listingAdapter.data[position] as HouseListBean
                // The whole bean is passed along with its id, type_id and property_id, and the
                // final argument is null.
                HouseDetails.start(fragment.activity, bean.id, bean.type_id, bean.property_id, bean, null)
            }
            20 -> {
                val newsAdapter = target as HomeNewsAdapter
                val fragment: Fragment = argument as MainHomeCommercial
                val bean = newsAdapter.data[position] as NewListBean
                NewsDetails.start(fragment.activity, bean.id)
            }
            21 -> MainHomeCommercial.onSuburbItemClick(
                target as HomeSuburbAdapter,
                argument as MainHomeCommercial,
                position)
            22 -> MainHomeCommercial.onTypeItemClick(
                target as HomeCommercialTypeAdapter,
                argument as MainHomeCommercial,
                position)
            // Cases 23 and 24 use the NewHomesAlone screen directly as the context for navigation.
            23 -> {
                val newHomesAdapter = target as HomeFeaturedNewHomesAdapter
                val alone = argument as NewHomesAlone
                val bean = newHomesAdapter.data[position] as HouseListBean
                HouseDetails.start(alone, bean.id, bean.type_id, bean.property_id, bean, null)
            }
            24 -> {
                val newsAdapter = target as HomeNewsAdapter
                val alone = argument as NewHomesAlone
                val bean = newsAdapter.data[position] as NewListBean
                NewsDetails.start(alone, bean.id)
            }
            25 -> NewHomesAlone.onSuburbClicked(
                target as HomeSuburbAdapter,
                argument as NewHomesAlone,
                position)
            26 -> NewsCategory.onCategoryItemClick(
                target as NewsCategoryAdapter,
                argument as NewsCategory,
                position)
            else -> {
                // Any other caseId swaps the roles: target is the SuburbProfileDetails screen and
                // argument is the adapter. Only the tapped listing's id is passed to
                // HouseDetails.start.
                val details = target as SuburbProfileDetails
                HouseDetails.start(
                    details,
                    ((argument as HomeFeaturedListingAdapter).data[position] as HouseListBean).id)
            }
        }
    }

    /**
     * Ignores caseId: target must be FetchedAppSettings and argument a String, and both are passed
     * to CodelessManager.b.
     */
    override fun onShake() {
        CodelessManager.b(target as FetchedAppSettings, argument as String)
    }
}
