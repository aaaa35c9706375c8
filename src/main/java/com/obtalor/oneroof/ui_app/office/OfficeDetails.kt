/*
 * Shows the detail screen for one office: it reads an office id from the launching intent, fetches
 * the office record, fills the header text, images and contact buttons, and then loads paged lists
 * of the office's agents and listings. The details request runs first. Only when it succeeds is
 * officeData stored and are loadTeam and loadHouse started, so the contact actions do nothing
 * before then. Each list keeps its own zero-based page counter, shared by its load function and
 * its "more" button handler; for listings the tab listener also shares it and sets the listing
 * type filter. setDynamicConfig switches the layout between pad and phone arrangements and runs
 * again on each configuration change.
 */
package com.obtalor.oneroof.ui_app.office

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.api.AgentApi
import com.obtalor.baseutils.bean.AgentListBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.OfficeDetailsBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.pulltorefresh.decoration.VerticalDecoration
import com.obtalor.baseutils.utils.CallUtils
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.EmptyView
import com.obtalor.oneroof.adapter.AgentPremiumAdapter
import com.obtalor.oneroof.adapter.HouseListAdapter
import com.obtalor.oneroof.ui_app.utils.WebActivity
import com.obtalor.oneroof.view.ExpandableTextView
import com.obtalor.uikit.R
import okhttp3.Headers

class OfficeDetails : BaseActivity() {

    /**
     * Null until the details request succeeds; fillEmail, callPhone and openWebsite read it and do
     * nothing while it is null.
     */
    private var officeData: OfficeDetailsBean? = null

    /**
     * Contact buttons for the phone layout; setData shows or hides each one depending on whether
     * its field in the office data is empty.
     */
    private lateinit var callButton: TextView
    private lateinit var emailButton: TextView
    private lateinit var websiteButton: TextView

    /**
     * Pad-layout counterparts: each copies its phone button's visibility and forwards clicks to it
     * with performClick, so both layouts reach the same actions.
     */
    private lateinit var callPadButton: TextView
    private lateinit var emailPadButton: TextView
    private lateinit var websitePadButton: TextView

    private lateinit var teamRecyclerView: MyRecyclerView
    private lateinit var housesRecyclerView: MyRecyclerView

    private lateinit var teamMoreButton: View
    private lateinit var housesMoreButton: View

    private lateinit var housesTabLayout: TabLayout
    private lateinit var coverImage: ImageView

    /**
     * Empty until initData reads the intent extra; an empty id ends the screen before any request
     * is made.
     */
    private var officeId: String = ""
    /**
     * Zero-based page indexes for the agent and listing requests. They are incremented before a
     * "more" load and stepped back if that request fails, so they always name the last page that
     * was loaded.
     */
    var teamPage = 0
    var housePage = 0

    /**
     * Filter sent with each listing request; it starts with the first tab's value and is reset
     * whenever a tab is selected.
     */
    var listingType = "1"

    /**
     * Both adapters start empty and are filled from the paged responses in loadTeam and loadHouse.
     */
    private val teamAdapter by lazy {
        AgentPremiumAdapter(
            ArrayList(), true
        )
    }

    private val housesAdapter by lazy { HouseListAdapter(ArrayList()) }

    override fun getLayoutId() = R.layout.office_details_layout

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundRes = R.drawable.line_bottom_white
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    /**
     * Binds every lateinit view field. This must run before initListener and setData use those
     * fields, and each lookup throws if the layout lacks the id.
     */
    override fun initView(savedInstanceState: Bundle?) {
        callButton = findViewById(R.id.callButton)!!
        emailButton = findViewById(R.id.emailButton)!!
        websiteButton = findViewById(R.id.websiteButton)!!

        callPadButton = findViewById(R.id.callPadButton)!!
        emailPadButton = findViewById(R.id.emailPadButton)!!
        websitePadButton = findViewById(R.id.websitePadButton)!!

        teamRecyclerView = findViewById(R.id.teamRecyclerView)!!
        housesRecyclerView = findViewById(R.id.housesRecyclerView)!!

        teamMoreButton = findViewById(R.id.teamMoreButton)!!
        housesMoreButton = findViewById(R.id.housesMoreButton)!!

        housesTabLayout = findViewById(R.id.housesTabLayout)!!
        coverImage = findViewById(R.id.topCoverImage)!!
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra keeps the current value, which is empty on a fresh instance, so the
        // check below treats it as an error.
        officeId = intent.getStringExtra("officeId") ?: officeId
        if (TextUtils.isEmpty(officeId)) {
            ToastUtil.show(R.string.tips_error)
            closeActivity()
            return
        }
        // Whichever callback runs dismisses the loading dialog; a failed request or a body of the
        // wrong type closes the screen.
        showDialogLoading()
        AgentApi.officeDetails(0, officeId, OfficeDetailsBean::class.java, object : HttpListener {
            override fun HttpFail(code: Int) {
                dismissLoading()
                closeActivity()
            }

            override fun HttpSucceed(
                code: Int,
                bodyStr: String?,
                headers: Headers?,
                body: Any?
            ) {
                dismissLoading()
                if (body is OfficeDetailsBean) {
                    officeData = body
                    // The order matters: officeData is saved first so the contact handlers work,
                    // and the two list loads start only once the office record has arrived.
                    setData(body)
                    loadTeam()
                    loadHouse()
                } else {
                    closeActivity()
                }
            }
        })
    }

