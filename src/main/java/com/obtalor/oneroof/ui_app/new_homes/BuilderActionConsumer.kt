/*
 * Runs one builder action when invoked, choosing it by actionType and ignoring the value it
 * receives. Value 0 opens the map at the bean's coordinates, 2 dials the phone and 3 opens the
 * email enquiry. Any value other than 0 to 3 opens the plan list.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.text.TextUtils
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.oneroof.activity.MapDetails
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.oneroof.ui_app.utils.YouTubeActivity
import io.reactivex.functions.Consumer

class BuilderActionConsumer (
    val details: BuildersDetails,
    val bean: NewHomesBuildersBean,
    val actionType: Int
) : Consumer<Any> {
    /**
     * The two-argument form sets actionType to 1, the video action.
     */
    constructor(details: BuildersDetails, bean: NewHomesBuildersBean) : this(details, bean, 1)

    override fun accept(any: Any?) {
        when (actionType) {
            0 -> MapDetails.start(details, bean.lat, bean.lng)
            // videoUrl wins over videoId. If CallUtils.url returns false, the same URL opens in
            // WebActivity. videoId is tried only when videoUrl is empty.
            1 -> if (!TextUtils.isEmpty(bean.videoUrl)) {
                if (!CallUtils.url(details, bean.videoUrl)) {
                    WebActivity.start(details, bean.videoUrl, null)
                }
            } else if (!TextUtils.isEmpty(bean.videoId)) {
                YouTubeActivity.start(details, bean.videoId)
            }
            2 -> CallUtils.call(details, bean.phone)
            3 -> BuildersEmail.start(details, "builder", bean.id, bean.brand)
            else -> details.openPlanList(bean)
        }
    }
}
