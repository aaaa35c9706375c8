/*
 * Shows an agent's profile screen: it loads the agent's details once, fills the header, stats,
 * bio, reviews, testimonials, awards and office card from them, and then pages through the agent's
 * listings. initView binds the views into lateinit fields, initListener wires every click to a
 * handler and sets up the lists, and initData fetches the details whose callback runs setData and
 * then loadHouse. The fetched AgentDetailsBean is kept in agentDetails, and most handlers do
 * nothing until it is set. The house list shares housePage and houseType between the tab listener,
 * loadHouse and loadMoreHouses. pendingReview carries a review request across a login round trip
 * to onResume.
 */
package com.obtalor.oneroof.ui_app.agent

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.google.android.material.tabs.TabLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentBean
import com.obtalor.baseutils.bean.AgentDetailsBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.model.UserConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.ArithUtil
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.adapter.HouseListAdapter
import com.obtalor.oneroof.dialog.DialogShare
import com.obtalor.oneroof.ui_app.account.LoginActivity
import com.obtalor.oneroof.ui_app.agent.adapter.AgenAwardsAdapter
import com.obtalor.oneroof.ui_app.agent.adapter.AgentTestimonialAdapter
import com.obtalor.oneroof.ui_app.office.OfficeDetails
import com.obtalor.oneroof.ui_app.utils.SeeImage
import com.obtalor.oneroof.utils.SystemWebsiteLaunchHelper
import com.obtalor.oneroof.view.AgentTagsView
import com.obtalor.oneroof.view.ExpandableTextView
import com.obtalor.uikit.R

import okhttp3.Headers

class AgentDetails : BaseActivity() {
    companion object {

        /**
         * Does not open this activity; it hands the agentId to SystemWebsiteLaunchHelper as the
         * path "agent/<agentId>", and agentType is not read.
         */
        fun start(mContext: Context?, agentId: String?, agentType: Int? = 0) {
            SystemWebsiteLaunchHelper.launch(
                mContext,
                SystemWebsiteLaunchHelper.createUrl("agent/$agentId")
            )
        }
    }

    /**
     * Filled from the "agentId" intent extra in initData; it stays empty if the extra is missing,
     * and the screen then closes.
     */
    private var agentId = ""
    /**
     * Zero-based page index for the listings request; 0 replaces the list and any higher page
     * appends to it.
     */
    private var housePage = 0
    /**
     * Listing category sent with each house request; the tab listener replaces it for positions 0
     * to 2 and leaves it unchanged for any other position.
     */
    private var houseType = "1"
    private lateinit var callText: TextView
    private lateinit var emailText: TextView
    private lateinit var agentPic: ImageView
    private lateinit var awardsRecycler: MyRecyclerView
    /**
     * Null until the details request succeeds, so share, call, mail, photo, office and social-link
     * actions are no-ops before then.
     */
    private var agentDetails: AgentDetailsBean? = null
    private val houseAdapter: HouseListAdapter by lazy {
        HouseListAdapter(
            ArrayList()
        )
    }
    private lateinit var btnRating: View
    private lateinit var btnRatingPad: View
    private lateinit var btnHousesMore: View
    /**
     * Set when a review is requested while logged out; onResume uses it to retry the review once
     * and always clears it.
     */
    private var pendingReview = false
    private lateinit var officeText: TextView
    private lateinit var housesRecycler: MyRecyclerView
    private lateinit var btnLinkTwitter: View
    private lateinit var reviewsView: AgentReviewsView
    private lateinit var picCover: ImageView
    private lateinit var layoutOffice: CardView
    private lateinit var btnLinkLinkedin: View
    private lateinit var btnLinkFacebook: View
    private lateinit var ratingAllText: TextView
    private lateinit var ratingCountText: TextView
    private lateinit var tabLayoutHouses: TabLayout
    private lateinit var btnLinkInstagram: View
    private lateinit var daysOnMarketView: View
    private lateinit var connectLinkView: TextView
    private lateinit var btnTestimonialsMore: View
    private lateinit var testimonialsRecycler: MyRecyclerView
    /**
     * Once true, testimonials are no longer trimmed to the first two and the "more" button stays
     * hidden.
     */
    private var testimonialsExpanded = false
    /**
     * Swaps in an adapter over the full testimonial list, or over an empty list if details are not
     * loaded yet.
     */
    fun showAllTestimonials() {
        testimonialsExpanded = true
        btnTestimonialsMore.isVisible = false
        testimonialsRecycler.adapter = AgentTestimonialAdapter(agentDetails?.testimonial?: arrayListOf())

    }
    /**
     * Forwards to the email text view, whose listener runs mailAgent.
     */
    fun clickEmail(){
        emailText.performClick()
    }
    /**
     * Forwards to callText, whose listener runs callAgentNumber.
     */
    fun clickEmailCopy(){
        callText.performClick()
    }
    /**
     * Opens the share dialog with the agent's name, bio, icon and share link, tagged with the type
     * "agent".
     */
    fun shareAgent(){
        agentDetails?.let {
            DialogShare(
                this, it.name, it.bio, it.icon, it.shareLink,"agent").show()
        }
    }
    fun clickCall(){
        callText.performClick()
    }

