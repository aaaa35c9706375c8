/*
 * Shows a tracked-places screen with two tabs, suburbs and properties, which swap the
 * ClaimedSuburb and ClaimedProperty fragments inside track_content. A tab click checks its radio
 * button, moves the underline indicator and calls showFragment. showFragment hides both fragments,
 * then shows the requested one or adds it on first use, all in one transaction. initView recovers
 * existing fragments by tag, so a recreated activity reuses them instead of adding duplicates. The
 * "tag" extra picks the opening tab: "suburb" opens suburbs, and anything else opens properties.
 */
package com.obtalor.oneroof.ui_app.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.RadioButton
import com.obtalor.baseutils.BaseApplication
import com.obtalor.baseutils.activity.BaseActivity
import com.obtalor.baseutils.analyze.AnalyzeUtils
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.model.ToolBarConfig
import com.obtalor.baseutils.utils.UnderlinePageIndicatorAnim
import com.obtalor.oneroof.ui_app.profile.fragment.ClaimedProperty
import com.obtalor.oneroof.ui_app.profile.fragment.ClaimedSuburb
import com.obtalor.uikit.R

class TrackPlaces : BaseActivity() {
    /**
     * Null until first added by showFragment or recovered by tag in initView.
     */
    private var suburbFragment: ClaimedSuburb? = null
    private var propertyFragment: ClaimedProperty? = null
    private lateinit var btn_suburb: RadioButton
    private lateinit var btn_property: RadioButton
    private lateinit var indicator: UnderlinePageIndicatorAnim

    override fun getLayoutId(): Int {
        return R.layout.activity_track
    }

    override fun getToolBarConfig(): ToolBarConfig {
        var config= ToolBarConfig();
        config.title="Tracked places"
        config.isChangeStatusBarTextColor=true
        config.toolBarBackgroundColor=R.color.colorWhite
        config.statusBarBackgroundColorRes=R.color.colorWhite
        config.backgroundDrawableResource=R.color.colorBg
        return config;
    }

    override fun initView(savedInstanceState: Bundle?) {
            btn_suburb = findViewById<RadioButton>(R.id.track_suburb)!!
        btn_property = findViewById<RadioButton>(R.id.track_property)!!
        indicator = findViewById<UnderlinePageIndicatorAnim>(R.id.item_main_indicator)!!
        // These tags match the ones showFragment passes to add, which lets fragments kept across
        // recreation be found again.
        suburbFragment = supportFragmentManager.findFragmentByTag("fragment_suburb")as? ClaimedSuburb
        propertyFragment = supportFragmentManager.findFragmentByTag("fragment_property") as? ClaimedProperty
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (TextUtils.equals(intent.getStringExtra("tag"), "suburb")) {
            // The click is posted with a 200 ms delay. It reaches selectSuburbTab only through the
            // handler that viewLoaded installs on btn_suburb.
            btn_suburb.postDelayed({ clickSuburbButton() }, 200)
        } else {
            showFragment("fragment_property")
        }
    }

    override fun viewLoaded() {
        indicator.setFades(false)
        indicator.setSelectedColor(BaseApplication.getResColor(R.color.secondaryColor))
        indicator.setViewPager(2, 0)
        debounceClick(btn_suburb) { selectSuburbTab() }
        debounceClick(
            btn_property
        ) { selectPropertyTab() }
    }

    override fun onResume() {
        super.onResume()
        AnalyzeUtils.logViewedScreen("profile", "tracked places", "detail")
    }

    fun selectSuburbTab() {
        btn_suburb.isChecked = true
        // The indicator uses position 1 for the suburb tab and 0 for the property tab.
        indicator.onPageScrolled(1)
        showFragment("fragment_suburb")
    }

    fun selectPropertyTab() {
        btn_property.isChecked = true
        indicator.onPageScrolled(0)
        showFragment("fragment_property")
    }

    private fun clickSuburbButton() {
        btn_suburb.performClick()
    }

    /**
     * For example, with "fragment_suburb" when only the property fragment exists, the property
     * fragment is hidden and a new ClaimedSuburb is added under that tag. The next such call just
     * shows it. Any other tag hides both fragments and shows nothing.
     */
    private fun showFragment(tag: String) {
        val fm = supportFragmentManager
        val transition = fm.beginTransaction()
        if (suburbFragment != null) {
            transition.hide(suburbFragment!!)
        }
        if (propertyFragment != null) {
            transition.hide(propertyFragment!!)
        }
        if ("fragment_suburb" == tag) {
            if (suburbFragment != null) {
                transition.show(suburbFragment!!)
            } else {
                suburbFragment = ClaimedSuburb.newInstance()
                transition.add(R.id.track_content, suburbFragment!!, tag)
            }
        } else if ("fragment_property" == tag) {
            if (propertyFragment != null) {
                transition.show(propertyFragment!!)
            } else {
                propertyFragment = ClaimedProperty.newInstance()
                transition.add(R.id.track_content, propertyFragment!!, tag)
            }
        }
        // commit schedules the transaction rather than running it at once.
        transition.commit()
    }

    companion object {
        @JvmOverloads
        fun start(mContext: Context?, tag: String? = null) {
            if (mContext == null) return
            val intent = Intent(mContext, TrackPlaces::class.java)
            if (!TextUtils.isEmpty(tag)) intent.putExtra("tag", tag)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
