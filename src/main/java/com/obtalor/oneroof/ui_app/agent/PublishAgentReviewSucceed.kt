/*
 * Shows the confirmation screen after an agent review is published and sends the user onward.
 * start puts whichever ids are non-null into the Intent. initData reads them back, defaulting to
 * empty strings, and closes the screen with an error toast if the agent or review id is missing.
 * The track button leads to the home screen or to the property's details, depending on whether a
 * property id arrived. The close control reopens the review screen, and both routes finish this
 * activity.
 */
package com.obtalor.oneroof.ui_app.agent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.oneroof.activity.MainActivity
import com.obtalor.oneroof.dialog.StaticInitConsumer
import com.obtalor.oneroof.ui_app.property.PropertyDetails
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer

class PublishAgentReviewSucceed : BaseActivity() {
    companion object {
        /**
         * Does nothing when mContext is null; null ids are left out of the Intent, so initData
         * reads them as empty strings.
         */
        fun start(mContext: Context?, agentId: String?, reviewId: String?, agentName: String?, propertyId: String?) {
            if (mContext != null) {
                val intent = Intent(mContext, PublishAgentReviewSucceed::class.java)
                if (agentId != null) intent.putExtra("agentId", agentId)
                if (agentName != null){
                    intent.putExtra("agentName", agentName)
                }
                if (reviewId != null){
                    intent.putExtra("reviewId", reviewId)
                }
                if (propertyId != null){
                    intent.putExtra("propertyId", propertyId)
                }
                mContext.startActivity(intent)
                // The transition animation is played only when the caller is a BaseActivity.
                if (mContext is BaseActivity) mContext.openActivityAnim()
            }
        }
    }

    /**
     * None of these four is ever null: each defaults to an empty string here and again in
     * initData.
     */
    private var agentId: String = ""
    private var reviewId: String = ""
    private var agentName: String = ""
    private var propertyId:String = ""

    private lateinit var trackButton: TextView

    override fun getLayoutId(): Int {
        return com.obtalor.oneroof.R.layout.activity_publish_agent_review_succeed
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.navigateId = R.mipmap.icon_back
        toolBarConfig.titleColorResId = R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundRes = R.color.colorWhite
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Sets trackButton, which initData and initListener both use, so this must run before
        // them; the !! throws if the layout lacks the view.
        trackButton = findViewById(com.obtalor.oneroof.R.id.activity_publish_agent_review_succeed_track)!!
        debounceClick(trackButton, StaticInitConsumer(3))
    }

    override fun initData(savedInstanceState: Bundle?) {
        agentId = intent.getStringExtra("agentId") ?: ""
        reviewId = intent.getStringExtra("reviewId") ?: ""
        agentName = intent.getStringExtra("agentName") ?: ""
        propertyId = intent.getStringExtra("propertyId") ?: ""
        // Agent and review ids are required, while agentName and propertyId may be empty;
        // returning here skips setting the button label.
        if (TextUtils.isEmpty(agentId) || TextUtils.isEmpty(reviewId)) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }
        // The label matches the branch that goToHomeOrProperty takes.
        trackButton.text = if (TextUtils.isEmpty(propertyId)) "Homepage" else "Track this home"
    }

    override fun initListener() {
        debounceClick(findViewById<View>(com.obtalor.oneroof.R.id.activity_publish_agent_review_succeed_close), Consumer { goToReview() })
        debounceClick(trackButton, Consumer { goToHomeOrProperty() })
    }

    fun goToReview() {
        // The arguments go in the order agentId, agentName, reviewId, which differs from the order
        // this class's own start takes.
        PublishAgentReview.start(this, agentId, agentName, reviewId)
        finish()
    }

    fun goToHomeOrProperty() {
        if(TextUtils.isEmpty(propertyId))
            MainActivity.start(this)
        else
            PropertyDetails.start(this, propertyId, null, 0)
        finish()
    }
}