    fun openInstagram(){
        agentDetails?.let { CallUtils.url(this,it.instagram_link) }
    }

    /**
     * Requests the current page of the current listing type; the tab listener and initData use it
     * with housePage reset to 0.
     */
    private fun loadHouse() {
        showDialogLoading()
        AgentApi.agentHouseList(
            agentId,
            houseType,
            housePage,
            Array<HouseListBean>::class.java,
            object : HttpListener{
                // Steps housePage back so a failed page can be requested again; page 0 is never
                // taken below zero.
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                    if (housePage!=0){
                        housePage--
                    }
                }

                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    dismissLoading()
                    // The empty view is switched on only after a response arrives, so it does not
                    // appear while the first page is still loading.
                    houseAdapter.isUseEmpty(true)
                    val beans = b as? Array<HouseListBean>
                    if (beans != null){
                        if (housePage == 0) {
                            // Page 0 replaces the list, which covers a tab switch; later pages
                            // append to it.
                            houseAdapter.setNewData(beans.toMutableList())
                        } else {
                            houseAdapter.addData(beans.toMutableList())
                        }
                        // Treats a full page as a sign that more may exist, e.g. 10 items shows
                        // "more" and 7 hides it.
                        btnHousesMore.isVisible = beans.size >= 10
                    }else{
                        // A result that is not a listing array clears the list; "more" then stays
                        // visible only when this was a later page.
                        houseAdapter.setNewData(arrayListOf())
                        btnHousesMore.isVisible = housePage!=0
                    }
                }
            }
        )
    }


    /**
     * Renders every detail section from the bean, hiding each section whose data is empty; it is
     * run from the details callback after agentDetails is stored.
     */
    private fun setData(bean: AgentDetailsBean) {
        setToolTitle(bean.name)
        findViewById<TextView>(R.id.add_press_edit_agent_name)!!.text = bean.name
        findViewById<TextView>(R.id.item_agent_list_name_labelText)!!.text = bean.job_title
        // Empty stat strings show "-" rather than a blank value.
        findViewById<TextView>(R.id.listingsVALUE)!!.text = if (TextUtils.isEmpty(bean.house_num)) "-" else bean.house_num
        findViewById<TextView>(R.id.bedroomsVALUE)!!.text = if (TextUtils.isEmpty(bean.sold_num)) "-" else bean.sold_num
        findViewById<TextView>(R.id.nicknameVALUE)!!.text = if (TextUtils.isEmpty(bean.sold_value)) "-" else bean.sold_value
        findViewById<TextView>(R.id.sold12VALUE)!!.text = if (TextUtils.isEmpty(bean.recent_sold_num)) "-" else bean.recent_sold_num
        findViewById<TextView>(R.id.carVALUE)!!.text = if (!TextUtils.isEmpty(bean.days_on_market)) bean.days_on_market else "-"

        // The days-on-market value, icon and label share one visibility, all keyed on whether
        // days_on_market is empty.
        daysOnMarketView.isVisible = !TextUtils.isEmpty(bean.days_on_market)
        findViewById<View>(R.id.car_icon)!!.isVisible = daysOnMarketView.isVisible
        findViewById<View>(R.id.car_land)!!.isVisible = daysOnMarketView.isVisible

        // An empty sold value is made invisible so it keeps its space; sold_icon copies that
        // visibility, while sold_land is removed entirely.
        findViewById<View>(R.id.nicknameVALUE)!!.isInvisible = TextUtils.isEmpty(bean.sold_value)
        findViewById<View>(R.id.sold_icon)!!.visibility = findViewById<View>(R.id.nicknameVALUE)!!.visibility

        findViewById<View>(R.id.sold_land)!!.isGone = TextUtils.isEmpty(bean.sold_value)

        // A number of 7 or more characters shows its first 7 followed by " ...", e.g. "0211234567"
        // gives "0211234 ..."; empty or shorter numbers show "Call", and the empty check comes
        // before length is read.
        callText.text = if (!TextUtils.isEmpty(bean.phone_number) && bean.phone_number.length >= 7) "${bean.phone_number.substring(0, 7)} ..." else "Call"
        officeText.text = bean.office?.name
        connectLinkView.text = "Connect with ${bean.name}"
        findViewById<TextView>(R.id.item_agent_details_about)!!.text = "About ${bean.name}"
        findViewById<TextView>(R.id.item_agent_details_all_tv_house)!!.text =
            "All Listings by ${bean.name}"
        findViewById<TextView>(R.id.item_agent_details_para05_title)!!.text =
            "Get a free, no obligation appraisal from ${bean.name} today"
        findViewById<ExpandableTextView>(R.id.agent_bio_expandTextView)!!.setHtmlText(bean.bio)
        findViewById<View>(R.id.about_bio_root)!!.isGone = TextUtils.isEmpty(bean.bio)
        bean.rate_stat?.let {
            // Average score is shown to one decimal place; the count text is singular only for
            // exactly one review.
            ratingAllText.text = ArithUtil.keepXDecimal(it.avgScore,1)
            ratingCountText.text = if (it.reviewCount == 1) "1 review" else "${it.reviewCount} reviews"
        }
        // Both rating texts are hidden when the bean has no rate_stat.
        ratingAllText.isVisible = (bean.rate_stat != null)
        ratingCountText.isVisible = ratingAllText.isVisible
        reviewsView.setData(bean)


        // A missing or malformed bg_color makes parseColor throw, and the card then falls back to
        // colorBlue.
        try {
            layoutOffice.setCardBackgroundColor(Color.parseColor(bean.bg_color))
        } catch (e: Exception) {
            e.printStackTrace()
            layoutOffice.setCardBackgroundColor(BaseApplication.getResColor(R.color.colorBlue))
        }
        // The same icon URL at size 320 feeds both the profile picture and the avatar view; the
        // cover uses hero_pic at 640.
        GlideLoadUtils.getInstance().load(this,
            ImageUrlUtils.ImageUrlFormat(bean.icon, 320),agentPic)
        GlideLoadUtils.getInstance().load(this,
            ImageUrlUtils.ImageUrlFormat(bean.icon, 320),findViewById<ImageView>(R.id.agent_details_avatar))
        GlideLoadUtils.getInstance().load(this,
            ImageUrlUtils.ImageUrlFormat(bean.hero_pic, 640),picCover)
        GlideLoadUtils.getInstance().load(this,
            ImageUrlUtils.ImageUrlFormat(bean.office?.icon, 320),findViewById<ImageView>(R.id.ourOfficeIMAGE))
        btnLinkFacebook.isVisible = !TextUtils.isEmpty(bean.facebook_link)
        btnLinkInstagram.isVisible = !TextUtils.isEmpty(bean.instagram_link)
        btnLinkTwitter.isVisible = !TextUtils.isEmpty(bean.twitter_link)
        btnLinkLinkedin.isVisible = !TextUtils.isEmpty(bean.linkedin_link)
        // The "Connect with" title is shown when at least one of the four social links is
        // non-empty.
        connectLinkView.isVisible = !(TextUtils.isEmpty(bean.facebook_link) && TextUtils.isEmpty(bean.instagram_link) && TextUtils.isEmpty(bean.twitter_link) && TextUtils.isEmpty(bean.linkedin_link))

        findViewById<AgentTagsView>(R.id.item_agent_details_service)!!.setData(bean.skills)
        findViewById<View>(R.id.skills_root)!!.isGone = bean.skills.isNullOrEmpty()
        findViewById<AgentTagsView>(R.id.item_agent_details_surb)!!.setData(bean.serviced_suburbs)
        findViewById<View>(R.id.suburbs_root)!!.isGone = bean.serviced_suburbs.isNullOrEmpty()
        findViewById<View>(R.id.item_testimonial_root)!!.isGone = bean.testimonial.isNullOrEmpty()
        // "More" is shown only when there are more than two testimonials and the list is not
        // expanded, e.g. 5 testimonials show 2 plus the button, and 2 show both with no button.
        btnTestimonialsMore.isGone = !((bean.testimonial?.size?:0) > 2 && !testimonialsExpanded)
        bean.testimonial?.let {
            // take(2) copies only the first two into a new list; when expanded, the full list is
            // passed instead.
            testimonialsRecycler.adapter = AgentTestimonialAdapter(if (!testimonialsExpanded) it.take(2).toMutableList() else it)
        }

        findViewById<View>(R.id.item_agent_details_awards_root)!!.isGone = bean.awards.isNullOrEmpty()
        awardsRecycler.adapter = AgenAwardsAdapter(bean.awards?:arrayListOf())

        // Rating buttons appear only for agents with is_package set and hide_raa unset; the pad
        // button mirrors the phone button.
        btnRating.isVisible = bean.is_package && !bean.hide_raa
        btnRatingPad.isVisible = btnRating.isVisible
    }



    /**
     * Logs the "copy_agent_number" event first, then dials the agent's phone_number once details
     * are loaded.
     */
    fun callAgentNumber() {
        AnalyzeUtils.logEvent("copy_agent_number")
        agentDetails?.let {
            CallUtils.call(this, it.phone_number)
        }
    }

    /**
     * Increments housePage before the request so the next page is fetched; on failure the callback
     * undoes the increment.
     */
    fun loadMoreHouses() {
        housePage++
        this.showDialogLoading()
        AgentApi.agentHouseList(
            agentId,
            houseType,
            housePage,
            Array<HouseListBean>::class.java,
            object : HttpListener{
                override fun HttpFail(flag: Int) {
                    dismissLoading()
                    if (housePage!=0){
                        housePage--
                    }
                }
                override fun HttpSucceed(flag: Int, data: String?, headers: Headers?, b: Any?) {
                    dismissLoading()
                    houseAdapter.isUseEmpty(true)
                    val beans = b as? Array<HouseListBean>
                    if (beans != null){
                        if (housePage == 0) {
                            houseAdapter.setNewData(beans.toMutableList())
                        } else {
                            houseAdapter.addData(beans.toMutableList())
                        }
                        btnHousesMore.isVisible = beans.size >= 10
                    }else{
                        houseAdapter.setNewData(arrayListOf())
                        btnHousesMore.isVisible = housePage!=0
                    }
                }
            }
        )
    }

    /**
     * A false result from the login check leaves pendingReview set so onResume can repeat the
     * request after login; when logged in, it logs the review event with this agentId and opens
     * PublishAgentReview.
     */
    fun leaveReview() {
        if (!UserConfig.isLogin(this, LoginActivity::class.java, false,true)) {
            pendingReview = true
        } else {
            AnalyzeUtils.logEvent("leave_a_review",
                mutableMapOf(
                    "placement" to "agent_card",
                    "page_type" to "detail",
                    "vertical" to "find_an_agent",
                    "vertical_type" to "agent_review",
                    "agent_id" to agentId,
                )
            )
            PublishAgentReview.start(this, agentId, agentDetails?.name)
        }
    }

    /**
     * Copies the contact and branding fields the mail screen needs into an AgentBean; a missing
     * office gives an empty office icon.
     */
    fun mailAgent() {
        agentDetails?.let {
            val agentBean = AgentBean()
            agentBean.icon = it.icon
            agentBean.id = it.id
            agentBean.name = it.name
            agentBean.officeIcon = it.office?.icon ?: ""
            agentBean.font_color = it.font_color
            agentBean.bg_color = it.bg_color
            agentBean.phone_number = it.phone_number
            // The agent id is passed both as the target id and as the last argument.
            MailAgent.start(this, it.id, "agent", null, null, agentBean, null, it.id)
        }
    }

    /**
     * Applies phone or tablet layout rules; it runs at setup and again on every configuration
     * change.
     */
    private fun setDynamicConfig() {
        // Old decorations are removed first so repeated calls do not stack spacing.
        housesRecycler.removeAllItemDecoration()
            // Tablets show listings in a two-column staggered grid, while phones use a single
            // vertical list with a 10dp divider.
            if (ScreenUtil.isPad()){
                housesRecycler.setStaggeredGridLayout(2)
                housesRecycler.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10))
            }else{
                housesRecycler.setVertical()
                housesRecycler.setPadding(0,0,0,0)
                housesRecycler.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
            }
        // 커버 이미지 비율 조정
        (picCover.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // With the "H," prefix, height follows width: 1024:350 on tablets and 375:160 on
            // phones.
            it.dimensionRatio = if (ScreenUtil.isPad()) "H,1024:350" else "H,375:160"
            picCover.layoutParams = it
        }
        // Header and review blocks get the pad margin on tablets and 15dp on phones.
        val mx = if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() else ScreenUtil.getPxByDp(15)
        setHorizontalMargin(R.id.ourAgentsIMAGE,mx)
        setHorizontalMargin(R.id.add_press_edit_agent_name,mx)
        setHorizontalMargin(R.id.item_reviews_cover,mx)
        // On tablets the testimonial list's margin is reduced by 15dp and the house list's by
        // 10dp; on phones both lists get no margin.
        setHorizontalMargin(R.id.item_testimonial_list,if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(15) else  0)
        setHorizontalMargin(R.id.item_agent_details_list,if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(10) else  0)

        val mxTab = if (ScreenUtil.isPad()) ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(10) else ScreenUtil.getPxByDp(5)
        findViewById<View>(R.id.tab_root)?.let { it.setPadding(mxTab,it.paddingTop,mxTab,it.paddingBottom) }
        // Only one of the two alternative item_agent_details_al views is visible, chosen by device
        // type.
        setVisibility(R.id.item_agent_details_al,if (ScreenUtil.isPad()) View.GONE else View.VISIBLE)
        setVisibility(R.id.item_agent_details_al_pad,if (ScreenUtil.isPad()) View.VISIBLE else View.GONE)
    }

    fun viewPhoto() {
        agentDetails?.let {
            SeeImage.start(this,it.icon)
        }
    }

    /**
     * Needs both loaded details and an office; it opens that office with 2 as the last argument.
     */
    fun openOffice() {
        agentDetails?.let {
            it.office?.let {office->
                OfficeDetails.start(this,office.id,2)
            }
        }
    }

    fun openFacebook() {
        agentDetails?.let {
            CallUtils.url(this,it.facebook_link)
        }
    }
    fun openTwitter() {
        agentDetails?.let {
            CallUtils.url(this,it.twitter_link)
        }
    }

    /**
     * Lets the pad rating button reuse btnRating's listener, so both go through leaveReview.
     */
    fun clickRating() {
        btnRating.performClick()
    }

    /**
     * Forwards to the office card, whose listener runs openOffice.
     */
    fun clickOffice() {
        layoutOffice.performClick()
    }

    fun openLinkedin() {
        agentDetails?.let {
            CallUtils.url(this,it.linkedin_link)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_agent_details

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = R.mipmap.icon_back
        config.titleColorResId = R.color.colorGrayMore
        config.toolBarBackgroundRes = R.drawable.line_bottom_white
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    /**
     * Binds every lateinit view field; the !! calls throw if any id is missing from the layout,
     * and setData and the listeners rely on these fields being set.
     */
    override fun initView(savedInstanceState: Bundle?) {
        callText = findViewById(R.id.callBTN)!!
        emailText = findViewById(R.id.emailTXT)!!
        agentPic = findViewById(R.id.ourAgentsIMAGE)!!
        reviewsView = findViewById(R.id.item_reviews_cover)!!
        awardsRecycler = findViewById(R.id.item_agent_details_awards_list)!!
        housesRecycler = findViewById(R.id.item_agent_details_list)!!
        testimonialsRecycler = findViewById(R.id.item_testimonial_list)!!
        btnLinkFacebook = findViewById<View>(R.id.btn_linkFacebook)!!
        btnLinkInstagram = findViewById<View>(R.id.btn_linkInstagram)!!
        btnLinkTwitter = findViewById<View>(R.id.btn_linkTwitter)!!
        btnLinkLinkedin = findViewById<View>(R.id.btn_linkLinkedin)!!
        btnHousesMore = findViewById<View>(R.id.btnHousesMore)!!
        btnTestimonialsMore = findViewById<View>(R.id.btnTestimonialsMore)!!
        officeText = findViewById(R.id.officeBTN)!!
        layoutOffice = findViewById(R.id.ourOfficeCARD)!!
        btnRating = findViewById<View>(R.id.btnRating)!!
        btnRatingPad = findViewById<View>(R.id.btnRatingPad)!!
        // The tab layout is also the view that setDynamicConfig pads horizontally.
        tabLayoutHouses = findViewById<TabLayout>(R.id.tab_root)!!
        picCover = findViewById<ImageView>(R.id.item_cover_img)!!
        daysOnMarketView = findViewById<View>(R.id.carVALUE)!!
        connectLinkView = findViewById(R.id.connect_title)!!
        ratingAllText = findViewById(R.id.item_review_all_text)!!
        ratingCountText = findViewById(R.id.item_review_count)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra keeps the empty default, which the check below treats as an error.
        agentId = intent.getStringExtra("agentId") ?: agentId
        if (TextUtils.isEmpty(agentId)) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }
        showDialogLoading()
        // Failure, or a result that is not an AgentDetailsBean, closes the screen; on success the
        // bean is stored before setData and loadHouse run.
        AgentApi.agentDetails(0,agentId,null, AgentDetailsBean::class.java,object : HttpListener{
            override fun HttpFail(flag: Int) {
                dismissLoading()
                closeActivity()
            }
            override fun HttpSucceed(
                flag: Int,
                data: String?,
                headers: Headers?,
                b: Any?
            ) {
                dismissLoading()
                if (b is AgentDetailsBean){
                    agentDetails = b
                    setData(b)
                    loadHouse()
                }else closeActivity()
            }
        })
    }

    /**
     * Registers reviewsView as a lifecycle observer, applies the layout rules, sets up the lists
     * and connects each view to its handler.
     */
    override fun initListener() {
        lifecycle.addObserver(reviewsView)
        setDynamicConfig()
        awardsRecycler.setVertical()
        testimonialsRecycler.setVertical()
        awardsRecycler.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))

        // Empty view is attached but switched off until the first listings response.
        houseAdapter.emptyView = EmptyView.inflater(this)
        houseAdapter.isUseEmpty(false)
        housesRecycler.adapter = houseAdapter

        // The toolbar's right icon is reused as the share button.
        findViewById<ImageView>(R.id.toolbar_common_img_right)!!.let {
            it.setImageResource(R.mipmap.icon_house_details_share)
            it.debounceClick { shareAgent() }
        }
        agentPic.debounceClick { viewPhoto() }
        callText.debounceClick { callAgentNumber() }
        emailText.debounceClick { mailAgent() }
        findViewById<View>(R.id.emailCopy)!!.debounceClick { clickEmail() }
        btnLinkFacebook.debounceClick { openFacebook() }
        btnLinkInstagram.debounceClick { openInstagram() }
        btnLinkTwitter.debounceClick { openTwitter() }
        btnLinkLinkedin.debounceClick { openLinkedin() }
        btnHousesMore.debounceClick { loadMoreHouses() }
        btnTestimonialsMore.debounceClick { showAllTestimonials() }
        officeText.debounceClick { clickOffice() }
        layoutOffice.debounceClick { openOffice() }
        btnRating.debounceClick { leaveReview() }
        findViewById<View>(R.id.agent_details_call_button)!!.debounceClick { clickCall() }
        findViewById<View>(R.id.copyPhone)!!.debounceClick { clickEmailCopy() }
        btnRatingPad.debounceClick { clickRating() }

        // Each tab selection restarts paging at page 0 and hides "more" until the new first page
        // reports whether more exist.
        tabLayoutHouses.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                housePage = 0
                btnHousesMore.isVisible = false
                // Positions 0, 1 and 2 map to listing types "1", "-102" and "6"; any other
                // position reloads with the previous type.
                when(tab?.position){
                    0 ->{houseType = "1"}
                    1 ->{houseType = "-102"}
                    2 ->{houseType = "6"}
                    else -> {}
                }
                loadHouse()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting the current tab does not reload.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Reapplies phone or tablet layout rules after rotation or resize.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }

    /**
     * Resumes a review that was requested while logged out, e.g. after returning from login; the
     * flag is cleared either way, so the retry happens at most once.
     */
    override fun onResume() {
        super.onResume()
        if (pendingReview && UserConfig.isLogin()) {
            btnRating.performClick()
        }
        pendingReview = false
    }


}
