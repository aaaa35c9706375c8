/*
 * Turns many unrelated callback interfaces into calls on one stored object, so a single small
 * class can stand in wherever a listener, continuation or canvas operation is expected. Each
 * instance holds a target and an integer selector. When an interface has several possible
 * receivers, a when on actionId picks the receiver type, casts target to it and calls a helper
 * with the callback's arguments. Interfaces with only one receiver ignore actionId. Target and
 * actionId must be paired correctly when the instance is built, because a mismatch only shows up
 * when the callback fires, as a ClassCastException from the cast.
 */
package androidx.core.view.inputmethod

import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.obtalor.baseutils.bean.PropertyTypeBean
import com.obtalor.baseutils.dialog.DialogCheck
import com.obtalor.baseutils.dialog.DialogSelect
import com.obtalor.baseutils.listener.OnFolderListener
import com.obtalor.baseutils.listener.OnItemClickListener
import com.obtalor.baseutils.listener.OnStringBackListener
import com.obtalor.baseutils.model.AwsServer
import com.obtalor.baseutils.model.Dev2Server
import com.obtalor.baseutils.model.DevServer
import com.obtalor.baseutils.model.ProServer
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.UrlsConfig
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.FlexibleDividerDecoration
import com.obtalor.baseutils.utils.ConfigManager
import com.obtalor.baseutils.view.SearchEditText
import com.obtalor.baseutils.viewpager.CBViewHolderCreator
import com.obtalor.oneroof.activity.MainActivity
import com.obtalor.oneroof.activity.MapDetails
import com.obtalor.oneroof.activity.NeighborhoodInfo
import com.obtalor.oneroof.fragment.MainNews
import com.obtalor.oneroof.fragment.MainProfile
import com.obtalor.oneroof.fragment.MainSaved
import com.obtalor.oneroof.fragment.NewList
import com.obtalor.oneroof.fragment.SchoolSearchHouseMap
import com.obtalor.oneroof.ui_app.commercial.DialogCommercialCategory
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialCategorySecondAdapter
import com.obtalor.oneroof.ui_app.folder.FolderShareContent
import com.obtalor.oneroof.ui_app.house.FragmentHouseList
import com.obtalor.oneroof.ui_app.house.MyNoteActivity
import com.obtalor.oneroof.ui_app.location.LocationFragment
import com.obtalor.oneroof.ui_app.location.SearchSuburbNew

import java.util.concurrent.CountDownLatch

/**
 * Shared listener implementation; each callback forwards to [target],
 * choosing the handler by [actionId] where one interface serves several targets.
 */
class ActionRouter(val target: Any, val actionId: Int) : InputConnectionCompat.OnCommitContentListener, Continuation<Any, Any?>, LoginClient.OnCompletedListener, ImageRequest.Callback, SynchronizationGuard.CriticalSection<Any?>, AccessibilityViewCommand, Deferred.DeferredHandler<Any>, BaseQuickAdapter.OnItemClickListener, FlexibleDividerDecoration.VisibilityProvider, GoogleMap.OnInfoWindowClickListener, OnItemClickListener, OnStringBackListener, CBViewHolderCreator, SwipeRefreshLayout.OnRefreshListener, OnFolderListener, SearchEditText.OnSearchListener, CanvasCompat.CanvasOperation {
    /**
     * Ignores actionId and passes all three arguments through unchanged, with target cast to View.
     * The Boolean that comes back is returned as the listener's answer.
     */
    override fun onCommitContent(
        inputContentInfo: InputContentInfoCompat,
        flags: Int,
        opts: Bundle?
    ): Boolean = InputConnectionCompat.a(
        target as View,
        inputContentInfo,
        flags,
        opts
    )

    /**
     * Only selector 11 reaches SessionReportingCoordinator. Every other value, including selectors
     * meant for other interfaces, treats target as a CountDownLatch. The helper's return value
     * becomes the continuation's result.
     */
    override fun then(task: Task<Any>): Any? = when (actionId) {
        11 -> SessionReportingCoordinator.b(
            target as SessionReportingCoordinator,
            task
        )
        else -> Utils.b(target as CountDownLatch, task)
    }

    /**
     * Kotlin picks between this onCompleted and the next one by parameter type, so neither needs
     * an actionId check.
     */
    override fun onCompleted(result: LoginClient.Result?) = LoginFragment.b(
        target as LoginFragment,
        result
    )

    override fun onCompleted(response: ImageResponse?) = ProfilePictureView.a(
        target as ProfilePictureView,
        response
    )

    /**
     * The chosen call's return value is passed back as the critical section's result. Selectors 3,
     * 4 and 5 name their store or uploader explicitly. Any other value requires target to be a
     * WorkInitializer.
     */
    override fun execute(): Any? = when (actionId) {
        3 -> (target as EventStore).cleanUp()
        4 -> (target as ClientHealthMetricsStore).loadClientMetrics()
        5 -> Uploader.c(target as Uploader)
        else -> WorkInitializer.a(target as WorkInitializer)
    }

    /**
     * Returns the helper's Boolean as the command's result, which tells the accessibility
     * framework whether the action was performed.
     */
    override fun perform(
        view: View?,
        arguments: AccessibilityViewCommand.CommandArguments?
    ): Boolean = BottomSheetDragHandleView.a(
        target as BottomSheetDragHandleView,
        view,
        arguments
    )

