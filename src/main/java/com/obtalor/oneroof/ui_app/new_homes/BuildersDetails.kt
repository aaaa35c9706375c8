/*
 * Shows a home builder's detail screen, reached with a builder id passed as the "id" intent extra.
 * initView binds the views, initData checks the id and loads the builder's details, and on success
 * setData fills the header, about text and contact buttons before getBrandData starts two more
 * requests. Those requests fill a list of up to three properties and a list of display homes, and
 * each section hides itself when its request fails or returns nothing. brandId is the state the
 * callbacks share: it is the fallback whenever the response carries no brand id.
 */
package com.obtalor.oneroof.ui_app.new_homes

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.DisplayHomeBean
import com.obtalor.baseutils.bean.HouseListBean
import com.obtalor.baseutils.bean.NewHomesBuildersBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.glide.GlideLoadUtils
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.ImageUrlUtils
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.PullZoomScrollView
import com.obtalor.oneroof.ui_app.new_homes.adapter.BuildersDisplayHomesAdapter
import com.obtalor.oneroof.ui_app.new_homes.adapter.BuildersPlanAdapter
import com.obtalor.oneroof.view.ExpandableTextView
import com.obtalor.uikit.R
import okhttp3.Headers

class BuildersDetails : BaseActivity() {
    companion object {
        /**
         * Does nothing when the context is null, and plays the opening animation only when the
         * caller is a BaseActivity.
         */
        fun start(mContext: Context?, id: String) {
            mContext?.let {
                val intent = Intent(it, BuildersDetails::class.java)
                intent.putExtra("id", id)
                it.startActivity(intent)
                (it as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    private lateinit var tvLabel: TextView
    private lateinit var picLogo: ImageView
    private lateinit var scrollView: PullZoomScrollView
    private lateinit var picBuilders: ImageView
    private lateinit var btnCall: View
    private lateinit var btnEmail: View
    private lateinit var btnVideo: View
    private lateinit var layoutBottom: View
    private lateinit var recyclerViewCommercial: MyRecyclerView
    private lateinit var recyclerViewDisplayHomes: MyRecyclerView
    private lateinit var buildersCommercialLayout: View
    private lateinit var buildersDisplayHomesLayout: View

    /**
     * Holds the id from the intent, and stays empty when the extra is missing; it is the fallback
     * id for the brand-level requests and for the plan list.
     */
    private var brandId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_new_homes_builders_details
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_white
            titleColorResId = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorPrimaryDark
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvLabel = findViewById(R.id.tv_label)!!
        picLogo = findViewById(R.id.pic_logo)!!
        scrollView = findViewById(R.id.scrollView)!!
        picBuilders = findViewById(R.id.pic_builders)!!
        btnCall = findViewById(R.id.btn_call)!!
        btnEmail = findViewById(R.id.btn_email)!!
        btnVideo = findViewById(R.id.btn_video)!!
        layoutBottom = findViewById(R.id.layout_bottom)!!
        recyclerViewCommercial = findViewById(R.id.recycler_view_commercial)!!
        recyclerViewDisplayHomes = findViewById(R.id.recycler_view_display_homes)!!
        buildersCommercialLayout = findViewById(R.id.builders_commercial_layout)!!
        buildersDisplayHomesLayout = findViewById(R.id.builders_display_homes_layout)!!
        recyclerViewCommercial.setVertical()
        recyclerViewDisplayHomes.setVertical()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When getStringExtra returns null the value stays empty, so the check below closes the
        // screen with an error toast before any request is sent.
        brandId = intent.getStringExtra("id") ?: brandId
        if (TextUtils.isEmpty(brandId)) {
            ToastUtil.show(R.string.tips_error)
            finish()
            closeActivityAnim()
            return
        }
        // The loading dialog covers only the details request; the two later requests in
        // getBrandData run without it.
        showDialogLoading()
        HouseApi.buildersDetails(brandId, NewHomesBuildersBean::class.java, object : HttpListener {
            // A failed details request leaves nothing to show, so the screen is closed rather than
            // left blank.
            override fun HttpFail(flag: Int) {
                dismissLoading()
                finish()
                closeActivityAnim()
            }

            override fun HttpSucceed(flag: Int, json: String?, header: Headers?, bean: Any?) {
                dismissLoading()
                (bean as? NewHomesBuildersBean)?.let {
                    setData(it)
                    // Runs after setData, so the section titles are already set when the lists
                    // arrive; it prefers the brand id and otherwise falls back to the intent id.
                    getBrandData(it.brand?.id ?: brandId)
                }
            }

        })
    }

    private fun setData(bean: NewHomesBuildersBean) {
        if (bean.ossImages.isNullOrEmpty()) {
            picBuilders.setImageResource(R.mipmap.ic_picture_nodata)
        } else {
            // Only the first image is used, even when ossImages holds several.
            GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.ossImages!![0], 640), picBuilders)
        }
        GlideLoadUtils.getInstance().load(this, ImageUrlUtils.ImageUrlFormat(bean.logo, 320), picLogo)
        // Color.parseColor throws on a value it cannot read, so any failure falls back to the
        // app's black colour instead of crashing.
        try {
            picLogo.setBackgroundColor(Color.parseColor(bean.bgColor))
        } catch (e: Exception) {
            e.printStackTrace()
            picLogo.setBackgroundColor(BaseApplication.getResColor(R.color.colorBlackOneRoof))
        }
        setToolTitle(bean.name)
        tvLabel.text = bean.name
        findViewById<TextView>(R.id.tv_address)!!.text = bean.address
        findViewById<TextView>(R.id.tv_aboutTitle)!!.text = String.format("About %s", bean.name)
        findViewById<ExpandableTextView>(R.id.tv_about)!!.setHtmlText(bean.bio)
        // Uses the brand name when there is one, otherwise the builder's own name, which matches
        // the name openPlanList passes on.
        findViewById<TextView>(R.id.tv_allPlansTitle)!!.text = String.format("All properties by %s", bean.brand?.name ?: bean.name)
        // The bottom bar is hidden only when both contacts are empty. Otherwise each button
        // follows its own field; for example, a phone with no email shows the bar and the call
        // button but hides the email button.
        if (TextUtils.isEmpty(bean.email) && TextUtils.isEmpty(bean.phone)) {
            layoutBottom.visibility = View.GONE
        } else {
            layoutBottom.visibility = View.VISIBLE
            btnCall.visibility = if (TextUtils.isEmpty(bean.phone)) View.GONE else View.VISIBLE
            btnEmail.visibility = if (TextUtils.isEmpty(bean.email)) View.GONE else View.VISIBLE
        }
        btnVideo.visibility = if (TextUtils.isEmpty(bean.videoUrl)) View.GONE else View.VISIBLE
        // the last argument selects which click action runs
        findViewById<View>(R.id.btn_aboutMore)!!.debounceClick(BuilderActionConsumer(this, bean, 0))
        // Unlike the other four buttons, this one passes no selector argument.
        btnVideo.debounceClick(BuilderActionConsumer(this, bean))
        btnCall.debounceClick(BuilderActionConsumer(this, bean, 2))
        btnEmail.debounceClick(BuilderActionConsumer(this, bean, 3))
        findViewById<View>(R.id.btn_viewAll)!!.debounceClick(BuilderActionConsumer(this, bean, 4))
    }

    /**
     * Passes the same brand-or-builder fallbacks for id and name that the details and plan
     * requests use.
     */
    fun openPlanList(bean: NewHomesBuildersBean) {
        BuildersPlanList.start(this, bean.brand?.id ?: brandId, bean.brand?.name ?: bean.name)
    }

    /**
     * Starts two independent requests. Each writes only to its own section, so the order in which
     * they complete does not matter.
     */
    private fun getBrandData(id: String) {
        HouseApi.buildersDetailsPlanList(id, Array<HouseListBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                buildersCommercialLayout.visibility = View.GONE
            }

            override fun HttpSucceed(flag: Int, json: String?, header: Headers?, bean: Any?) {
                // Copies the array into a mutable list; a null or wrongly typed bean becomes null
                // and is treated the same as an empty result.
                val list = (bean as? Array<HouseListBean>)?.toMutableList()
                if (list.isNullOrEmpty()) {
                    buildersCommercialLayout.visibility = View.GONE
                    return
                }
                buildersCommercialLayout.visibility = View.VISIBLE
                // only the first three plans are shown here
                list.filterIndexed { index, _ -> index < 3 }.let {
                    val adapter = BuildersPlanAdapter(it.toMutableList())
                    adapter.setOnItemClickListener(BuilderDetailsListener(this@BuildersDetails))
                    recyclerViewCommercial.adapter = adapter
                }
            }
        })
        HouseApi.buildersDisplayHomes(id, Array<DisplayHomeBean>::class.java, object : HttpListener {
            override fun HttpFail(flag: Int) {
                buildersDisplayHomesLayout.visibility = View.GONE
            }

            override fun HttpSucceed(flag: Int, json: String?, header: Headers?, bean: Any?) {
                val list = (bean as? Array<DisplayHomeBean>)?.toMutableList()
                if (list.isNullOrEmpty()) {
                    buildersDisplayHomesLayout.visibility = View.GONE
                    return
                }
                buildersDisplayHomesLayout.visibility = View.VISIBLE
                // Unlike the plan section, every display home returned is shown.
                val adapter = BuildersDisplayHomesAdapter(list as MutableList<Any>)
                recyclerViewDisplayHomes.adapter = adapter
            }
        })
    }

    override fun initListener() {
        (picBuilders.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // The "H," prefix makes ConstraintLayout derive the image height from its width, so on
            // a phone a 375-pixel width gives a 270-pixel height. Tablets use the wider 1024:400
            // ratio.
            it.dimensionRatio = if (ScreenUtil.isPad()) "H,1024:400" else "H,375:270"
            picBuilders.layoutParams = it
        }
        tvLabel.isFocusable = true
        tvLabel.isFocusableInTouchMode = true
        // Registers the banner image as the scroll view's header container, after its ratio has
        // been set above.
        scrollView.setHeaderContainer(picBuilders)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen logs the view again.
        AnalyzeUtils.logViewedScreen("new homes", "home builders", "detail")
    }
}
