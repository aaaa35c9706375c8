/*
 * Lets a user write a new review of an agent, or edit the text and type of an existing one,
 * choosing between the two by whether a review id came in the launching intent. start packs the
 * agent id, the name and an optional review id into extras, and initData reads them back. In edit
 * mode initData locks the name, address and rating and loads the stored review from
 * AgentApi.ratingDetails. The address comes back from AgentReviewAddress through onActivityResult,
 * which also records the chosen property id. onSubmitClick checks the fields, logs an analytics
 * event, then calls ratingEdit or ratingCreate and posts the returned bean on EventBus before
 * leaving.
 */
package com.obtalor.oneroof.ui_app.agent

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentRateBean
import com.obtalor.baseutils.bean.MessageEvent
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.RatingType
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.model.UserDataHelper
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.utils.SegmentControl
import com.obtalor.oneroof.dialog.StaticInitConsumer
import com.obtalor.uikit.R
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

class PublishAgentReview: BaseActivity(), TextWatcher {
    private lateinit var userNameEdit: EditText
    private lateinit var reviewEdit: EditText
    private lateinit var addressButton: TextView
    private lateinit var editTitleView: TextView
    private lateinit var editTipsView: TextView

    private lateinit var ratingBar: RatingBar
    private lateinit var segmentControl: SegmentControl

    /**
     * Required, because an empty value after initData makes the screen close at once.
     */
    var agentId: String = ""
    /**
     * Non-empty only when editing, and isEditMode derives the mode from it, so it must be read
     * from the intent before the first isEditMode call in initData.
     */
    private var reviewId: String = ""
    var agentName: String = ""
    /**
     * Set only by onActivityResult after an address pick and passed on to
     * PublishAgentReviewSucceed; it stays empty in edit mode because the address button does
     * nothing there.
     */
    var propertyId: String = ""

    companion object {
        /**
         * A null context returns without launching. Null arguments are not put as extras, and
         * initData reads them back as empty strings, so omitting reviewId opens create mode and a
         * null agentId makes the new screen close with an error toast.
         */
        fun start(mContext: Context?, agentId: String?, agentName: String?, reviewId: String? = null) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, PublishAgentReview::class.java).apply {
                agentId?.also {
                    putExtra("agentId", it)
                }

                agentName?.also {
                    putExtra("agentName", it)
                }

                reviewId?.also {
                    putExtra("reviewId", it)
                }
            }

            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_publish_agent_review

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back
            titleColorResId = R.color.colorGrayMore

            toolBarBackgroundRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    /**
     * Binds the views with non-null assertions, so the layout must contain every id; initData uses
     * these lateinit fields, so it has to run after this.
     */
    override fun initView(savedInstanceState: Bundle?) {
        userNameEdit = findViewById(R.id.publishAgentReview_userName)!!
        reviewEdit = findViewById(R.id.publishAgentReview_reviewEdit)!!
        addressButton = findViewById(R.id.publishAgentReview_address)!!

        editTitleView = findViewById(R.id.publishAgentReview_editTitle)!!
        editTipsView = findViewById(R.id.publishAgentReview_editTips)!!
        ratingBar = findViewById(R.id.publishAgentReview_ratingBar)!!
        segmentControl = findViewById(R.id.publishAgentReview_type)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        agentId = intent.getStringExtra("agentId") ?: ""
        reviewId = intent.getStringExtra("reviewId") ?: ""
        agentName = intent.getStringExtra("agentName") ?: ""
        // The check comes before any view is set up, so a missing agent id leaves the rest of the
        // screen untouched.
        if (TextUtils.isEmpty(agentId)) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }

        // In edit mode the name field is disabled, and the name, address and rating are later
        // filled from the server, matching the tips text that says only the review can change.
        userNameEdit.isEnabled = !isEditMode()
        editTitleView.visibility = if (isEditMode()) View.VISIBLE else View.GONE
        editTipsView.visibility = editTitleView.visibility

        findViewById<View>(R.id.publishAgentReview_spaceBottom)!!.visibility = View.GONE

        userNameEdit.setBackgroundResource(if (isEditMode()) {
            R.drawable.oval_gray_bg_4
        } else {
            R.drawable.oval_tr_line_4
        })

        addressButton.setBackgroundResource(if (isEditMode()) {
            R.drawable.oval_gray_bg_4
        } else {
            R.drawable.oval_tr_line_4
        })

