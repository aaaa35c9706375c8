/*
 * Shows three tabbed pages of CommercialMainHouse fragments, built from the type ids "2", "6" and
 * "4", under a sticky header whose scrolling fades in the toolbar. start() launches the screen
 * with an optional typeId extra, initData selects the matching page once the pager is laid out,
 * and the search button maps the current page back to the same id before opening NewHomeSearch.
 * The scroll listener divides the sticky layout's vertical offset by scrollRangePx and switches
 * the title, back icon, status-bar flags and toolbar background by that fraction. The page-to-type
 * mapping is written out in both initData and initListener, so the two must change together.
 */
package com.obtalor.oneroof.ui_app.commercial

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.bean.MainSearchBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.listener.OnScrollViewListener
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.baseutils.view.ObservableScrollView
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialMainPagerAdapter
import com.obtalor.oneroof.ui_app.something.NewHomeSearch
import com.obtalor.oneroof.view.StickyNavLayoutToNewHomes
import com.obtalor.uikit.R
import kotlin.math.abs

@Deprecated("")
class CommercialMain : BaseActivity() {

    private lateinit var toolBar: View
    private lateinit var btnClose: ImageView
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var stickyNavLayout: StickyNavLayoutToNewHomes

    /**
     * Page fragments in tab order: index 0 is type "2", index 1 is "6" and index 2 is "4".
     */
    private val fragments: ArrayList<CommercialMainHouse> = arrayListOf()

    // Scroll distance over which the toolbar fades from transparent to opaque
    private val scrollRangePx = ScreenUtil.getPxByDp(120)

    companion object {
        @JvmOverloads
        fun start(mContext: Context?, typeId: String? = null) {
            // A null context does nothing; a null or empty typeId is not added as an extra, so the
            // screen opens on the first page; the transition animation runs only when the caller
            // is a BaseActivity.
            mContext?.apply {
                val intent = Intent(this, CommercialMain::class.java)
                if (!TextUtils.isEmpty(typeId)) {
                    intent.putExtra("typeId", typeId)
                }

                this.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_commercial_main

    /**
     * Initial state matches the unscrolled case in the scroll listener: a transparent toolbar and
     * a white back icon over a hidden status bar.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            this.isHiddenStatusBar = true
            this.navigateId = R.mipmap.icon_back_white
            this.toolBarBackgroundColor = R.color.colorTransparent
            this.backgroundDrawableResource = R.color.colorWhite
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolBar = findViewById(R.id.toolbar_common_layout)!!
        btnClose = findViewById(R.id.toolbar_common_btn_left)!!

        viewPager = findViewById(R.id.vp_main)!!
        tabLayout = findViewById(R.id.tab_commercial_main)!!
        stickyNavLayout = findViewById(R.id.stickyNavLayout)!!
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Clearing first means a repeated initData call rebuilds the three pages instead of
        // appending three more.
        fragments.clear()
        fragments.add(CommercialMainHouse.newInstance("2"))
        fragments.add(CommercialMainHouse.newInstance("6"))
        fragments.add(CommercialMainHouse.newInstance("4"))

        viewPager.adapter = CommercialMainPagerAdapter(supportFragmentManager, fragments)

        // A limit of 3 covers both neighbours of any page, so all three fragments stay alive while
        // the user switches tabs.
        viewPager.offscreenPageLimit = 3
        tabLayout.setupWithViewPager(viewPager)

        // Posting defers the page change until the pager has been attached and laid out; type "2"
        // or any unknown id leaves page 0 selected.
        viewPager.post {
            // Select the tab matching the type passed to start()
            val typeId = intent.getStringExtra("typeId")
            if (typeId != null) {
                if (TextUtils.equals(typeId, "4")) {
                    viewPager.currentItem = 2
                }
                if (TextUtils.equals(typeId, "6")) {
                    viewPager.currentItem = 1
                }
            }
        }


    }


    override fun initListener() {

        findViewById<View>(R.id.btn_commercial_main_search)!!.debounceClick {
            val bean = MainSearchBean().apply {
                // Inverse of the selection in initData; any index other than 1 or 2 falls back to
                // "2".
                typeId = when {
                    viewPager.currentItem == 2 -> "4"
                    viewPager.currentItem == 1 -> "6"
                    else -> "2"
                }
            }
            NewHomeSearch.start(this@CommercialMain, false, bean, true)
        }

        stickyNavLayout.setScrollViewListener(object : OnScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // abs() treats negative offsets like positive ones; for example, scrolling by half
                // of the 120dp range gives 0.5 and a full 120dp gives 1.0.
                val offset = abs(y).toFloat() / scrollRangePx
                // The listener may fire before initView has assigned the toolbar, so it returns
                // early until then.
                if (!::toolBar.isInitialized) return
                when {
                    offset <= 0f -> {
                        setToolTitle("")
                        btnClose.setImageResource(R.mipmap.icon_back_white)
                        toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                    }
                    else -> {
                        when {
                            // Up to half the range the white back icon stays without a title; past
                            // it the dark icon, title and LIGHT_STATUS_BAR flag are used so
                            // content reads against the whitening background.
                            offset <= 0.5f -> {
                                setToolTitle("")
                                btnClose.setImageResource(R.mipmap.icon_back_white)
                                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                            }
                            else -> {
                                setToolTitle("Discover Commercial")
                                btnClose.setImageResource(R.mipmap.icon_back)
                                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                            }
                        }

                        when {
                            // At or beyond the full range the drawable replaces the plain colour.
                            offset >= 1f -> {
                                toolBar.setBackgroundResource(R.drawable.line_bottom_primary)
                            }
                            else -> {
                                // Alpha runs 0–255 and prefixes white: offset 0.75 gives 191.25,
                                // toInt 191, hex "bf", so "#bfFFFFFF". Below 16 the hex has one
                                // digit, so a zero is added: offset 0.05 gives 12, "c", so
                                // "#0cFFFFFF", keeping the #AARRGGBB form parseColor needs.
                                val alpha = offset * 255
                                val toRgbString: String =
                                        if (alpha < 16) {
                                            "#0%sFFFFFF".format(Integer.toHexString(alpha.toInt()))
                                        } else {
                                            "#%sFFFFFF".format(Integer.toHexString(alpha.toInt()))
                                        }
                                val color = Color.parseColor(toRgbString)
                                toolBar.setBackgroundColor(color)
                            }
                        }
                    }
                }
            }

        })
    }


}