    override fun initListener() {
        setDynamicConfig()

        teamAdapter.run {
            onItemClickListener = OfficeAgentListener(this@OfficeDetails, this)
            onItemChildClickListener = OfficeAgentListener(this, this@OfficeDetails)
        }

        teamRecyclerView.setAdapter(teamAdapter)

        // The empty view is registered but kept off until the first listing response turns
        // isUseEmpty on, so it isn't shown while the first page is still loading.
        housesAdapter.run {
            setEmptyView(EmptyView.inflater(this@OfficeDetails))
            isUseEmpty(false)
        }

        housesRecyclerView.setAdapter(housesAdapter)

        callButton.debounceClick { callPhone() }

        websiteButton.debounceClick { openWebsite() }

        emailButton.debounceClick { fillEmail() }

        // The pad buttons trigger the phone buttons' click handlers, so both layouts share a
        // single implementation of call, email and website.
        callPadButton.debounceClick { clickCallButton() }

        emailPadButton.debounceClick { clickEmailButtonAction() }

        websitePadButton.debounceClick { clickWebsiteButton() }

        teamMoreButton.debounceClick { loadMoreTeam() }
        housesMoreButton.debounceClick { loadMoreHouses() }

        housesTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs restarts paging at page zero, so the response replaces the list
                // through setNewData. The more button stays hidden until that response decides
                // again.
                housePage = 0
                housesMoreButton.visibility = View.GONE
                // A null tab or a position outside 0..3 leaves listingType unchanged and simply
                // reloads with the previous filter.
                when (tab?.position) {
                    0 -> {
                        listingType = "1"
                    }
                    1 -> {
                        listingType = "-102"
                    }
                    2 -> {
                        listingType = "6"
                    }
                    3 -> {
                        listingType = "5"
                    }
                }
                loadHouse()
            }

        })
    }

    private fun setData(agentInfo: OfficeDetailsBean) {
        // The title and several captions are built from the branch name; empty counts are shown as
        // "-".
        setToolTitle(agentInfo.branch)

        findViewById<TextView>(R.id.companyNameTextView)!!.text = agentInfo.name
        findViewById<TextView>(R.id.branchTextView)!!.text = agentInfo.branch
        findViewById<TextView>(R.id.aboutTextView)!!.text = "About ${agentInfo.branch}"
        findViewById<TextView>(R.id.allListTextView)!!.text = "All Listings by ${agentInfo.branch}"
        findViewById<ExpandableTextView>(R.id.desExpandableTextView)!!.setHtmlText(agentInfo.des)

        findViewById<TextView>(R.id.teamValueTextView)!!.text =
            if (TextUtils.isEmpty(agentInfo.agent_num)) "-" else agentInfo.agent_num
        findViewById<TextView>(R.id.sellingValueTextView)!!.text =
            if (TextUtils.isEmpty(agentInfo.house_num)) "-" else agentInfo.house_num
        findViewById<TextView>(R.id.soldValueTextView)!!.text =
            if (TextUtils.isEmpty(agentInfo.sold_num)) "-" else agentInfo.sold_num
        findViewById<TextView>(R.id.rentedValueTextView)!!.text =
            if (TextUtils.isEmpty(agentInfo.rent_num)) "-" else agentInfo.rent_num

        findViewById<TextView>(R.id.addressTextView)!!.text = agentInfo.address

        // Shows at most the first seven characters of the number: "0912345678" becomes "0912345
        // ...", while an empty or shorter number shows plain "Call".
        val callText =
            if (TextUtils.isEmpty(agentInfo.phone_number) || agentInfo.phone_number.length < 7) {
                "Call"
            } else {
                "${agentInfo.phone_number.substring(0, 7)} ..."
            }
        callButton.text = callText

        GlideLoadUtils.getInstance().load(
            this,
            ImageUrlUtils.ImageUrlFormat(agentInfo.icon, 320),
            findViewById(R.id.companyCoverImage)
        )
        GlideLoadUtils.getInstance().load(
            this,
            ImageUrlUtils.ImageUrlFormat(agentInfo.hero_pic, 640),
            coverImage
        )

        // Each contact button is hidden when its field is empty, and the pad buttons below copy
        // these states so both layouts offer the same actions.
        callButton.visibility = if (TextUtils.isEmpty(agentInfo.phone_number)) View.GONE else View.VISIBLE
        emailButton.visibility = if (TextUtils.isEmpty(agentInfo.email)) View.GONE else View.VISIBLE
        websiteButton.visibility = if (TextUtils.isEmpty(agentInfo.website)) View.GONE else View.VISIBLE

        callPadButton.visibility = callButton.visibility
        emailPadButton.visibility = emailButton.visibility
        websitePadButton.visibility = websiteButton.visibility
    }

    private fun loadTeam() {
        // Called after the details load and from loadMoreTeam. Unlike loadHouse, it does not show
        // the loading dialog itself; it only dismisses it.
        AgentApi.officeAgentList(
            0, officeId, teamPage, Array<AgentListBean>::class.java,
            object : HttpListener {
                override fun HttpFail(code: Int) {
                    dismissLoading()
                    // Rolls back the increment made by loadMoreTeam so a retry asks for the same
                    // page; page zero is never decremented.
                    if (teamPage != 0) teamPage--
                }

                override fun HttpSucceed(
                    code: Int,
                    bodyStr: String?,
                    headers: Headers?,
                    body: Any?
                ) {
                    dismissLoading()
                    teamAdapter.isUseEmpty(true)
                    val dataArray = body as? Array<AgentListBean>
                    if (dataArray != null) {
                        // Page zero replaces the list; later pages are appended.
                        if (teamPage == 0) {
                            teamAdapter.setNewData(dataArray.toMutableList())
                        } else {
                            teamAdapter.addData(dataArray.toMutableList())
                        }
                        // A page with fewer than ten items is taken as the last one: a page of 10
                        // agents keeps the more button visible, and a following page of 3 hides
                        // it.
                        teamMoreButton.visibility =
                            if (dataArray.size < 10) View.GONE else View.VISIBLE
                        // The note is hidden only when the very first page comes back empty.
                        findViewById<View>(R.id.noteTextView)!!.visibility =
                            if (teamPage == 0 && dataArray.isEmpty()) View.GONE else View.VISIBLE
                    } else {
                        // If the body isn't an agent array, the list is cleared, and the more
                        // button stays visible only past page zero.
                        teamAdapter.setNewData(ArrayList())
                        teamMoreButton.visibility = if (teamPage == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
            })
    }

    fun loadMoreTeam() {
        teamPage++
        loadTeam()
    }

    private fun loadHouse() {
        // This dialog also covers tab switches and "more" loads, and both callbacks dismiss it.
        showDialogLoading()
        AgentApi.officeHouseList(
            officeId, listingType, housePage, Array<HouseListBean>::class.java,
            object : HttpListener {
                override fun HttpFail(code: Int) {
                    dismissLoading()
                    // Same rollback as the agent list, so a failed "more" load can be retried for
                    // the same page.
                    if (housePage != 0) housePage--
                }

                override fun HttpSucceed(
                    code: Int,
                    bodyStr: String?,
                    headers: Headers?,
                    body: Any?
                ) {
                    dismissLoading()
                    housesAdapter.isUseEmpty(true)
                    val dataArray = body as? Array<HouseListBean>
                    if (dataArray != null) {
                        if (housePage == 0) {
                            housesAdapter.setNewData(dataArray.toMutableList())
                        } else {
                            housesAdapter.addData(dataArray.toMutableList())
                        }
                        // Same ten-item rule as the agent list: a page of 10 listings shows the
                        // more button, and fewer hides it.
                        housesMoreButton.visibility =
                            if (dataArray.size < 10) View.GONE else View.VISIBLE
                    } else {
                        // A body that isn't a listing array clears the list, whatever the current
                        // page.
                        housesAdapter.setNewData(ArrayList())
                        housesMoreButton.visibility = if (housePage == 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }
            })
    }

    fun loadMoreHouses() {
        housePage++
        loadHouse()
    }

    fun clickCallButton() {
        callButton.performClick()
    }

    fun clickEmailButtonAction() {
        emailButton.performClick()
    }

    fun clickWebsiteButton() {
        websiteButton.performClick()
    }

    /**
     * Only sets the email button's text to the office address, and skips the assignment when the
     * text already matches.
     */
    fun fillEmail() {
        officeData?.run {
            if (!TextUtils.equals(email, emailButton.text))
                emailButton.text = email
        }
    }

    /**
     * The phone number and the website come straight from the office record; both methods do
     * nothing while officeData is null.
     */
    fun callPhone() {
        officeData?.run {
            CallUtils.call(this@OfficeDetails, phone_number)
        }
    }

    fun openWebsite() {
        officeData?.run {
            WebActivity.start(this@OfficeDetails, website, null)
        }
    }

    /**
     * Runs from initListener and again on every configuration change, so each branch must set
     * every property the other branch sets.
     */
    private fun setDynamicConfig() {
        // The "H,w:h" ratio derives height from width: a pad cover 1024px wide is 350px tall, and
        // a phone cover 375px wide is 160px tall.
        val coverImageLayoutParams = coverImage.layoutParams as? ConstraintLayout.LayoutParams
        coverImageLayoutParams?.run {
            dimensionRatio = if (ScreenUtil.isPad()) {
                "H,1024:350"
            } else {
                "H,375:160"
            }
            coverImage.layoutParams = this
        }

        // Decorations are cleared first because this method runs repeatedly and would otherwise
        // add another spacing decoration on each call.
        housesRecyclerView.removeAllItemDecoration()
        if (ScreenUtil.isPad()) {
            teamRecyclerView.setStaggeredGridLayout(2)
            housesRecyclerView.setStaggeredGridLayout(2)
            housesRecyclerView.setStaggeredGridDecoration(ScreenUtil.getPxByDp(10))
        } else {
            teamRecyclerView.setVertical()
            housesRecyclerView.setVertical()
            housesRecyclerView.setPadding(0, 0, 0, 0)
            housesRecyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        }

        // Shared horizontal inset for the logo and the branch text: the pad margin on tablets and
        // 15dp on phones.
        val ph = if (ScreenUtil.isPad()) {
            ScreenUtil.getPadMargin()
        } else {
            ScreenUtil.getPxByDp(15)
        }

        setHorizontalMargin(R.id.companyCoverImage, ph)
        setHorizontalMargin(R.id.branchTextView, ph)

        // Exactly one of the two content blocks is visible, depending on whether the device is a
        // pad.
        setVisibility(R.id.contentLinearLayout, if (ScreenUtil.isPad()) View.GONE else View.VISIBLE)
        setVisibility(
            R.id.rightContentConstraintLayout,
            if (ScreenUtil.isPad()) View.VISIBLE else View.GONE
        )

        // On pads the agent list sits 15dp inside the pad margin and the listing list sits 10dp
        // inside it; on phones neither has a margin.
        setHorizontalMargin(
            R.id.teamRecyclerView, if (ScreenUtil.isPad()) {
                ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(15)
            } else {
                0
            }
        )

        setHorizontalMargin(
            R.id.housesRecyclerView, if (ScreenUtil.isPad()) {
                ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(10)
            } else {
                0
            }
        )

        // On pads the tab padding matches the listing list's inset; on phones it is 5dp.
        val contentPadding = if (ScreenUtil.isPad()) {
            ScreenUtil.getPadMargin() - ScreenUtil.getPxByDp(10)
        } else {
            ScreenUtil.getPxByDp(5)
        }

        findViewById<View>(R.id.housesTabLayout)?.run {
            setPadding(
                contentPadding,
                paddingTop,
                contentPadding,
                paddingBottom
            )
        }
    }

    companion object {
        /**
         * A null context starts nothing. An empty or null id isn't put into the intent, so the new
         * screen shows an error toast and closes.
         */
        fun start(mContext: Context?, officeId: String?, officeType: Int? = 2) {
            mContext?.let {
                val intent = Intent(mContext, OfficeDetails::class.java)
                if (!TextUtils.isEmpty(officeId)) {
                    intent.putExtra("officeId", officeId)
                }
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }

    }

    /**
     * Reapplies the pad or phone arrangement after the configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setDynamicConfig()
    }
}