        // A drawable id of zero means no icon, so the search icon shows only when the address can
        // still be picked.
        addressButton.setCompoundDrawablesWithIntrinsicBounds(
            if (isEditMode()) 0 else R.mipmap.icon_main_search_gray, 0, 0, 0
        )

        findViewById<TextView>(R.id.publishAgentReview_ratingHeader)!!.text = "What did ${agentName} help you with?"

        findViewById<TextView>(R.id.publishAgentReview_ratingTitle)!!.text = StringBuilder().apply {
            append("How would you rate ")
            val name = agentName
            // possessive form: names ending in "s" only get an apostrophe
            if (name.endsWith("s")) {
                append("${agentName}${'\u2019'}")
            } else {
                append("${agentName}${'\u2019'}s")
            }
            append(" expertise as an agent?")
        }

        reviewEdit.hint = StringBuilder().apply {
            append("Let people know about your experience with ")
            append(agentName)
            append(". What was he like as an agent?")
        }

        editTipsView.text = StringBuilder().apply {
            append("You can edit the review you left for ")
            append(agentName)
            append(" on this screen, however you won${'\u2019'}t be able to edit the star rating you left ")
            append(agentName)
            append(", your address or your name. If you${'\u2019'}d like to edit these fields you${'\u2019'}ll need to delete your review and submit a new one.")
        }

        findViewById<TextView>(R.id.publishAgentReview_title)!!.text = StringBuilder().apply {
            append(if (isEditMode()) "Edit your review" else "Your review")
        }

        findViewById<TextView>(R.id.publishAgentReview_reviewTitle)!!.text = StringBuilder().apply {
            val name = agentName
            append("Your thoughts on ")
            // For example, the name "James" gives "Your thoughts on James’ work", while "Anna"
            // gives "Anna’s work".
            if (name.endsWith("s")) {
                append("${agentName}${'\u2019'}")
            } else {
                append("${agentName}${'\u2019'}s")
            }
            append(" work")
        }