    /**
     * Only position is forwarded. The adapter and view arguments are dropped, so each handler
     * looks up its row by index in its own data.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) = when (actionId) {
        13 -> DialogCheck.toggleItem(
            target as DialogCheck,
            position
        )
        14 -> DialogSelect.selectItem(
            target as DialogSelect,
            position
        )
        23 -> DialogCommercialCategory.handleFirstItemClick(
            target as DialogCommercialCategory,
            position
        )
        else -> {
            // data[position] throws if position is outside the adapter's list, and the cast
            // requires every row to be a PropertyTypeBean.
            val item = (target as CommercialCategorySecondAdapter).data[position] as PropertyTypeBean
            // Flips the row's selection in place. For example, a row with isSelect false becomes
            // true, and notifying just that position rebinds only that one row.
            item.isSelect = !item.isSelect
            (target as CommercialCategorySecondAdapter).notifyItemChanged(position)
        }
    }

    /**
     * The parent argument is ignored, so whether the divider is hidden depends only on the item
     * position.
     */
    override fun shouldHideDivider(
        position: Int,
        parent: RecyclerView?
    ): Boolean = MyRecyclerView.isFooterItem(
        target as MyRecyclerView,
        position
    )

    /**
     * Selectors 16 and 17 pick the detail and neighborhood screens. Any other value goes to
     * SchoolSearchHouseMap. The marker is passed on even when it is null.
     */
    override fun onInfoWindowClick(marker: Marker?) = when (actionId) {
        16 -> MapDetails.navigateToMarker(
            target as MapDetails,
            marker
        )
        17 -> NeighborhoodInfo.handleInfoWindowClick(
            target as NeighborhoodInfo,
            marker
        )
        else -> SchoolSearchHouseMap.openMarkerDetails(target as SchoolSearchHouseMap, marker)
    }

    /**
     * Takes no arguments and ignores actionId, so the search works from whatever state
     * SearchSuburbNew already holds.
     */
    override fun onSearchTextChange() = SearchSuburbNew.performSearch(target as SearchSuburbNew)

    /**
     * This overload, with the position and view parameters, belongs to the module's own
     * OnItemClickListener. The view is dropped and only the index reaches MainNews.
     */
    override fun onItemClick(
        position: Int,
        view: View?
    ) = MainNews.selectPage(
        target as MainNews,
        position
    )

    override fun onStringBack(value: String?) {
        when (actionId) {
            19 -> {
                // Switch to the chosen server host, then log out and restart the main screen
                val mainProfile = target as MainProfile
                // Nothing happens when the chosen host equals the current base host, so picking
                // the active server again does not log the user out. An attached activity is also
                // required, because it is needed to restart the main screen.
                if (!TextUtils.equals(
                        value,
                        UrlsConfig.getBaseServer().baseHost
                    ) && mainProfile.activity != null
                ) {
                    // Defaults to the production tag. Any value that matches none of the three
                    // hosts below, null included, is saved as ProServer.tag.
                    var tag = ProServer.tag
                    if (TextUtils.equals(
                            value,
                            DevServer.baseHost
                        )
                    ) {
                        tag = DevServer.tag
                    } else if (TextUtils.equals(
                            value,
                            Dev2Server.baseHost
                        )
                    ) {
                        tag = Dev2Server.tag
                    } else if (TextUtils.equals(
                            value,
                            AwsServer.baseHost
                        )
                    ) {
                        tag = AwsServer.tag
                    }
                    // The tag is written before the logout and restart, so the choice is already
                    // stored when the session is cleared.
                    ConfigManager.getInstance().putString("BaseServer", tag)
                    UserConfig.exitLogin()
                    MainActivity.start(mainProfile.activity)
                }
            }
            else -> MainSaved.clickEditButton(target as MainSaved)
        }
    }

    /**
     * Builds a new inner-class holder bound to this NewList instance on every call.
     */
    override fun createHolder(): Any = (target as NewList).LocalImageHolderView()

    /**
     * Selectors 25 and 26 reload the share folder or the house list. Any other value reloads
     * regions in LocationFragment.
     */
    override fun onRefresh() = when (actionId) {
        25 -> FolderShareContent.loadShareContent(target as FolderShareContent)
        26 -> FragmentHouseList.refreshAll(target as FragmentHouseList)
        else -> LocationFragment.loadRegions(target as LocationFragment)
    }

    /**
     * The success flag and message are discarded, so only isCollect reaches the handler, whatever
     * the outcome.
     */
    override fun onCollectStatus(
        success: Boolean,
        isCollect: Boolean,
        message: String?
    ) = MyNoteActivity.handleCollectResult(
        target as MyNoteActivity,
        isCollect
    )

    /**
     * The provider is passed through as given, including null.
     */
    override fun handle(provider: Provider<Any>?) = CrashlyticsNativeComponentDeferredProxy.b(
        target as CrashlyticsNativeComponentDeferredProxy,
        provider
    )

    /**
     * Selector 8 draws through MaskableFrameLayout. Every other value requires target to be a
     * NavigationView.
     */
    override fun run(canvas: Canvas?) = when (actionId) {
        8 -> MaskableFrameLayout.b(
            target as MaskableFrameLayout,
            canvas
        )
        else -> NavigationView.a(
            target as NavigationView,
            canvas
        )
    }
}