        // Edit mode makes the rating bar read-only and tints layers 1 and 2 of its progress
        // drawable gray; if the drawable is not a LayerDrawable, the tint is skipped but the bar
        // stays read-only.
        if (isEditMode()) {
            ratingBar.setIsIndicator(true)
            (ratingBar.progressDrawable as? LayerDrawable)?.also {
                val drawableProgress = it.getDrawable(1)
                val grayColor = BaseApplication.getResColor(R.color.colorGrayMore)
                DrawableCompat.setTint(DrawableCompat.wrap(drawableProgress), grayColor)
                val drawableSecondaryProgress = it.getDrawable(2)
                DrawableCompat.setTint(DrawableCompat.wrap(drawableSecondaryProgress), grayColor)
            }

            // The loading dialog is dismissed on success, while a failed request simply closes the
            // screen.
            showDialogLoading()
            AgentApi.ratingDetails(reviewId, AgentRateBean::class.java, object : HttpListener {
                override fun HttpFail(flag: Int) {
                    closeActivity()
                }

                override fun HttpSucceed(flag: Int, jsonStr: String?, headers: Headers?, data: Any?) {
                    dismissLoading()
                    val bean = data as? AgentRateBean
                    bean?.also {
                        userNameEdit.setText(it.name)
                        reviewEdit.setText(it.review)
                        addressButton.text = it.address
                        ratingBar.rating = it.score.toFloat()
                        // Only a BUYER type selects index 1, and any other type value selects 0.
                        // onSubmitClick maps index 0 back to SELLER, so a stored type that is
                        // neither one is resent as SELLER.
                        segmentControl.setSelectedIndex(if (TextUtils.equals(RatingType.BUYER.value, it.type)) 1 else 0)
                    }

                    // Data that is not an AgentRateBean counts as an error, so the screen shows
                    // the toast and closes.
                    if (bean == null) {
                        ToastUtil.show(R.string.tips_error)
                        closeActivity()
                    }
                }
            })
        } else {
            // Create mode starts with the stored user name, which can still be changed because the
            // field stays enabled here.
            userNameEdit.setText(UserDataHelper.getUserData().userName)
        }
    }

    override fun initListener() {
        addressButton.debounceClick { onAddressClick() }
        findViewById<View>(R.id.publishAgentReview_spaceBottom)!!.debounceClick(StaticInitConsumer(2))
        findViewById<View>(R.id.btn_confirm)!!.debounceClick { onSubmitClick() }

        userNameEdit.addTextChangedListener(this)
        reviewEdit.addTextChangedListener(this)
    }

    /**
     * Checks the address, the review and the name in that order, so only the first empty one is
     * reported. In edit mode the first and last are filled from the loaded review, so the review
     * text is the field that usually decides.
     */
    internal fun onSubmitClick() {
        if (TextUtils.isEmpty(addressButton.text)) {
            ToastUtil.show("Enter address")
            return
        }

        if (TextUtils.isEmpty(reviewEdit.text)) {
            ToastUtil.show("Enter review")
            return
        }

        if (TextUtils.isEmpty(userNameEdit.text)) {
            ToastUtil.show("Enter your name")
            return
        }

        // Logged on every submit that passes the checks, before the request and whatever its
        // outcome.
        AnalyzeUtils.logEvent("submit_agent_review", mutableMapOf(
            "page_type" to "detail",
            "vertical" to "find_an_agent",
            "vertical_type" to "agent_review",
            "agent_id" to agentId
        ))

        if (isEditMode()) {
            showDialogLoading()

            // The edit request carries only the id, type and review, so the name, address and
            // score are never sent from this path.
            val request: MutableMap<String, String> = mutableMapOf()
            request["id"] = reviewId
            request["type"] = if (segmentControl.currentIndex == 0) RatingType.SELLER.value else RatingType.BUYER.value
            request["review"] = reviewEdit.text.toString()

            // On failure only the dialog closes, leaving the form in place. On success the bean is
            // posted with code 4099, and the screen closes even when the data is not a bean.
            AgentApi.ratingEdit(request, AgentRateBean::class.java, object: HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }

                override fun HttpSucceed(flag: Int, jsonStr: String?, headers: Headers?, data: Any?) {
                    dismissLoading()

                    (data as? AgentRateBean)?.also {
                        MessageEvent<Any>().apply {
                            setCode(4099)
                            setData(it)
                        }.also {
                            EventBus.getDefault().post(it)
                        }
                    }

                    closeActivity()
                }
            })
        } else {
            showDialogLoading()

            // The score is sent as the float's string form, so a four-star rating becomes "4.0".
            val request: MutableMap<String, String> = mutableMapOf()
            request["agent_id"] = agentId
            request["type"] = if (segmentControl.currentIndex == 0) RatingType.SELLER.value else RatingType.BUYER.value
            request["review"] = reviewEdit.text.toString()
            request["name"] = userNameEdit.text.toString()
            request["address"] = addressButton.text.toString()
            request["score"] = ratingBar.rating.toString()

            // On success the bean is posted with code 4100, and PublishAgentReviewSucceed opens
            // with the new review id and the picked property id. If the data is not a bean, only
            // finish runs.
            AgentApi.ratingCreate(request, AgentRateBean::class.java, object: HttpListener {
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                }

                override fun HttpSucceed(flag: Int, jsonStr: String?, headers: Headers?, data: Any?) {
                    dismissLoading()

                    (data as? AgentRateBean)?.also {
                        MessageEvent<Any>().apply {
                            setCode(4100)
                            setData(it)
                        }.also {
                            EventBus.getDefault().post(it)
                        }

                        PublishAgentReviewSucceed.start(this@PublishAgentReview, agentId, it.id, agentName, propertyId)
                    }

                    finish()
                }
            })
        }
    }

    /**
     * Does nothing in edit mode, because the address there comes from the stored review and cannot
     * change.
     */
    internal fun onAddressClick() {
        if (!isEditMode()) {
            AgentReviewAddress.start(this@PublishAgentReview, agentId)
        }
    }

    /**
     * Only result code 4098 is handled, whatever the request code. A missing address extra sets
     * empty text, which onSubmitClick then rejects, and a missing property id becomes an empty
     * string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 4098) {
            data?.also {
                addressButton.text = it.getStringExtra("address")
                propertyId = it.getStringExtra("propertyId") ?: ""
            }
        }
    }

    /**
     * Edit mode rests only on reviewId being non-empty; no separate flag is kept.
     */
    private fun isEditMode() = !TextUtils.isEmpty(reviewId)

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // nothing
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // nothing
    }

    override fun afterTextChanged(p0: Editable?) {
        // nothing
    }
}
